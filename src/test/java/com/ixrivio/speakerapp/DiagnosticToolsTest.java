/*
 * Drives the developer and diagnostic screens under Robolectric and checks their effects through
 * the state recorded by AppArea, against the API and cloud servers started once per class. Before
 * each test the phone is put back on the speaker's Wi-Fi and the server config and request manager
 * are set up again, so every test starts from the same network state. Only the speaker-tools test
 * connects to the cloud command channel, through connect; the offline test drops that connection
 * and waits until it is gone. Every wait goes through the shared await helper, which pumps the
 * main looper until a condition holds or 10 s pass.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.MessageCenterTest.await;
import static com.ixrivio.speakerapp.MessageCenterTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.ixrivio.speakerapp.activity.Double11Activity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.AppArea;
import standin.CloudServer;
import standin.LanSpeaker;
import standin.PhoneWifi;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticToolsTest {
    /**
     * Shared by all tests in the class; connect reads its speaker's serial number and id to pick
     * the device to connect to.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startServers() throws Exception {
        ApiServer.start();
        cloud = CloudServer.start();
        // Called once before any screen is built; the light-show test later reads lightCommands
        // and partsOn from this same AppArea.
        AppArea.get().listenForLights();
    }

    /** The phone is on the speaker's Wi-Fi, as at the start. */
    @Before
    public void joinTheWifi() {
        PhoneWifi.onNetwork(RuntimeEnvironment.getApplication(), LanSpeaker.ssid());
        // Re-applied on every test after the Wi-Fi switch, so a config change left by an earlier
        // test does not carry into the next one.
        ServerConfigLoader.applyDefaults();
        RequestManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Connects the command manager to the cloud server's speaker and blocks until isConnected
     * turns true; if it never does, await fails the test after its 10 s limit.
     */
    private static void connect() throws Exception {
        CloudCommandManager manager = CloudCommandManager.getInstance();
        manager.connectDevice(cloud.speaker.sn, cloud.speaker.vboxId, "standin-user", false);
        await(manager::isConnected);
    }

    @Test
    public void theSpeakerToolsChangeAConfigItemSpeakAndWakeTheSpeaker() throws Exception {
        connect();
        DeveloperOptionsActivity options = Robolectric.buildActivity(DeveloperOptionsActivity.class).setup().get();
        ListView list = (ListView) options.findViewById(R.id.dev_opt_listview);
        // The options list is filled in the background, so row 0 is read only once the adapter
        // exists and holds at least one row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // A null convertView makes the adapter inflate a fresh row; the test pins that row 0 is
        // "Upload logs", and its toggle must set that setting to 1 on the server.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Upload logs", ((TextView) row.findViewById(R.id.dev_setting_text)).getText().toString());
        ((ToggleButton) row.findViewById(R.id.dev_setting_toggle)).performClick();
        await(() -> AppArea.get().devSetting("Upload logs") == 1);

        BaseInfoActivity info = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.tts_et)).setText("Dinner is ready");
        info.findViewById(R.id.send_tts).performClick();
        // The count is taken just before the tap so the check is relative: with 3 wake-ups
        // recorded earlier, the await waits for 4, whatever earlier tests did.
        int wakeUps = AppArea.get().wakeUps();
        info.findViewById(R.id.send_wake).performClick();
        await(() -> AppArea.get().wakeUps() == wakeUps + 1);

        TTsControlActivity control = Robolectric.buildActivity(TTsControlActivity.class).setup().get();
        ((EditText) control.findViewById(R.id.tts_et)).setText("Time for bed");
        control.findViewById(R.id.add).performClick();
        ListView texts = (ListView) control.findViewById(R.id.listview);
        // The text just added is expected at position 0; tapping it is what sends it to be spoken.
        texts.performItemClick(null, 0, 0);
        await(() -> AppArea.get().spoken().contains("Time for bed"));
        // The earlier send from the info screen was not awaited on its own; it is checked only
        // once the later text has arrived.
        assertTrue(AppArea.get().spoken().contains("Dinner is ready"));
    }

    @Test
    public void theLightShowButtonsSwitchPartsOnTheLan() throws Exception {
        Double11Activity lights = Robolectric.buildActivity(Double11Activity.class).setup().get();
        // Relative count again: the three taps must add nine light commands in all, so with 5
        // recorded before, the await waits for 14 and the next line reads entries 5 to 7.
        int before = AppArea.get().lightCommands().size();
        lights.findViewById(R.id.btn_3).performClick();
        lights.findViewById(R.id.btn_5).performClick();
        lights.findViewById(R.id.btn_4).performClick();
        await(() -> AppArea.get().lightCommands().size() == before + 9);
        assertEquals(Arrays.asList("part2", "part2", "part2"), AppArea.get().lightCommands().subList(before, before + 3));
        assertEquals(Arrays.asList("part3"), Arrays.asList(AppArea.get().partsOn().toArray()));
    }

    @Test
    public void quickTapsOnTheMyMusicTabsSongListsLabelOpenTheLightsPage() throws Exception {
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        home.findViewById(R.id.main_tab_menu).performClick();
        await(() -> home.findViewById(R.id.tv_songs) != null);
        // Four taps on the same label must start the lights page; peekNextStartedActivity reads
        // that intent without consuming it.
        for (int tap = 0; tap < 4; tap++) {
            home.findViewById(R.id.tv_songs).performClick();
        }
        assertEquals(Double11Activity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineNothingIsSpokenAndABlankTextIsNotAdded() throws Exception {
        // Drops whatever connection an earlier test left up, and waits until it is reported gone
        // before any screen is built.
        CloudCommandManager.getInstance().clearCurrentDevice();
        await(() -> !CloudCommandManager.getInstance().isConnected());
        BaseInfoActivity info = Robolectric.buildActivity(BaseInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.tts_et)).setText("Hello");
        info.findViewById(R.id.send_tts).performClick();
        // The refusal is a toast shown at once, with no server round trip, so it is read without
        // awaiting.
        assertEquals(info.getString(R.string.vbox_offline_forbiden), toastText());

        TTsControlActivity control = Robolectric.buildActivity(TTsControlActivity.class).setup().get();
        ((EditText) control.findViewById(R.id.tts_et)).setText("   ");
        control.findViewById(R.id.add).performClick();
        assertEquals(0, ((ListView) control.findViewById(R.id.listview)).getAdapter().getCount());
        // The offline text never reached the speaker.
        assertFalse(AppArea.get().spoken().contains("Hello"));
    }
}
