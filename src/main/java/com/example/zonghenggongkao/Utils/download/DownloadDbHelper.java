/*
 * Creates and versions the livemanger.db database that DownloadDao writes to. SQLiteOpenHelper
 * calls onCreate the first time the file is opened and onUpgrade when the stored version is below
 * DATABASE_VERSION.
 */
package com.example.zonghenggongkao.Utils.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "livemanger.db";
    public static final int DATABASE_VERSION = 2;

    // 在SQLiteOpenHelper的子类当中，必须有该构造函数
    public DownloadDbHelper(Context context) {
        // 上下文、数据库名、时候要自定义查询、数据库版本
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names come from DownloadInfo's constants, so the table matches the names
        // DownloadDao reads. IF NOT EXISTS leaves an existing table untouched.
        String sql = "CREATE TABLE IF NOT EXISTS " + DownloadDao.TABLE_NAME;

        sql += String.format(
                "(%s INTEGER PRIMARY KEY, " +
                        "%s VARCHAR, " +
                        "%s VARCHAR, " +
                        "%s VARCHAR, " +
                        "%s VARCHAR )"
                , DownloadInfo.COLUMN_ID
                , DownloadInfo.COLUMN_NAME
                , DownloadInfo.COLUMN_URL
                , DownloadInfo.COLUMN_PATH
                , DownloadInfo.COLUMN_LESSON_ID
        );
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //在更新表结构时执行一些对应版本的操作，切记，其他版本的升级代码不要删除——因为可能跨版本升级
        if (oldVersion == 1 && newVersion == 2) {
            // Going from version 1 to 2 clears every row but keeps the table and its columns; any
            // other version pair does nothing.
            db.delete(DownloadDao.TABLE_NAME, null, null);
        }
    }
}
