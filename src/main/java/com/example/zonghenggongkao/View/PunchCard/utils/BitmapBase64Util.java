/*
 * Converts an Android Bitmap to a Base64 string of its JPEG bytes and back again. Both directions
 * use the platform Base64 codec with default flags, so the output of one method is valid input for
 * the other.
 */
package com.example.zonghenggongkao.View.PunchCard.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * @des base64和bitmap转换工具
 */
public class BitmapBase64Util {


    /**
     * Bitmap转换为Base64
     */
    public static String encodeBitmapToBase64(Bitmap bitmap){
        // Stays null, and is returned as null, when the bitmap is null or an IOException is
        // caught.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null){
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
                baos.flush();
                baos.close();
                // Reading the bytes after close works because closing a ByteArrayOutputStream has
                // no effect.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * base64转为bitmap
     * @param base64Data
     * @return
     */
    public static Bitmap decodeBase64ToBitmap(String base64Data){
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
    }

}
