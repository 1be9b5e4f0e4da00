package com.tallerel.framework.download.core;

/**
 * 下载进度监听
 */
public interface IProgressListener {

    /**
     * @param state 文件的下载状态, 5为下载完成
     */
    void onProgressChanged(DownloadFile file, int state);

    void onError(DownloadFile file, int errorCode);
}
