package com.huantansheng.easyphotos.models.album.entity;

/**
 * Stand-in for EasyPhotos' Photo (the EasyPhotos picker library is not served): a picked or taken
 * picture, as a file the app can read.
 */
public class Photo {
    /** File name, e.g. "IMG_1.jpg". */
    public String name;
    /** Absolute path of the file. */
    public String path;

    public Photo(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
