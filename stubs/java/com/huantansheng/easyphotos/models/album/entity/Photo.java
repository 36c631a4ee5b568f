/*
 * Stand-in for the photo entry of the EasyPhotos picker library (not served): a picked or taken
 * image, as its file name and the path of the file holding it.
 */
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public String name;
    public String path;

    public Photo(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
