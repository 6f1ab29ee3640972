/*
 * Converts between bytes and Base64 text using two lookup tables that the static block fills once.
 * encode walks the input three bytes at a time, turns each group into four characters and pads a
 * short tail with '='. decode strips whitespace, checks that what is left forms whole
 * four-character groups, and turns each group back into up to three bytes. Malformed input makes
 * decode return null rather than throw, and both methods turn a null argument into null.
 */
package com.iflytek.vbox.embedded.network.http;

public final class Base64Codec {
    /**
     * Indexed by a char below 128; it holds the 6-bit value 0–63 of each alphabet character and -1
     * for every other character, the pad '=' included.
     */
    private static byte[] decodeTable;
    /**
     * Indexed by a 6-bit value 0–63 and gives the character that encodes it.
     */
    private static char[] encodeTable;
    private static char padChar = '=';
    static {
        decodeTable = new byte[0x80];
        encodeTable = new char[0x40];
        int i;
        // All 128 entries start at -1 and only the alphabet characters set below are overwritten,
        // so isBase64Char rejects every other character.
        for (i = 0; i < 0x80; i++) {
            decodeTable[i] = -1;
        }
        // Upper-case letters become 0–25, lower-case letters 26–51, digits 52–61, '+' 62 and '/'
        // 63.
        for (i = 0x5a; i >= 0x41; i--) {
            decodeTable[i] = (byte) (i - 0x41);
        }
        for (i = 0x7a; i >= 0x61; i--) {
            decodeTable[i] = (byte) ((i - 0x61) + 0x1a);
        }
        for (i = 0x39; i >= 0x30; i--) {
            decodeTable[i] = (byte) ((i - 0x30) + 0x34);
        }
        decodeTable[0x2b] = 0x3e;
        decodeTable[0x2f] = 0x3f;
        // Built as the exact inverse of decodeTable, so encodeTable[decodeTable[c]] == c for every
        // alphabet character.
        for (i = 0; i <= 0x19; i++) {
            encodeTable[i] = (char) (0x41 + i);
        }
        for (i = 0x1a; i <= 0x33; i++) {
            encodeTable[i] = (char) (0x61 + (i - 0x1a));
        }
        for (i = 0x34; i <= 0x3d; i++) {
            encodeTable[i] = (char) (0x30 + (i - 0x34));
        }
        encodeTable[0x3e] = 0x2b;
        encodeTable[0x3f] = 0x2f;
    }
    /**
     * The range test comes first because decodeTable has only 128 entries, and a char at 128 or
     * above would index past its end.
     */
    private static boolean isBase64Char(char c) {
        return (c < '\u0080') && (decodeTable[c] != -1);
    }
    private static boolean isPadChar(char c) {
        return c == padChar;
    }
    /**
     * Only space, CR, LF and tab are skipped; any other non-alphabet character makes decode return
     * null.
     */
    private static boolean isWhitespace(char c) {
        return (c == ' ') || (c == '\r') || (c == '\n') || (c == '\t');
    }
    /**
     * Entries past the returned count keep stale characters, so callers must read only that
     * prefix; a null array gives 0.
     */
    private static int removeWhitespace(char[] chars) {
        if (chars == null) {
            return 0;
        }
        // moves all non-whitespace chars to the front of the array
        // and returns how many there are
        int ww_chars = 0;
        for (int c = 0; c < chars.length; c++) {
            if (!isWhitespace(chars[c])) {
                chars[ww_chars++] = chars[c];
            }
        }
        return ww_chars;
    }
    /**
     * Empty or all-whitespace input gives an empty array; a character outside the alphabet or
     * misplaced padding gives null.
     */
    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        char[] char_data = data.toCharArray();
        // remove all whitespace, in-place algorithm
        int len = removeWhitespace(char_data);
        if (len % 4 != 0) {
            // given data length must be multiple of 4
            return null;
        }
        // every group of four chars decodes to up to three bytes
        int tripl_sets = len / 4;
        if (tripl_sets == 0) {
            // must be an empty string
            return new byte[0];
        }
        // Sized as if there were no padding, and the padded branches copy into a shorter array; 8
        // characters ending in '==' allocate 6 bytes but return 4.
        byte[] ret_bytes = new byte[tripl_sets * 3];
        int index_chars = 0; // offset used in the chars array
        int dex_out_byte = 0; // offset used in the bytes output array,that gets returned
        for (int set = 0; set < (tripl_sets - 1); set++) {
            // every group but the last one holds four chars that translate to three bytes
            char char_1 = char_data[index_chars++];
            char char_2 = char_data[index_chars++];
            char char_3 = char_data[index_chars++];
            char char_4 = char_data[index_chars++];
            // check for validity
            if (!isBase64Char(char_1)) {
                return null;
            }
            if (!isBase64Char(char_2)) {
                return null;
            }
            if (!isBase64Char(char_3)) {
                return null;
            }
            if (!isBase64Char(char_4)) {
                return null;
            }
            byte b1 = decodeTable[char_1];
            byte b2 = decodeTable[char_2];
            byte b3 = decodeTable[char_3];
            byte b4 = decodeTable[char_4];
            // Worked example: sextets 19, 22, 5, 46 give (19<<2)|(22>>4) = 77,
            // ((22&15)<<4)|((5>>2)&15) = 97, and (5<<6)|46 = 366, whose byte cast keeps the low
            // eight bits, 110.
            ret_bytes[dex_out_byte++] = (byte)((b1 << 2) | (b2 >> 4));
            ret_bytes[dex_out_byte++] = (byte)(((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            ret_bytes[dex_out_byte++] = (byte)((b3 << 6) | b4);
        }
        // now work with the last group, which may be padded
        char char_1 = char_data[index_chars++];
        char char_2 = char_data[index_chars++];
        if (!isBase64Char(char_1) || !isBase64Char(char_2)) {
            return null;
        }
        char char_3 = char_data[index_chars++];
        char char_4 = char_data[index_chars++];
        if (isBase64Char(char_3) && isBase64Char(char_4)) {
            // no padding
            byte b1 = decodeTable[char_1];
            byte b2 = decodeTable[char_2];
            byte b3 = decodeTable[char_3];
            byte b4 = decodeTable[char_4];
            ret_bytes[dex_out_byte++] = (byte)((b1 << 2) | (b2 >> 4));
            ret_bytes[dex_out_byte++] = (byte)(((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            ret_bytes[dex_out_byte++] = (byte)((b3 << 6) | b4);
            return ret_bytes;
        }
        if (isPadChar(char_3) && isPadChar(char_4)) {
            // last two are padded, so the group holds only one byte
            byte b1 = decodeTable[char_1];
            byte b2 = decodeTable[char_2];
            // With one output byte, the low four bits of the second sextet carry no data and must
            // be zero, so any other encoding of that byte is refused.
            if ((b2 & 0xf) != 0) {
                return null;
            }
            byte[] ret2_bytes = new byte[dex_out_byte + 1];
            System.arraycopy(ret_bytes,0,ret2_bytes,0,dex_out_byte);
            ret2_bytes[dex_out_byte] = (byte) ((b1 << 2) | (b2 >> 4));
            return ret2_bytes;
        }
        if (!isPadChar(char_3) && isPadChar(char_4)) {
            // last one is padded, so the group holds two bytes
            byte b1 = decodeTable[char_1];
            byte b2 = decodeTable[char_2];
            byte b3 = decodeTable[char_3];
            // With two output bytes, the low two bits of the third sextet carry no data and must
            // be zero.
            if ((b3 & 0x3) != 0) {
                return null;
            }
            byte[] ret2_bytes = new byte[dex_out_byte + 2];
            System.arraycopy(ret_bytes, 0, ret2_bytes, 0, dex_out_byte);
            ret2_bytes[dex_out_byte++] = (byte) ((b1 << 2) | (b2 >> 4));
            ret2_bytes[dex_out_byte]   = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            return ret2_bytes;
        }
        // Reached when the third character is '=' but the fourth is not, or when either is some
        // other non-alphabet character.
        return null;
    }
    public static String encode(byte[] data) {
        String s = null;
        if (data == null) {
            s = null;
        } else {
            int i, len = data.length;
            // This counts bits, so r is 0, 8 or 16, meaning zero, one or two bytes left after the
            // full groups; for 5 bytes that is 40 bits, one full group, r = 16, two groups and 8
            // characters.
            int len_in_bytes = len * 8;
            if (len_in_bytes == 0) {
                s = "";
            } else {
                int r = len_in_bytes % 24;
                int f3b_groups = len_in_bytes / 24;
                int tot_groups = (r != 0) ? (f3b_groups + 1) : f3b_groups;
                char enc_chars[] = new char[tot_groups * 4];
                int dex_enc_chars = 0;
                int dex_in_byte = 0;
                for (i = 0; i < f3b_groups; i++) {
                    byte b1 = data[dex_in_byte++];
                    byte b2 = data[dex_in_byte++];
                    byte b3 = data[dex_in_byte++];
                    byte b1h4 = (byte) (b1 & 3);
                    byte b1111 = (byte) (b2 & 15);
                    // Shifting a negative byte copies its sign bit into the top, and XOR with
                    // 0xfc, 0xf0 or 0xc0 clears those copies so only the unsigned top bits remain;
                    // for b1 = (byte)0xF0 = -16, -16 >> 2 = -4, whose low byte 0xFC XOR 0xC0 is
                    // 0x3C = 60, the top six bits of 0xF0.
                    byte b2hh2 = (byte) ((b3 & 0x80) == 0 ? b3 >> 6 : (b3 >> 6) ^ 0xfc);
                    byte b2h4 = (byte) ((b2 & 0x80) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);
                    byte b1h6 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
                    // The four characters take the top six bits of b1, then b1's low two bits with
                    // b2's top four, then b2's low four with b3's top two, and finally b3's low
                    // six.
                    enc_chars[dex_enc_chars++] = encodeTable[b1h6];
                    enc_chars[dex_enc_chars++] = encodeTable[b2h4 | (b1h4 << 4)];
                    enc_chars[dex_enc_chars++] = encodeTable[b2hh2 | (b1111 << 2)];
                    enc_chars[dex_enc_chars++] = encodeTable[b3 & 0x3f];
                }
                // One leftover byte gives two characters, its top six bits and its low two bits
                // shifted up four, followed by two pads.
                if (r == 8) {
                    byte b1 = data[dex_in_byte++];
                    byte b1h4 = (byte) (b1 & 3);
                    byte b1h6 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
                    enc_chars[dex_enc_chars++] = encodeTable[b1h6];
                    enc_chars[dex_enc_chars++] = encodeTable[b1h4 << 4];
                    enc_chars[dex_enc_chars++] = padChar;
                    enc_chars[dex_enc_chars++] = padChar;
                } else if (r == 16) {
                    byte b1 = data[dex_in_byte++];
                    byte b2 = data[dex_in_byte];
                    byte b1h4 = (byte) (b1 & 3);
                    byte b1111 = (byte) (b2 & 15);
                    byte b2h4 = (byte) ((b2 & 0x80) == 0 ? b2 >> 4 : (b2 >> 4) ^ 0xf0);
                    byte b1h6 = (byte) ((b1 & 0x80) == 0 ? b1 >> 2 : (b1 >> 2) ^ 0xc0);
                    enc_chars[dex_enc_chars++] = encodeTable[b1h6];
                    enc_chars[dex_enc_chars++] = encodeTable[b2h4 | (b1h4 << 4)];
                    enc_chars[dex_enc_chars++] = encodeTable[b1111 << 2];
                    enc_chars[dex_enc_chars++] = padChar;
                }
                s = new String(enc_chars);
            }
        }
        return s;
    }
}
