package com.ixrivio.speakerapp.activity;

import static com.ixrivio.speakerapp.MessageCenterTest.await;
import static com.ixrivio.speakerapp.MessageCenterTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.DINGDONGTeamActivity;
import com.ixrivio.speakerapp.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AboutDingdongTest {
    /**
     * Static so that config() can read the server's catalogue from any test.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
    }

    /** The app fetches its page addresses from the server when it starts. */
    @Before
    public void waitForTheClientConfig() throws Exception {
        final String privacy = config().get("privacy_policy_url").getAsString();
        // Waits until the app's stored privacy URL equals the one in the catalogue's clientconfig.
        await(() -> privacy.equals(VboxPrefs.getInstance().getPrivacyPolicyUrl()));
    }

    private static JsonObject config() {
        return server.catalogue.getAsJsonObject("clientconfig");
    }

    private static String pageOf(Activity screen) {
        // Each page screen shows its page in the WebView with id back_password, and the shadow
        // records the last URL loaded into it.
        return shadowOf((WebView) screen.findViewById(R.id.back_password)).getLastLoadedUrl();
    }

    /** Clicks the row and opens the screen it starts. */
    private static Activity follow(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Builds whatever class the started intent names, so the caller checks the type with
        // instanceof.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void theAboutRowsOpenThePagesTheServerServes() throws Exception {
        AboutDingdongActivity about = Robolectric.buildActivity(AboutDingdongActivity.class).setup().get();
        Activity privacy = follow(about, R.id.ll_privacy_policy);
        assertTrue(privacy instanceof PrivacyPolicyActivity);
        String privacyUrl = pageOf(privacy);
        assertEquals(config().get("privacy_policy_url").getAsString(), privacyUrl);
        // Fetches the URL, so the test also proves that the server serves this page.
        try (InputStream page = new URL(privacyUrl).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>Privacy policy</title>"));
        }

        Activity copyright = follow(about, R.id.ll_copyright_notice);
        assertTrue(copyright instanceof CopyrightNoticeActivity);
        assertEquals(config().get("copyright_statement_url").getAsString(), pageOf(copyright));

        DINGDONGTeamActivity team = Robolectric.buildActivity(DINGDONGTeamActivity.class).setup().get();
        assertEquals(config().get("aboutUrl").getAsString(), pageOf(team));
    }

    @Test
    public void fromHomeThePolicyLetsTheUserOnOnlyAfterAgreeing() throws Exception {
        Intent fromHome = new Intent().putExtra("isFromHome", true);
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, fromHome).setup().get();
        // Opened from home, the screen hides its back arrow.
        assertEquals(View.GONE, policy.findViewById(R.id.activity_title_back).getVisibility());

        policy.onBackPressed();
        policy.findViewById(R.id.tv_start_using).performClick();
        await(() -> policy.getString(R.string.privacy_policy_unchecked_tip).equals(toastText()));
        assertFalse(policy.isFinishing());
        // Neither the back press nor an unchecked "start" finishes the screen or sets the
        // agreement flag.
        assertFalse(VboxPrefs.getInstance().isAngryPrivacyPolicy());

        ((CheckBox) policy.findViewById(R.id.checkBox)).setChecked(true);
        policy.findViewById(R.id.tv_start_using).performClick();
        assertTrue(policy.isFinishing());
        // With the box checked, "start" finishes the screen and sets isAngryPrivacyPolicy.
        assertTrue(VboxPrefs.getInstance().isAngryPrivacyPolicy());
    }
}
