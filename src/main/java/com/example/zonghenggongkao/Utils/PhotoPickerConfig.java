/*
 * Eager singleton: the instance is made when the class loads, and the private constructor blocks
 * any other.
 */
package com.example.zonghenggongkao.Utils;

/**
 * The one settings object the app opens the photo picker's album with.
 */
public class PhotoPickerConfig {

    private static final PhotoPickerConfig instance = new PhotoPickerConfig();

    private PhotoPickerConfig() {
    }

    public static PhotoPickerConfig getInstance() {
        return instance;
    }
}
