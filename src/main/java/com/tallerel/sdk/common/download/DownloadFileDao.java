/*
 * Persists download records in the SQLite table Download and tells one optional observer after
 * each write. A single process-wide instance fetches its databases from DownloadDbHelper on every
 * call. insertFile and updateByKey map each DownloadFile property to its column. Every read goes
 * through toFileList, which turns a full-row cursor back into DownloadFile objects and closes it.
 * The key- and id-based helpers build a one-argument selection and route through update, delete or
 * queryFirst, so they share those methods' notifications and null results.
 */
package com.tallerel.sdk.common.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallerel.framework.db.BaseDbTableOperator;
import com.tallerel.framework.db.IContentObserver;
import com.tallerel.framework.download.core.DownloadFile;
import com.tallerel.sdk.common.core.SdkManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadFileDao extends BaseDbTableOperator {
    /**
     * Created lazily by getInstance and never replaced, so the context given on the first call is
     * the one used for the life of the process.
     */
    private static DownloadFileDao instance;

    private DownloadFileDao(Context context) {
        super(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. A passed context is
     * reduced to its application context, so the singleton does not keep an activity or service
     * alive; a null context falls back to SdkManager.getAppContext(). Once the instance exists,
     * the argument of later calls is ignored, including null.
     */
    public static synchronized DownloadFileDao getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                context = SdkManager.getAppContext();
            } else {
                context = context.getApplicationContext();
            }
            instance = new DownloadFileDao(context);
        }
        return instance;
    }

    /**
     * Single observer slot: setObserver replaces any previous observer and null turns
     * notifications off. Every write method checks this slot after its database call.
     */
    private IContentObserver<DownloadFile> observer;

    public void setObserver(IContentObserver<DownloadFile> observer) {
        this.observer = observer;
    }

    @Override
    protected SQLiteDatabase getReadableDatabase() {
        // Asks DownloadDbHelper for its database on each call rather than caching it here, so the
        // helper decides how long the connection lives.
        return DownloadDbHelper.getInstance(getContext()).getReadableDatabase();
    }

    @Override
    protected SQLiteDatabase getWritableDatabase() {
        return DownloadDbHelper.getInstance(getContext()).getWritableDatabase();
    }

    /**
     * Writes every column including key, then notifies the observer with the passed object
     * whatever the result. The new row id is returned but not set on file; SQLiteDatabase.insert
     * returns -1 when the insert fails.
     */
    public long insertFile(DownloadFile file) {
        ContentValues cv = new ContentValues();
        cv.put("resUrl", file.getResUrl());
        cv.put("filePath", file.getFilePath());
        cv.put("fileName", file.getFileName());
        cv.put("fileSize", file.getFileSize());
        cv.put("mimeType", file.getMimeType());
        cv.put("haveRead", file.getHaveRead());
        cv.put("state", file.getState());
        cv.put("key", file.getKey());
        cv.put("classid", file.getClassId());
        cv.put("isDelete", file.isDelete());
        // createAt comes from the file's statistics object, so getStatis() must return a non-null
        // object here.
        cv.put("createAt", file.getStatis().getCreateTime());
        cv.put("ext1", file.getExt1());
        cv.put("ext2", file.getExt2());
        cv.put("ext3", file.getExt3());
        cv.put("ext4", file.getExt4());
        cv.put("ext5", file.getExt5());
        cv.put("ext6", file.getExt6());
        cv.put("ext7", file.getExt7());
        cv.put("ext8", file.getExt8());
        cv.put("ext9", file.getExt9());
        cv.put("ext10", file.getExt10());
        cv.put("ext11", file.getExt11());
        cv.put("ext12", file.getExt12());
        cv.put("ext13", file.getExt13());
        cv.put("ext14", file.getExt14());
        cv.put("ext15", file.getExt15());
        cv.put("ext16", file.getExt16());
        long id = getWritableDatabase().insert("Download", null, cv);
        if (null != observer) {
            // 16: insert notification
            observer.onChange(file, 16);
        }
        return id;
    }

    @Override
    public long update(ContentValues cv, String selection, String[] selectionArgs) {
        // Returns the number of rows changed. The observer receives null rather than the changed
        // records, even when no row matched, so observers must query again to learn what changed.
        long count = getWritableDatabase().update("Download", cv, selection, selectionArgs);
        if (null != observer) {
            // 17: update notification
            observer.onChange(null, 17);
        }
        return count;
    }

    @Override
    public long delete(String selection, String[] selectionArgs) {
        // A null selection deletes every row, as SQLiteDatabase.delete does. The notification that
        // follows carries a null entity, as in update.
        long count = getWritableDatabase().delete("Download", selection, selectionArgs);
        if (null != observer) {
            // 18: delete notification
            observer.onChange(null, 18);
        }
        return count;
    }

    @Override
    public List<DownloadFile> query(String selection, String[] selectionArgs, String orderby) {
        // A null column list selects all columns, which toFileList needs because it looks up each
        // column with getColumnIndexOrThrow.
        Cursor cursor = getReadableDatabase().query("Download", null, selection, selectionArgs, null, null, orderby);
        return toFileList(cursor);
    }

    @Override
    public List<DownloadFile> query(String selection, String[] selectionArgs, String orderby, int limit) {
        // The limit is passed as text, so a limit of 5 becomes the SQL LIMIT clause "5".
        Cursor cursor = getReadableDatabase().query("Download", null, selection, selectionArgs, null, null, orderby, String.valueOf(limit));
        return toFileList(cursor);
    }

    /**
     * Loads every matching row and keeps the first. With no order given, SQLite decides which row
     * comes first. Returns null when nothing matches.
     */
    public DownloadFile queryFirst(String selection, String[] selectionArgs) {
        List<DownloadFile> list = query(selection, selectionArgs, null);
        if (null != list && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Matches on _id, the column that toFileList copies into setId.
     */
    public DownloadFile queryById(long id) {
        String selection = "_id = ? ";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        return queryFirst(selection, selectionArgs);
    }

    @Override
    public int getCount(String selection, String[] selectionArgs) {
        // Selects only count(*), so the cursor has one row whose first column holds the count. A
        // null cursor or a missing row yields 0.
        String[] columns = {" count(*) "};
        Cursor cur = getReadableDatabase().query("Download", columns, selection, selectionArgs, null, null, "_id");
        int count = 0;
        if (cur != null) {
            if (cur.moveToFirst()) {
                count = cur.getInt(0);
            }
            cur.close();
        }
        return count;
    }

    /**
     * Public and static, so it converts any cursor over the Download columns. The cursor must
     * include every column read below, or getColumnIndexOrThrow throws IllegalArgumentException.
     * An empty cursor gives an empty list, because isAfterLast is then already true; only a null
     * cursor gives null. The cursor is closed after the loop.
     */
    public static List<DownloadFile> toFileList(Cursor cursor) {
        if (cursor != null) {
            List<DownloadFile> files = new ArrayList<DownloadFile>(cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DownloadFile file = new DownloadFile();
                file.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                file.setResUrl(cursor.getString(cursor.getColumnIndexOrThrow("resUrl")));
                file.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                file.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("fileName")));
                file.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("fileSize")));
                file.setHaveRead(cursor.getLong(cursor.getColumnIndexOrThrow("haveRead")));
                file.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("mimeType")));
                file.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                file.setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
                file.setClassId(cursor.getInt(cursor.getColumnIndexOrThrow("classid")));
                file.setDelete(cursor.getInt(cursor.getColumnIndexOrThrow("isDelete")));
                file.getStatis().setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createAt")));
                file.setExt1(cursor.getString(cursor.getColumnIndexOrThrow("ext1")));
                file.setExt2(cursor.getString(cursor.getColumnIndexOrThrow("ext2")));
                file.setExt3(cursor.getString(cursor.getColumnIndexOrThrow("ext3")));
                file.setExt4(cursor.getString(cursor.getColumnIndexOrThrow("ext4")));
                file.setExt5(cursor.getString(cursor.getColumnIndexOrThrow("ext5")));
                file.setExt6(cursor.getString(cursor.getColumnIndexOrThrow("ext6")));
                file.setExt7(cursor.getString(cursor.getColumnIndexOrThrow("ext7")));
                file.setExt8(cursor.getString(cursor.getColumnIndexOrThrow("ext8")));
                file.setExt9(cursor.getString(cursor.getColumnIndexOrThrow("ext9")));
                file.setExt10(cursor.getString(cursor.getColumnIndexOrThrow("ext10")));
                file.setExt11(cursor.getString(cursor.getColumnIndexOrThrow("ext11")));
                file.setExt12(cursor.getString(cursor.getColumnIndexOrThrow("ext12")));
                file.setExt13(cursor.getString(cursor.getColumnIndexOrThrow("ext13")));
                file.setExt14(cursor.getString(cursor.getColumnIndexOrThrow("ext14")));
                file.setExt15(cursor.getString(cursor.getColumnIndexOrThrow("ext15")));
                file.setExt16(cursor.getString(cursor.getColumnIndexOrThrow("ext16")));
                files.add(file);
                cursor.moveToNext();
            }
            cursor.close();
            return files;
        }
        return null;
    }

    /**
     * Overwrites every column of each row whose key equals key, except the key column itself:
     * insertFile sets it but this map leaves it out, so the rows keep their key. The call goes
     * through update, so the observer gets the update notification and the result is the count of
     * rows changed.
     */
    public long updateByKey(DownloadFile file, String key) {
        String selection = "key = ? ";
        String[] selectionArgs = new String[]{key};
        ContentValues cv = new ContentValues();
        cv.put("resUrl", file.getResUrl());
        cv.put("filePath", file.getFilePath());
        cv.put("fileName", file.getFileName());
        cv.put("fileSize", file.getFileSize());
        cv.put("mimeType", file.getMimeType());
        cv.put("haveRead", file.getHaveRead());
        cv.put("state", file.getState());
        cv.put("classid", file.getClassId());
        cv.put("isDelete", file.isDelete());
        cv.put("createAt", file.getStatis().getCreateTime());
        cv.put("ext1", file.getExt1());
        cv.put("ext2", file.getExt2());
        cv.put("ext3", file.getExt3());
        cv.put("ext4", file.getExt4());
        cv.put("ext5", file.getExt5());
        cv.put("ext6", file.getExt6());
        cv.put("ext7", file.getExt7());
        cv.put("ext8", file.getExt8());
        cv.put("ext9", file.getExt9());
        cv.put("ext10", file.getExt10());
        cv.put("ext11", file.getExt11());
        cv.put("ext12", file.getExt12());
        cv.put("ext13", file.getExt13());
        cv.put("ext14", file.getExt14());
        cv.put("ext15", file.getExt15());
        cv.put("ext16", file.getExt16());
        return update(cv, selection, selectionArgs);
    }

    public long deleteByKey(String key) {
        String selection = "key = ? ";
        String[] selectionArgs = new String[]{key};
        // Routed through delete so that removals by key still notify the observer.
        return delete(selection, selectionArgs);
    }

    public long deleteById(long id) {
        String selection = "_id = ? ";
        String[] selectionArgs = new String[]{String.valueOf(id)};
        // Same route as deleteByKey, matching the _id column instead.
        return delete(selection, selectionArgs);
    }

    @Override
    public long insert(Object object) {
        // Generic entry point required by the base class. Any object that is not a DownloadFile
        // throws ClassCastException.
        return insertFile((DownloadFile) object);
    }

    @Override
    public Object query(String selection, String[] projection) {
        // The second array is passed to queryFirst as selection arguments, not as a column list.
        // The result is the first matching DownloadFile, or null.
        return queryFirst(selection, projection);
    }
}
