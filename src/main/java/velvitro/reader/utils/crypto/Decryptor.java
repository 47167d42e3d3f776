/*
 * Decrypts AES-CBC data with PKCS5 padding, using the key string's UTF-8 bytes both as the key and
 * as the IV.
 */
package velvitro.reader.utils.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import timber.log.Timber;

public class Decryptor {

    /**
     * No bytes when data doesn't decrypt.
     */
    public static byte[] decrypt(byte[] data, String key) {
        // Only a key that encodes to exactly 16 bytes gets through init, because the same bytes
        // must also form a 16-byte IV; other lengths end in the empty result.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            Timber.e(e);
            // An empty array is returned for any failure, so callers see length 0 rather than an
            // exception.
            return new byte[0];
        }
    }
}
