/*
 * Wraps native DecryptorJni routines: encode encrypts bytes under a key and returns Base64 text,
 * decode turns that text back into bytes, and getRandomKey asks native code for a key.
 */
package jd.wjlogin_sdk.util;

public class RandomKeyDecryptor {

    /**
     * 加密
     */
    public static String encode(byte[] tlv, String rand_key) throws Exception {

        // Each public method calls this first, so none depends on another having been called.
        DecryptorJni.loadSo();

        return Base64Util.encode(DecryptorJni.jniEncryptMsg(tlv, tlv.length, rand_key));
    }

    /**
     * 解密
     */
    public static byte[] decode(String tlv, String rand_key) throws Exception {

        DecryptorJni.loadSo();

        byte[] _temp = Base64Util.decode(tlv);

        return DecryptorJni.jniDecryptMsg(_temp, _temp.length, rand_key);
    }

    /**
     * 获得加密key
     */
    public static String getRandomKey() {

        DecryptorJni.loadSo();

        return DecryptorJni.jniRandomKey();
    }

}
