/*
 * Stores download records in the livemanger SQLite table and reads them back as DownloadInfo
 * objects. The constructor opens a writable database through DownloadDbHelper with the application
 * context, so the table exists before any insert, delete or query runs. Rows are keyed by the id
 * FileDownloader derives from url and path.
 */
package com.example.zonghenggongkao.Utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.example.zonghenggongkao.MyApplication;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao {
    private SQLiteDatabase db;
    public static final String TABLE_NAME = "livemanger";

    public DownloadDao() {
        Context context = MyApplication.getContext();
        DownloadDbHelper helper = new DownloadDbHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * The same url and path always give the same id, and _id is the primary key, so a repeat
     * insert leaves the existing row in place. The returned object is built from the arguments,
     * not read back.
     */
    public DownloadInfo insertInfo(String name, String url, String path, int lessonId) {
        final int id = FileDownloadUtils.generateId(url, path);
        ContentValues cv = new ContentValues();
        cv.put(DownloadInfo.COLUMN_ID, id);
        // Square brackets are SQLite identifier quoting, so these keys name the same columns as
        // the DownloadInfo constants.
        cv.put("[name]", name);
        cv.put("[url]", url);
        cv.put("[path]", path);
        cv.put("[lessonId]", lessonId);
        db.insert(DownloadDao.TABLE_NAME, null, cv);

        DownloadInfo info = new DownloadInfo();
        info.setId(id);
        info.setName(name);
        info.setUrl(url);
        info.setPath(path);
        info.setLessonId(lessonId);
        return info;
    }


    /**
     * A null or empty url returns false with no database call. Otherwise every row with that exact
     * url is deleted, and true is returned even if none matched.
     */
    public boolean deleteInfoByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        db.delete(DownloadDao.TABLE_NAME, DownloadInfo.COLUMN_URL + "=?", new String[]{url});
        return true;
    }


    public List<DownloadInfo> queryAll() {
        Cursor cursor = db.rawQuery("SELECT * FROM " + DownloadDao.TABLE_NAME, null);
        List<DownloadInfo> list = new ArrayList<>();
        try {
            cursor.getCount();
            // Walking from the last row back to the first reverses the query's row order; an empty
            // table gives an empty list.
            if (cursor.moveToLast()) {
                do {
                    DownloadInfo info = new DownloadInfo();
                    info.setId(cursor.getInt(cursor.getColumnIndex(DownloadInfo.COLUMN_ID)));
                    info.setName(cursor.getString(cursor.getColumnIndex(DownloadInfo.COLUMN_NAME)));
                    info.setUrl(cursor.getString(cursor.getColumnIndex(DownloadInfo.COLUMN_URL)));
                    info.setPath(cursor.getString(cursor.getColumnIndex(DownloadInfo.COLUMN_PATH)));
                    info.setLessonId(cursor.getInt(cursor.getColumnIndex(DownloadInfo.COLUMN_LESSON_ID)));
                    list.add(info);
                } while (cursor.moveToPrevious());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


}
