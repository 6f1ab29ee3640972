package com.iflytek.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.app.BaseApplication;
import com.ixrivio.speakerapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shipped appconfig, as ServerUrls and AppStorageConfig read it: the three server roots point
 * at the stand-in server on loopback and end in "/", and the request fields have values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppSettingsTest {

    @Test
    public void serverRootsAreLoopbackRootsEndingInASlash() {
        ConfigReader config = new ConfigReader(R.raw.appconfig);
        // All three roots must share one host and port, so every kind of request goes to the same
        // local server.
        for (String key : new String[] {"base_url", "encrypt_base_url", "img_base_url"}) {
            String root = config.getString(key, "");
            // The key and its value go in the message so that a failure names the root that broke
            // the rule.
            assertTrue(key + " = " + root, root.startsWith("http://127.0.0.1:18760/"));
            assertTrue(key + " = " + root, root.endsWith("/"));
        }
    }

    @Test
    public void requestFieldsHaveValuesAndUnknownKeysFallBack() {
        ConfigReader config = new ConfigReader(R.raw.appconfig);
        for (String key : new String[] {"appid", "bizid", "downchannelid", "protocol_version", "check_baseurl"}) {
            // Falling back to "" makes an absent key fail here, the same as an empty value.
            assertTrue(key, config.getString(key, "").length() > 0);
        }
        // An absent key returns the caller's default, not null and not an empty string.
        assertEquals("fallback", config.getString("no_such_key", "fallback"));
    }
}
