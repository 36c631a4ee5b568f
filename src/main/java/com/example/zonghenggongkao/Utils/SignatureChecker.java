/*
 * Reads the app's signatures from PackageManager, formats each one's SHA-1 digest as uppercase
 * colon-separated hex, and compares it case-blind with the fingerprint given at construction.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Compares the SHA-1 fingerprint of the certificate the app is signed with against the expected
 * one, written as colon-separated hex pairs.
 */
public class SignatureChecker {
    private final Context context;
    private final String expectedFingerprint;

    public SignatureChecker(Context context, String expectedFingerprint) {
        this.context = context;
        this.expectedFingerprint = expectedFingerprint;
    }

    /** True only when one of the app's signing certificates has the expected fingerprint. */
    public boolean isSignatureValid() {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            // Any one match is enough; the loop returns on the first.
            for (Signature signature : info.signatures) {
                if (expectedFingerprint.equalsIgnoreCase(fingerprint(signature.toByteArray()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unknown package or a missing digest algorithm, counts as
            // invalid.
            return false;
        }
        return false;
    }

    static String fingerprint(byte[] certificate) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA1").digest(certificate);
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            if (hex.length() > 0) {
                hex.append(':');
            }
            // %02X on a byte prints its unsigned value in two digits: -1 becomes FF, 10 becomes
            // 0A. Twenty digest bytes make 59 characters.
            hex.append(String.format(Locale.US, "%02X", b));
        }
        return hex.toString();
    }
}
