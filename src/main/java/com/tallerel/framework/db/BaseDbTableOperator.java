package com.tallerel.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 单表操作基类
 *
 * @param <T> 表中一行对应的类型
 */
public abstract class BaseDbTableOperator<T> {

    private Context mContext;

    public BaseDbTableOperator(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected abstract SQLiteDatabase getReadableDatabase();

    protected abstract SQLiteDatabase getWritableDatabase();

    public abstract long insert(T object);

    public abstract long update(ContentValues cv, String selection, String[] selectionArgs);

    public abstract long delete(String selection, String[] selectionArgs);

    /**
     * 返回第一条匹配的数据
     */
    public abstract T query(String selection, String[] selectionArgs);

    public abstract List<T> query(String selection, String[] selectionArgs, String orderby);

    public abstract List<T> query(String selection, String[] selectionArgs, String orderby, int limit);

    public abstract int getCount(String selection, String[] selectionArgs);
}
