/*
 * Tests the speaker's More settings screen: it shows the nickname from the server, turns messages
 * off and clears the speaker, and offline the clearing is refused. logIn gives each test a fresh
 * user, marks the speaker as the current one and stores its nickname on the ApiServer. await and
 * idle come from MessageCenterTest.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.MessageCenterTest.await;
import static com.ixrivio.speakerapp.MessageCenterTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.AppArea;
import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class VBOXSettingTest {
    private static ApiServer server;
    private static CloudServer cloud;
    private String user;

    @BeforeClass
    public static void startServers() {
        server = ApiServer.start();
        cloud = CloudServer.start();
    }

    /** A logged-in user whose speaker is called "Kitchen speaker". */
    @Before
    public void logIn() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Gives the WifiManager a default DhcpInfo before any screen reads it.
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        // A fresh user per test keeps the push setting checked in AppArea separate between tests.
        user = "a11-more-" + System.nanoTime();
        VboxPrefs.getInstance().setJdUserId(user);
        VboxPrefs.getInstance().setLinkVboxName(cloud.speaker.sn, false);
        VboxPrefs.getInstance().setNowLinkVboxId(cloud.speaker.vboxId);
        JsonObject name = new JsonObject();
        name.addProperty("nickname", "Kitchen speaker");
        // The nickname is keyed by the speaker's sn; clearing the speaker removes it, and a
        // refused clear leaves it.
        server.kind("vboxnickname").put(cloud.speaker.sn, name);
    }

    @Test
    public void theMoreMenuShowsTheNicknameTurnsMessagesOffAndClearsTheSpeaker() throws Exception {
        CloudCommandManager manager = CloudCommandManager.getInstance();
        // The clearing step needs the speaker connected, unlike the offline test below.
        manager.connectDevice(cloud.speaker.sn, cloud.speaker.vboxId, user, false);
        await(manager::isConnected);

        // home's account tab has the More row
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        home.findViewById(R.id.main_tab_account).performClick();
        idle();
        home.findViewById(R.id.account_more).performClick();
        VBOXSettingActivity screen = VoiceJobsSteps.open(home, VBOXSettingActivity.class);
        TextView nickname = (TextView) screen.findViewById(R.id.more_curr_vbox_nickname);
        await(() -> "Kitchen speaker".equals(nickname.getText().toString()));
        // the server has the user's messages on
        await(() -> VboxPrefs.getInstance().getMessageType());

        // The switch asks for confirmation; confirming turns messages off in VboxPrefs and push
        // off for this user in AppArea.
        screen.findViewById(R.id.message_noti_switch).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> !VboxPrefs.getInstance().getMessageType());
        assertFalse(AppArea.get().isPushOpen(user));

        // The reduction row opens a popup whose delete button does the clearing.
        screen.findViewById(R.id.set_reduction).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_delete).performClick();
        await(screen::isFinishing);
        assertNull(server.kind("vboxnickname").get(cloud.speaker.sn));
        // Once cleared, the screen finishes and returns to VBOXMainActivity.
        assertEquals(VBOXMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheSpeakerIsNotCleared() throws Exception {
        // Clearing the current device and waiting until the manager is no longer connected puts
        // the screen offline.
        CloudCommandManager.getInstance().clearCurrentDevice();
        await(() -> !CloudCommandManager.getInstance().isConnected());

        VBOXSettingActivity screen = Robolectric.buildActivity(VBOXSettingActivity.class).setup().get();
        screen.findViewById(R.id.set_reduction).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_delete).performClick();
        idle();
        // Offline the delete leaves the screen open and the nickname on the server.
        assertFalse(screen.isFinishing());
        assertNotNull(server.kind("vboxnickname").get(cloud.speaker.sn));
    }
}
