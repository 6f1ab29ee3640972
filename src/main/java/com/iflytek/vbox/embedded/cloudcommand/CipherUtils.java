/*
 * Symmetric DES encryption and decryption in ECB mode with PKCS7 padding, through the standard
 * javax.crypto Cipher API.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    /**
     * Any failure, such as a key shorter than eight bytes or an unavailable algorithm, is caught
     * and null is returned, so callers must null-check. Each call is serialized on the class lock.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] bytes = null;
        synchronized (CipherUtils.class) {
            SecretKey securekey = new SecretKeySpec(key, "DES/ECB/PKCS7Padding");
            try {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS7Padding");
                cipher.init(Cipher.ENCRYPT_MODE, securekey);
                bytes = cipher.doFinal(data);
            } catch (Exception e) {
            }
        }
        return bytes;
    }

    /**
     * Mirror of encrypt in decrypt mode; a wrong key or bad padding also yields null instead of an
     * exception.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        byte[] bytes = null;
        synchronized (CipherUtils.class) {
            SecretKey securekey = new SecretKeySpec(key, "DES/ECB/PKCS7Padding");
            try {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS7Padding");
                cipher.init(Cipher.DECRYPT_MODE, securekey);
                bytes = cipher.doFinal(data);
            } catch (Exception e) {
            }
        }
        return bytes;
    }
}
