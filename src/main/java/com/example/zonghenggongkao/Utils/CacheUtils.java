/*
 * Measures and empties the internal and external cache directories. A single shared instance walks
 * each folder recursively, adding up file lengths for the size, and deleting contents from the
 * bottom up to clear them.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache folders (internal and external), where the loaded images are kept: their size
 * as text, and clearing them.
 */
public class CacheUtils {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final CacheUtils instance = new CacheUtils();

    private CacheUtils() {
    }

    public static CacheUtils getInstance() {
        return instance;
    }

    public String getCacheSize(Context context) {
        // getExternalCacheDir can return null when shared storage is unavailable; sizeOf counts
        // null as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Formats the byte count as a short text in the user's locale, such as a few kilobytes or
        // megabytes.
        return Formatter.formatFileSize(context, size);
    }

    public void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Recursive: a file counts its length, and a directory counts the sum of its children. A
     * missing path counts 0, and so does a directory listFiles cannot read.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Depth-first, so each folder is emptied before its own delete is tried; the top cache
     * directories themselves stay in place.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // The result of delete is not read, so a file that cannot be removed is left and the
            // loop goes on.
            child.delete();
        }
    }
}
