package com.tallerel.framework.download;

import com.tallerel.framework.download.core.IProgressListener;

/**
 * 下载服务接口, 由下载服务的Binder实现
 */
public interface IDownloadService {

    /**
     * 把url下载到targetFile, 进度报给listener; 任务被接受时返回true
     */
    boolean download(String url, String targetFile, IProgressListener listener);

    /**
     * 添加接收所有任务进度的监听
     */
    void addListener(IProgressListener listener);
}
