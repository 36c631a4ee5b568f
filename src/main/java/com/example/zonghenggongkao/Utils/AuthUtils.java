/*
 * Turns a sign-in token back into its text with Android's Base64 decoder.
 */
package com.example.zonghenggongkao.Utils;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Reads the sign-in token the backend hands out: Base64 of "userId:secret".
 */
public class AuthUtils {

    /** The token's decoded text, "" for an empty token. */
    public static String decode(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        // The bytes become a String in the default charset; input that is not valid Base64 throws
        // IllegalArgumentException.
        return new String(Base64.decode(token, Base64.DEFAULT));
    }
}
