package com.ralvenor.tzlibrary.utils.db.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页资源记录(url路径md5前10位、资源hash、存放位置assets/sdCard、资源url), 存在本地数据库
 */
public class ResInfo {
    public String pathMD5;
    public String pathHash;
    public String resPath;
    public String resUrl;

    private static SQLiteDatabase open(Context context) {
        return new SQLiteOpenHelper(context, "res_info.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE ResInfo (pathMD5 TEXT PRIMARY KEY, pathHash TEXT, resPath TEXT, resUrl TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * 读取全部记录, 没有记录时返回空列表
     */
    public static synchronized ArrayList<ResInfo> read(Context context) {
        ArrayList<ResInfo> list = new ArrayList<>();
        SQLiteDatabase db = open(context);
        Cursor cursor = db.query("ResInfo", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ResInfo resInfo = new ResInfo();
            resInfo.pathMD5 = cursor.getString(cursor.getColumnIndexOrThrow("pathMD5"));
            resInfo.pathHash = cursor.getString(cursor.getColumnIndexOrThrow("pathHash"));
            resInfo.resPath = cursor.getString(cursor.getColumnIndexOrThrow("resPath"));
            resInfo.resUrl = cursor.getString(cursor.getColumnIndexOrThrow("resUrl"));
            list.add(resInfo);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 写入记录, pathMD5相同的记录被替换
     */
    public static synchronized void insert(Context context, List<ResInfo> list) {
        SQLiteDatabase db = open(context);
        db.beginTransaction();
        try {
            for (ResInfo resInfo : list) {
                ContentValues cv = new ContentValues();
                cv.put("pathMD5", resInfo.pathMD5);
                cv.put("pathHash", resInfo.pathHash);
                cv.put("resPath", resInfo.resPath);
                cv.put("resUrl", resInfo.resUrl);
                db.insertWithOnConflict("ResInfo", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
