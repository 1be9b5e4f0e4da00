/*
 * Provides the download framework's persistence operations on top of a SQLite table by handing
 * each DefaultOperator call to the DownloadFileDao singleton. Boolean results come from the DAO's
 * affected-row count: true when at least one row was updated or deleted. The map-based update
 * turns a field map into ContentValues, copying only recognised column names with the Java type
 * each column expects. Selections, arguments and ordering are passed through to the DAO unchanged.
 */
package com.tallerel.sdk.common.download;

import android.content.ContentValues;
import android.content.Context;

import com.tallerel.framework.download.core.DefaultOperator;
import com.tallerel.framework.download.core.DownloadFile;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DbDownloadOperator extends DefaultOperator {

    /**
     * Fetched once in the constructor; every operation goes through this shared DAO instance.
     */
    private DownloadFileDao dao;
    private Context context;

    public DbDownloadOperator(Context context) {
        this.context = context;
        dao = DownloadFileDao.getInstance(context);
    }

    @Override
    public long insertFile(DownloadFile file) {
        return dao.insertFile(file);
    }

    @Override
    public boolean updateFile(DownloadFile file) {
        // Rows are matched by the file's key, not its id; false means no row carried that key.
        return dao.updateByKey(file, file.getKey()) > 0;
    }

    @Override
    public boolean updateFile(HashMap<String, Object> updateFileds,
                              String selections, String[] selectionArgs) {
        // A null or empty map returns false without touching the database.
        if (updateFileds != null && updateFileds.size() > 0) {
            ContentValues cv = new ContentValues();
            Set<String> keys = updateFileds.keySet();
            // Only known column names are copied; any other key is ignored. For example, {"state":
            // 3, "foo": "x"} produces ContentValues holding just state=3.
            for (String key : keys) {
                if ("key".equals(key)) {
                    cv.put("key", (String) updateFileds.get(key));
                } else if ("classid".equals(key)) {
                    // Each cast must match the stored value's type: classid, state and isDelete
                    // need Integer values, and putting a Long under one of these keys throws
                    // ClassCastException.
                    cv.put("classid", (Integer) updateFileds.get(key));
                } else if ("fileName".equals(key)) {
                    cv.put("fileName", (String) updateFileds.get(key));
                } else if ("filePath".equals(key)) {
                    cv.put("filePath", (String) updateFileds.get(key));
                } else if ("fileSize".equals(key)) {
                    // fileSize and haveRead must be Long; an Integer value here, such as 1024
                    // rather than 1024L, throws ClassCastException.
                    cv.put("fileSize", (Long) updateFileds.get(key));
                } else if ("resUrl".equals(key)) {
                    cv.put("resUrl", (String) updateFileds.get(key));
                } else if ("haveRead".equals(key)) {
                    cv.put("haveRead", (Long) updateFileds.get(key));
                } else if ("mimeType".equals(key)) {
                    cv.put("mimeType", (String) updateFileds.get(key));
                } else if ("state".equals(key)) {
                    cv.put("state", (Integer) updateFileds.get(key));
                } else if ("isDelete".equals(key)) {
                    cv.put("isDelete", (Integer) updateFileds.get(key));
                } else if ("ext1".equals(key)) {
                    // The ext1 to ext16 columns all take String values.
                    cv.put("ext1", (String) updateFileds.get(key));
                } else if ("ext2".equals(key)) {
                    cv.put("ext2", (String) updateFileds.get(key));
                } else if ("ext3".equals(key)) {
                    cv.put("ext3", (String) updateFileds.get(key));
                } else if ("ext4".equals(key)) {
                    cv.put("ext4", (String) updateFileds.get(key));
                } else if ("ext5".equals(key)) {
                    cv.put("ext5", (String) updateFileds.get(key));
                } else if ("ext6".equals(key)) {
                    cv.put("ext6", (String) updateFileds.get(key));
                } else if ("ext7".equals(key)) {
                    cv.put("ext7", (String) updateFileds.get(key));
                } else if ("ext8".equals(key)) {
                    cv.put("ext8", (String) updateFileds.get(key));
                } else if ("ext9".equals(key)) {
                    cv.put("ext9", (String) updateFileds.get(key));
                } else if ("ext10".equals(key)) {
                    cv.put("ext10", (String) updateFileds.get(key));
                } else if ("ext11".equals(key)) {
                    cv.put("ext11", (String) updateFileds.get(key));
                } else if ("ext12".equals(key)) {
                    cv.put("ext12", (String) updateFileds.get(key));
                } else if ("ext13".equals(key)) {
                    cv.put("ext13", (String) updateFileds.get(key));
                } else if ("ext14".equals(key)) {
                    cv.put("ext14", (String) updateFileds.get(key));
                } else if ("ext15".equals(key)) {
                    cv.put("ext15", (String) updateFileds.get(key));
                } else if ("ext16".equals(key)) {
                    cv.put("ext16", (String) updateFileds.get(key));
                }
            }
            // The update reaches every row matching the selection; the result is true when at
            // least one row changed.
            return dao.update(cv, selections, selectionArgs) > 0;
        }
        return false;
    }

    @Override
    public boolean deleteFile(long id) {
        // Removes by primary id, whereas the String overload below removes by key.
        return dao.deleteById(id) > 0;
    }

    @Override
    public boolean deleteFile(String key) {
        return dao.deleteByKey(key) > 0;
    }

    @Override
    public DownloadFile queryFile(long id) {
        return dao.queryById(id);
    }

    @Override
    public List<DownloadFile> queryFile(String selections, String[] selectionArgs) {
        // A null order argument leaves row ordering to the DAO.
        return dao.query(selections, selectionArgs, null);
    }

    @Override
    public List<DownloadFile> queryFile(String selections, String[] selectionArgs, String orderby) {
        return dao.query(selections, selectionArgs, orderby);
    }

    @Override
    public int getCount(String selections, String[] selectionArgs) {
        // The count is taken directly from the DAO for the same selection format as queryFile.
        return dao.getCount(selections, selectionArgs);
    }
}
