/*
 * Encrypts data through CipherUtils with the UTF-8 bytes of "%$" followed by keyPart as the key,
 * so "ab" gives the 4-byte key "%$ab" and a null keyPart becomes "%$null".
 */
package com.iflytek.vbox.embedded.network.http;

import com.iflytek.vbox.embedded.cloudcommand.CipherUtils;

import java.io.UnsupportedEncodingException;

public class KeyedCipher {
    public static byte[] encryptWithPrefix(String keyPart, byte[] data) {
        byte[] keyBytes;
        try {
            String key = "%$" + keyPart;
            keyBytes = key.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return CipherUtils.encrypt(data, keyBytes);
    }
}
