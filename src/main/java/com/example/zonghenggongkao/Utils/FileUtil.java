/*
 * Prepares picked images on disk: copyFile streams bytes unchanged, while compressImage decodes,
 * downsizes and re-encodes as JPEG. Failures are logged and reported as false rather than thrown.
 */
package com.example.zonghenggongkao.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies and compresses picked images before they are uploaded. Both return whether the target
 * file now holds the image; a source and target on the same path leave the file as it is.
 */
public class FileUtil {

    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    public static boolean copyFile(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        File target = new File(targetPath);
        // Missing paths and directories give false before any stream opens.
        if (!source.isFile()) {
            return false;
        }
        // Checked before opening the output, because opening the target truncates it and would
        // wipe a source at the same path.
        if (source.getAbsoluteFile().equals(target.getAbsoluteFile())) {
            return true;
        }
        // An existing target is overwritten; its directory must already exist.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtils.log("FileUtil", "copy failed: " + e);
            return false;
        }
    }

    /**
     * Writes the image as a JPEG whose longer side is at most MAX_SIDE pixels.
     */
    public static boolean compressImage(String sourcePath, String targetPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only decode: fills outWidth and outHeight and allocates no pixels.
        BitmapFactory.decodeFile(sourcePath, options);
        int sampleSize = 1;
        // Picks the largest power-of-two sample that keeps the long side at or above MAX_SIDE:
        // 4000x3000 gives 2 (4000/2 = 2000, but 4000/4 = 1000), decoded as 2000x1500. An
        // unreadable file leaves -1 sizes and sample 1.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
        if (bitmap == null) {
            return false;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            // Exact scaling keeps the aspect: 2000x1500 becomes 1280x960; max(1, ...) stops a very
            // thin image reaching a width or height of 0.
            int width = Math.max(1, bitmap.getWidth() * MAX_SIDE / longSide);
            int height = Math.max(1, bitmap.getHeight() * MAX_SIDE / longSide);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap may return the same bitmap, which must then not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        try (OutputStream out = new FileOutputStream(targetPath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            LogUtils.log("FileUtil", "compress failed: " + e);
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
