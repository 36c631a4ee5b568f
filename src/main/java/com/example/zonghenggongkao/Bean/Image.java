/*
 * Plain holder of two string properties, read and written only through its accessors; nothing is
 * checked, so both stay null until set.
 */
package com.example.zonghenggongkao.Bean;

/**
 * An uploaded picture sent with a check-in: its address and the upload's reply text.
 */
public class Image {
    private String imageUri;
    private String name;

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
