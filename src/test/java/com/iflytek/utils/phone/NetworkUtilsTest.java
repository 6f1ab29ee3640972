/*
 * Checks that NetworkUtils.getApnName follows the active network reported by a Robolectric shadow
 * of ConnectivityManager. A connected Wi-Fi network must give "wifi". A connected mobile network
 * then replaces it and must give that network's extra info.
 */
package com.iflytek.utils.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network name that each request's client info carries. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void theApnNameFollowsThePhoneFromWifiToMobileData() {
        Context app = RuntimeEnvironment.getApplication();
        // this test's application, not one that an earlier test left in the helper
        ApnHelper.instance = null;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", NetworkUtils.getApnName(app));

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The second assertion compares against the mobile network's extra info, so it is set on
        // the shadow before the network is made active.
        shadowOf(mobile).setExtraInfo("cmnet");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        assertEquals("cmnet", NetworkUtils.getApnName(app));
    }
}
