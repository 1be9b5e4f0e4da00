package com.tallerel.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类基类: 子类给出库名和版本, 并在onDatabaseCreate/onDatabaseUpgrade中建表和升级
 */
public abstract class BaseDbHelper {

    private SQLiteOpenHelper mOpenHelper;

    public BaseDbHelper(Context context) {
        mOpenHelper = new SQLiteOpenHelper(context, getDatabaseName(), null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                onDatabaseCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onDatabaseUpgrade(db, oldVersion, newVersion);
            }
        };
    }

    public SQLiteDatabase getReadableDatabase() {
        return mOpenHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return mOpenHelper.getWritableDatabase();
    }

    /**
     * Called from the constructor, so it must not depend on fields set by the subclass constructor.
     */
    protected abstract String getDatabaseName();

    protected abstract int getDatabaseVersion();

    protected abstract void onDatabaseCreate(SQLiteDatabase db);

    protected abstract void onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
