/*
 * Stand-in for the live core's image picker's picked image (com.baijiahulian.common.cropperv2,
 * not served): the path of the file holding it.
 */
package com.baijiahulian.common.cropperv2.model;

public class PhotoInfo {
    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
