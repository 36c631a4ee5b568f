/*
 * Encrypts a UTF-8 string with an RSA public key using PKCS#1 v1.5 padding. The input is split
 * into chunks and each chunk's ciphertext is appended in order. loadPublicKey turns the key string
 * into bytes via KeyDecoder and parses them as an X.509 SubjectPublicKeyInfo structure. encrypt
 * calls it first, so a bad key makes encrypt return null.
 */
package sdk.crypto;

import sdk.logging.ExceptionLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static final String algorithm = "RSA";

    /**
     * Returns the concatenated ciphertext, or null when any step throws; failures are only logged
     * through ExceptionLogger.
     */
    public static byte[] encrypt(String content, String key) {
        byte[] publicKeyBytes = null;
        try {
            PublicKey publicKey = loadPublicKey(algorithm, key);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] data = content.getBytes("UTF-8");

            int blockSize = cipher.getBlockSize();

            ByteArrayOutputStream os = null;
            try {
                os = new ByteArrayOutputStream();

                // Each chunk is at most blockSize bytes and gets its own doFinal call; with a
                // block size of 100 and 250 input bytes the chunks are 100, 100 and 50 bytes.
                for (int i = 0; i < data.length; i += blockSize) {
                    byte[] encryptedBlockBytes = cipher.doFinal(data, i, data.length - i < blockSize ? data.length - i : blockSize);
                    os.write(encryptedBlockBytes);
                }
                publicKeyBytes = os.toByteArray();

            } catch (Exception e) {
                ExceptionLogger.log(e);
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }
            }

        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return publicKeyBytes;
    }

    public static PublicKey loadPublicKey(String algorithm, String key) throws NoSuchAlgorithmException, Exception {
        // parse public key
        byte[] decoded = KeyDecoder.decode(key);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decoded);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509EncodedKeySpec);
    }
}
