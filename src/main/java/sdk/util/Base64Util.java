/*
 * Converts strings to and from Base64 through their UTF-8 bytes with android.util.Base64, and
 * returns the input unchanged whenever the conversion throws.
 */
package sdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {
    public static String decodeBase64(String base64String) {
        // Flag 0 is Base64.DEFAULT.
        return decodeBase64WithFlags(base64String, 0);
    }

    public static String decodeBase64WithFlags(String base64String, int flags) {
        try {
            byte[] decodedBytes = Base64.decode(base64String, flags);
            return new String(decodedBytes, Charset.forName("UTF-8"));
        } catch (Exception e) {
            // Malformed Base64 therefore comes back as the original text rather than as an error.
            return base64String;
        }
    }

    public static String encodeBase64WithFlags(String originalString, int flags) {
        try {
            byte[] originalBytes = originalString.getBytes(Charset.forName("UTF-8"));
            byte[] encodedBytes = Base64.encode(originalBytes, flags);
            return new String(encodedBytes, Charset.forName("UTF-8"));
        } catch (Exception e) {
            return originalString;
        }
    }
}
