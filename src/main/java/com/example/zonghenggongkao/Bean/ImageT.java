/*
 * Plain holder of an image's address, a reply string and an int position, read and written only
 * through its accessors with no checks.
 */
package com.example.zonghenggongkao.Bean;

/**
 * An uploaded picture with its place in the user's selection, used to put the upload replies
 * back in order.
 */
public class ImageT {
    private String imageUri;
    private String name;
    /**
     * Starts at 0 until set, so an entry whose position was never set looks the same as the first
     * picture.
     */
    private int indexes;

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

    public int getIndexes() {
        return indexes;
    }

    public void setIndexes(int indexes) {
        this.indexes = indexes;
    }
}
