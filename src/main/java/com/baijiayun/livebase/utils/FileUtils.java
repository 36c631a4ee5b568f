package com.baijiayun.livebase.utils;

import android.webkit.MimeTypeMap;

/**
 * Facts about files by their names.
 */
public class FileUtils {

    /** The MIME type of a file name's extension, or any type when unknown. */
    public static String getMimeType(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
