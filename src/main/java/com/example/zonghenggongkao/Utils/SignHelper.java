/*
 * Builds a request signature by hashing a fixed salt, a timestamp and the parameters with SHA-256,
 * then hashing that lowercase hex text with MD5.
 */
package com.example.zonghenggongkao.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignHelper {

    /**
     * Returns 32 lowercase hex characters, or an empty string if either algorithm is unavailable;
     * a null argument is joined in as the text "null".
     */
    public static String md5Signature(String timestamp, String params) {
        String secretKey = "YOUR_SIGN_SALT";
        String signatureData = secretKey + timestamp + params;
        String sha256Hex = "";
        String md5Hex = "";

        try {
            sha256Hex = sha256Hex(signatureData);

            byte[] bytes = MessageDigest.getInstance("MD5").digest(sha256Hex.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking keeps the byte unsigned, so -1 gives "ff" rather than "ffffffff", and a
                // single digit gets a leading zero, so 0x0a becomes "0a".
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            md5Hex = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            LogUtils.log("Hex", e.toString());
            e.printStackTrace();
        }

        return md5Hex;
    }

    private static String sha256Hex(String input) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The input is encoded as UTF-8, and the loop turns the 32-byte digest into 64 lowercase
        // hex characters.
        byte[] hashBytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder hexString = new StringBuilder();

        for (byte b : hashBytes) {
            String hex = Integer.toHexString(0xff & b);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }
}
