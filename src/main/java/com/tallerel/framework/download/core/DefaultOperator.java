package com.tallerel.framework.download.core;

import java.util.HashMap;
import java.util.List;

/**
 * 下载记录的存取操作, 由子类给出存储方式
 */
public abstract class DefaultOperator {

    /**
     * 返回新记录的id
     */
    public abstract long insertFile(DownloadFile file);

    public abstract boolean updateFile(DownloadFile file);

    /**
     * 按selections更新updateFileds中的列, 键为列名
     */
    public abstract boolean updateFile(HashMap<String, Object> updateFileds, String selections, String[] selectionArgs);

    public abstract boolean deleteFile(long id);

    public abstract boolean deleteFile(String key);

    public abstract DownloadFile queryFile(long id);

    public abstract List<DownloadFile> queryFile(String selections, String[] selectionArgs);

    public abstract List<DownloadFile> queryFile(String selections, String[] selectionArgs, String orderby);

    public abstract int getCount(String selections, String[] selectionArgs);
}
