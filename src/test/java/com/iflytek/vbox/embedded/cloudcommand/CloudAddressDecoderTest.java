/*
 * Encrypts a key with CipherUtils under a fixed key, Base64-encodes it and hands it to
 * CloudAddressDecoder.decode. The first test expects the key back for one address, port and
 * timestamp. The second expects an empty string when all three differ.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudAddressDecoderTest {

    @Test
    public void readsBackTheKeyEncryptedUnderTheAddressKey() {
        String ip = "127.0.0.1", port = "40125", timestamp = "1765550000123";
        byte[] key = "122513%$".getBytes();
        String sent = Base64.encodeToString(CipherUtils.encrypt("device-key-42".getBytes(), key), Base64.DEFAULT);

        assertEquals("device-key-42", CloudAddressDecoder.decode(sent, ip, port, timestamp));
    }

    @Test
    public void aKeyFromAnotherAddressDoesNotDecode() {
        byte[] key = "122513%$".getBytes();
        String sent = Base64.encodeToString(CipherUtils.encrypt("device-key-42".getBytes(), key), Base64.DEFAULT);

        // A different address, port and timestamp yield "" rather than the key.
        assertEquals("", CloudAddressDecoder.decode(sent, "10.0.0.1", "40199", "9999999999999"));
    }
}
