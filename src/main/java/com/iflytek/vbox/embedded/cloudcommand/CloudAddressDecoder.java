/*
 * Turns a Base64 field from the server into plaintext, using a key derived from that same
 * response's ip, port and timestamp strings.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import android.util.Base64;

import java.util.Locale;

public class CloudAddressDecoder {

    /**
     * The key is the first two chars of ip, the last two of port, and the first and last char of
     * startTime, plus a two-char suffix: eight chars in all. An ip or port under two chars, or an
     * empty startTime, throws. A failed decrypt returns an empty string.
     */
    public static String decode(String encryptedAddress, String ip, String port, String startTime) {
        String decodeStr = String.format(Locale.US, "%s%s%s%s%s",
                head(ip, 2),
                tail(port, 2),
                head(startTime, 1),
                tail(startTime, 1),
                "%$");
        byte[] decodeKey = decodeStr.getBytes();

        byte[] encryptedVal = Base64.decode(encryptedAddress, Base64.DEFAULT);
        byte[] decryptedVal = CipherUtils.decrypt(encryptedVal, decodeKey);
        return decryptedVal == null ? "" : new String(decryptedVal);
    }


    private static String tail(String text, int num) {
        return text.substring(text.length() - num);
    }

    private static String head(String text, int num) {
        return text.substring(0, num);
    }
}
