/*
 * Holds one download record (id, name, url, path, lessonId) and names the table columns it maps
 * to. DownloadDao uses these constants when building and querying rows, and toContentValues turns
 * a record back into column values keyed by the same names.
 */
package com.example.zonghenggongkao.Utils.download;

import android.content.ContentValues;

public class DownloadInfo {
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_LESSON_ID = "lessonId";

    /**
     * Set by DownloadDao.insertInfo to the value FileDownloadUtils.generateId derives from url and
     * path, not to a database row counter.
     */
    private int id;
    private String name;
    private String url;
    private String path;
    private int lessonId;

    public int getId() {
        return id;
    }

    public int getLessonId() {
        return lessonId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * 转换为写入数据库的ContentValues
     */
    public ContentValues toContentValues() {
        // All five fields are written, including id, so inserting these values reuses the record's
        // key instead of letting SQLite assign one.
        ContentValues cv = new ContentValues();
        cv.put(DownloadInfo.COLUMN_ID, id);
        cv.put(DownloadInfo.COLUMN_NAME, name);
        cv.put(DownloadInfo.COLUMN_URL, url);
        cv.put(DownloadInfo.COLUMN_PATH, path);
        cv.put(DownloadInfo.COLUMN_LESSON_ID, lessonId);
        return cv;
    }

}
