/*
 * Checks the help web pages against the local ApiServer: the help address the app gets at startup,
 * loading it into the page screen, volume keys without a linked speaker, the custom return link
 * and the share entry. Each test connects and then waits until the stored help address points at
 * the loopback port. That way every later read of getHelpUrl sees the local server's page.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.VoiceJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.CloudServer;

/** Help and web pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesJobTest {
    /**
     * Shared by all tests so each connect call reaches the one CloudServer started for the class.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        ApiServer.start();
        cloud = CloudServer.start();
    }

    @Before
    public void connectToTheSpeaker() throws Exception {
        connect(cloud);
        // the page addresses the app fetches from the server when it starts
        await(() -> VboxPrefs.getInstance().getHelpUrl().startsWith("http://127.0.0.1:" + ApiServer.PORT + "/"));
    }

    @Test
    public void theHelpPageIsServedOnLoopback() throws Exception {
        String url = VboxPrefs.getInstance().getHelpUrl();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackPasswordActivity.class);
        intent.putExtra("html_url", url);
        BackPasswordActivity page = Robolectric.buildActivity(BackPasswordActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.back_password);
        // The web view must load exactly the address passed under "html_url".
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // with no speaker linked, the volume keys go on to the phone's own volume
        com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.getInstance().clearCurrentDevice();
        // Once the device is cleared, the key event is not consumed (false), so the phone handles
        // its own volume.
        assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Reading the same address directly shows the local server really serves the help markup.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Help</h1>"));
        }
    }

    @Test
    public void aPagesReturnLinkHandsItsTokenToTheAccountService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackPasswordActivity.class)
                .putExtra("html_url", VboxPrefs.getInstance().getHelpUrl());
        BackPasswordActivity page = Robolectric.buildActivity(BackPasswordActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.back_password);
        // The custom scheme link carries a token; handing it to the web client makes the app try
        // to log in with it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "openmyapp.care://login?status=true&token=t1");
        // the stand-in account service knows no such token, and says so
        await(() -> "Unknown token".equals(toast()));
        // A refused token starts no activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void theMoreMenuOpensTheHelpAndAShareablePageOffersItsShare() throws Exception {
        VBOXSettingActivity more = Robolectric.buildActivity(VBOXSettingActivity.class).setup().get();
        more.findViewById(R.id.about_us_help).performClick();
        VBOXHelpActivity help = open(more, VBOXHelpActivity.class);
        // The help screen opened from the more menu loads the same help address the app stored.
        assertEquals(VboxPrefs.getInstance().getHelpUrl(), shadowOf((WebView) help.findViewById(R.id.back_password)).getLastLoadedUrl());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackPasswordActivity.class)
                .putExtra("html_url", "http://127.0.0.1:" + ApiServer.PORT + "/pages/voiceprint.html?share=1");
        BackPasswordActivity page = Robolectric.buildActivity(BackPasswordActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.activity_activity_share).getVisibility());
        page.findViewById(R.id.activity_activity_share).performClick();
        // The share popup opens asynchronously, so the test waits for it before checking its first
        // share target is shown.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_wx).isShown());
    }
}
