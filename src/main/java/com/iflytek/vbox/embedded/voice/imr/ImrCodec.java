package com.iflytek.vbox.embedded.voice.imr;

import java.io.UnsupportedEncodingException;

/**
 * Text as lower-case hex of its UTF-8 bytes, and back; e.g. "Ab" is "4162". The set-up screens
 * and the speaker both derive names and keys from the end of an encoded SSID.
 */
public class ImrCodec {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(String text) {
        try {
            byte[] bytes = text.getBytes("UTF-8");
            char[] out = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Masking after the shift drops the sign extension of negative bytes; e.g. byte
                // 0xE4 gives 'e' then '4', never 'f'.
                out[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
                out[2 * i + 1] = HEX[bytes[i] & 0x0F];
            }
            return new String(out);
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8, so this should not be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text encode made; "" for input that is not hex of whole bytes.
     */
    public static String decode(String hex) {
        // An odd length cannot be whole bytes; it maps to "" like any other bad input.
        if (hex == null || hex.length() % 2 != 0) {
            return "";
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit also accepts upper case, so "4A" decodes like "4a"; -1 marks a
            // non-hex character.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return "";
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        try {
            // Bytes that are not valid UTF-8 become replacement characters here rather than "".
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
