/*
 * Defines the schema of the "download.db" SQLite database, a single Download table, by supplying
 * name, version and creation hooks to BaseDbHelper. A lazily created singleton makes every caller
 * share one helper.
 */
package com.tallerel.sdk.common.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tallerel.framework.db.BaseDbHelper;

/**
 * 下载数据库帮助类
 */
public class DownloadDbHelper extends BaseDbHelper {

    private static DownloadDbHelper instance = null;
    private final String databaseName = "download.db";
    /**
     * With version 1 and an empty upgrade hook, raising this number would leave an existing
     * table's columns unchanged.
     */
    private final int databaseVersion = 1;

    private DownloadDbHelper(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context is used to build the helper; contexts passed on later calls
     * are ignored.
     */
    public static synchronized DownloadDbHelper getInstance(Context context) {
        if (instance == null)
            instance = new DownloadDbHelper(context);

        return instance;
    }

    @Override
    protected String getDatabaseName() {
        return databaseName;
    }

    @Override
    protected int getDatabaseVersion() {
        return databaseVersion;
    }

    @Override
    protected void onDatabaseCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes creation harmless if the table already exists. These column names
        // match the keys DbDownloadOperator copies in its map update, except createAt and
        // modifiedAt, which that update never writes.
        db.execSQL("CREATE TABLE IF NOT EXISTS Download"
                + " (_id INTEGER PRIMARY KEY,"
                + "key TEXT,"
                + "resUrl TEXT,"
                + "filePath TEXT,"
                + "fileName TEXT,"
                + "fileSize INTEGER,"
                + "haveRead INTEGER,"
                + "mimeType TEXT,"
                + "state INTEGER,"
                + "classid INTEGER,"
                + "isDelete INTEGER,"
                + "ext1 TEXT,"
                + "ext2 TEXT,"
                + "ext3 TEXT,"
                + "ext4 TEXT,"
                + "ext5 TEXT,"
                + "ext6 TEXT,"
                + "ext7 TEXT,"
                + "ext8 TEXT,"
                + "ext9 TEXT,"
                + "ext10 TEXT,"
                + "ext11 TEXT,"
                + "ext12 TEXT,"
                + "ext13 TEXT,"
                + "ext14 TEXT,"
                + "ext15 TEXT,"
                + "ext16 TEXT,"
                + "createAt INTEGER,"
                + "modifiedAt INTEGER"
                + ");");
    }

    /**
     * Left empty, so a version change neither migrates nor drops existing data.
     */
    @Override
    protected void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
    }

}
