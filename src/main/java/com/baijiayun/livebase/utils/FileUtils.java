/*
 * Classifies files by the text after the last dot, lowercased, matched against fixed extension
 * lists. It looks up MIME types through Android's MimeTypeMap, and copy streams the bytes from one
 * file to another.
 */
package com.baijiayun.livebase.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Facts about files by their names.
 */
public class FileUtils {

    /** The MIME type of a file name's extension, or any type when unknown. */
    public static String getMimeType(String fileName) {
        // With no dot, lastIndexOf gives -1, so the whole name serves as the extension. For
        // "Report.PDF" the lookup key is "pdf".
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }

    private static String extension(String path) {
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase();
    }

    /** A picture: jpg, jpeg, png, bmp, gif or webp. */
    public static boolean isImageFile(String path) {
        // Matching uses the lowercased extension, so "A.JPG" counts as a picture.
        return Arrays.asList("jpg", "jpeg", "png", "bmp", "gif", "webp").contains(extension(path));
    }

    /** A file that can be shown as a still document: a picture, pdf, word, excel or ppt file. */
    public static boolean checkStaticFilePathValid(String path) {
        // Every picture file also counts as a still document.
        return isImageFile(path) || Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx").contains(extension(path));
    }

    /** A file that can be played with its animations: ppt or pptx. */
    public static boolean checkAnimFilePathValid(String path) {
        return Arrays.asList("ppt", "pptx").contains(extension(path));
    }

    /** Copies a file's bytes to another file. */
    public static void copy(File from, File to) throws IOException {
        // Both streams close when the block ends, even if a read or write throws. An existing
        // target file is overwritten.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
