/*
 * Decodes Base64 text with Android's default flags. Malformed text makes Base64.decode throw
 * IllegalArgumentException.
 */
package sdk.crypto;

import android.util.Base64;

/**
 * Turns a key given as Base64 text (the body of a PEM key) into its bytes.
 */
public class KeyDecoder {
    public static byte[] decode(String key) {
        return Base64.decode(key, Base64.DEFAULT);
    }
}
