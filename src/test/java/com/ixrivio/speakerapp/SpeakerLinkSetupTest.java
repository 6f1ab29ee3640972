/*
 * Walks the speaker's network set-up screens under Robolectric for three ways of handing over the
 * Wi-Fi: BLE, smart-config and easylink. ApiServer, CloudServer and LinkSpeaker start once for the
 * class and keep their state across tests. Because of that, logIn works out the phone's network
 * afresh as the one the speaker is not on, and makes a new user whose binding is later looked up
 * in the uservbox records. Each test builds a screen, clicks, takes the started intent with next()
 * and builds the next screen from it, polling with await() where a step runs in the background.
 * Success means the speaker's SSID now equals the phone's and the user holds a binding; the
 * failure tests expect both to be unchanged.
 */
package com.ixrivio.speakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.vbox.android.ble.BleDevice;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcommand.CloudConnector.CloudConnectState;
import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.ixrivio.speakerapp.activity.EdifierS2000LinkNetOne;
import com.ixrivio.speakerapp.activity.EdifierS2000LinkNetThree;
import com.ixrivio.speakerapp.activity.EdifierS2000LinkNetTwo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.CloudServer;
import standin.LanSpeaker;
import standin.LinkSpeaker;
import standin.PhoneWifi;

/** The speaker set-up over BLE, BLE + smart-config and easylink, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerLinkSetupTest {
    /**
     * Queried by kind to find a binding stored under user/vboxId.
     */
    private static ApiServer api;
    /**
     * Its speaker's vboxId and sn identify the device that each set-up should bind.
     */
    private static CloudServer cloud;
    private static LinkSpeaker speaker;
    private Application app;
    /**
     * A new value for each test, so a binding from an earlier test cannot satisfy a later check.
     */
    private String user;
    /** The phone's Wi-Fi (the network the speaker is not on yet) and its password. */
    private String wifi;
    /**
     * Chosen in logIn to match wifi, since each of the two networks has its own password.
     */
    private String pass;

    @BeforeClass
    public static void startServers() {
        api = ApiServer.start();
        cloud = CloudServer.start();
        speaker = LinkSpeaker.start();
    }

    /** A logged-in user on the home screen (linked to the relay) whose phone is on another Wi-Fi than the speaker. */
    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A test that succeeds moves the speaker onto the phone's network, so this is worked out
        // each time. For example, a speaker on StandinHome gives the phone StandinOffice with
        // office-pass-2.
        wifi = other(LanSpeaker.ssid());
        pass = "StandinHome".equals(wifi) ? "home-pass-1" : "office-pass-2";
        PhoneWifi.onNetwork(app, wifi);
        ServerConfigLoader.applyDefaults();
        RequestManager.init(app);
        user = "a3-" + System.nanoTime();
        VboxPrefs.getInstance().setJdUserId(user);
        CloudCommandManager manager = CloudCommandManager.getInstance();
        manager.connectDevice("", "", user, false);
        // Connecting happens in the background, so each test starts only once the relay reports
        // Connected.
        await(() -> manager.getConnectState() == CloudConnectState.Connected);
    }

    /** Step one finds the speaker over BLE and goes straight to linking; the speaker joins the phone's Wi-Fi and binds. */
    @Test
    public void theBleSetUpFromStepOneBindsTheSpeaker() throws Exception {
        speaker.inBleReach(app);
        // as the home screen opens it for this model
        VboxPrefs.getInstance().setVboxTypeLinkNet(2);
        AfantyLinkOneActivity one = Robolectric.buildActivity(AfantyLinkOneActivity.class).setup().get();
        // Runs one second of main-looper time so that delayed start-up work has run before the
        // Wi-Fi name is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(wifi, text(one, R.id.wifi_name));
        ((EditText) one.findViewById(R.id.wifi_pass)).setText(pass);
        one.findViewById(R.id.enter_wifi).performClick();
        // next() removes the intent, leaving the queue empty for the peeks that follow.
        Intent link = next(one);
        assertEquals(AfantyLinkTwoActivity.class.getName(), link.getComponent().getClassName());

        // The controller is kept so the screen can be destroyed once the checks are done.
        ActivityController<AfantyLinkTwoActivity> two = Robolectric.buildActivity(AfantyLinkTwoActivity.class, link).setup();
        await(() -> shadowOf(two.get()).peekNextStartedActivity() != null);
        // Success is shown by the started success screen; only its intent is checked, and the
        // screen is not built.
        assertEquals(LinkNetSuccessActivity.class.getName(), next(two.get()).getComponent().getClassName());
        assertEquals(wifi, LanSpeaker.ssid());
        // The binding is stored under the user id and the speaker's vboxId, joined by a slash.
        assertNotNull(api.kind("uservbox").get(user + "/" + cloud.speaker.vboxId));
        assertEquals(cloud.speaker.sn, CloudCommandManager.getInstance().getCurrentDeviceSn());
        two.destroy();
    }

    /** The search lists the speaker found over BLE; the user picks it and types the Wi-Fi, which goes over BLE alone. */
    @Test
    public void theBleSearchPicksTheSpeakerAndGivesItTheWifi() throws Exception {
        speaker.inBleReach(app);
        VboxPrefs.getInstance().setVboxTypeLinkNet(2);
        // These are the extras the previous screen would pass, with an empty BSSID.
        Intent typed = new Intent(app, NewLinkStartActivity.class).putExtra("wifiName", wifi)
                .putExtra("wifiPassw", pass).putExtra("wifibssid", "");
        NewLinkStartActivity ready = Robolectric.buildActivity(NewLinkStartActivity.class, typed).setup().get();
        ready.findViewById(R.id.wave_one_ready_ok).performClick();
        ActivityController<AfantyLinkNetSearchActivity> search = Robolectric.buildActivity(AfantyLinkNetSearchActivity.class, next(ready)).setup();
        await(() -> shadowOf(search.get()).peekNextStartedActivity() != null);
        Intent found = next(search.get());
        // Found speakers arrive as a parcelable list under BLE_LIST, and exactly one is expected.
        List<BleDevice> devices = found.getExtras().getParcelableArrayList("BLE_LIST");
        assertEquals(1, devices.size());
        assertEquals(cloud.speaker.sn, devices.get(0).getSn());
        search.destroy();

        AfantyChooseActivity choose = Robolectric.buildActivity(AfantyChooseActivity.class, found).setup().get();
        ListView rows = (ListView) choose.findViewById(R.id.vbox_sn);
        // the BLE title, the speaker, the footer
        assertEquals(3, rows.getAdapter().getCount());
        // Position 1 is the speaker's row, between the title and the footer.
        assertEquals(cloud.speaker.sn, ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.vbox_sn)).getText().toString());
        rows.performItemClick(null, 1, 0);
        AfantyWifiPassActivity password = Robolectric.buildActivity(AfantyWifiPassActivity.class, next(choose)).setup().get();
        ((EditText) password.findViewById(R.id.wifi_name)).setText(wifi);
        ((EditText) password.findViewById(R.id.wifi_pass)).setText(pass);
        password.findViewById(R.id.enter_wifi).performClick();

        ActivityController<AfantyLinkingNetActivity> linking = Robolectric.buildActivity(AfantyLinkingNetActivity.class, next(password)).setup();
        await(() -> shadowOf(linking.get()).peekNextStartedActivity() != null);
        assertEquals(LinkNetSuccessActivity.class.getName(), next(linking.get()).getComponent().getClassName());
        // The progress label reads 100 once linking has completed.
        assertEquals("100", text(linking.get(), R.id.link_pro_tv));
        assertEquals(wifi, LanSpeaker.ssid());
        assertNotNull(api.kind("uservbox").get(user + "/" + cloud.speaker.vboxId));
        linking.destroy();
    }

    /** With no speaker in reach the search ends on its failed screen; a wrong password is refused by the speaker and the link times out. */
    @Test
    public void theBleSetUpFailsWithoutASpeakerOrWithAWrongPassword() throws Exception {
        // This search is built before inBleReach is called in this test, and the test expects it
        // to end on the failed screen.
        ActivityController<AfantyLinkNetSearchActivity> search = Robolectric.buildActivity(AfantyLinkNetSearchActivity.class).setup();
        await(() -> shadowOf(search.get()).peekNextStartedActivity() != null);
        assertEquals(AfantyLinkNetSearchFailedActivity.class.getName(), next(search.get()).getComponent().getClassName());
        search.destroy();

        speaker.inBleReach(app);
        ActivityController<AfantyLinkNetSearchActivity> again = Robolectric.buildActivity(AfantyLinkNetSearchActivity.class).setup();
        await(() -> shadowOf(again.get()).peekNextStartedActivity() != null);
        Intent found = next(again.get());
        again.destroy();
        // The found device is reused so that linking can be started directly with a wrong
        // password.
        BleDevice device = found.getExtras().<BleDevice>getParcelableArrayList("BLE_LIST").get(0);
        String before = LanSpeaker.ssid();
        // other(before) names the network the speaker is not on, so any successful join would
        // change the SSID.
        Intent wrong = new Intent(app, AfantyLinkingNetActivity.class).putExtra("wifiName", other(before))
                .putExtra("wifiPassw", "not-the-password").putExtra("wifibssid", "").putExtra("BLE", device);
        ActivityController<AfantyLinkingNetActivity> linking = Robolectric.buildActivity(AfantyLinkingNetActivity.class, wrong).setup();
        await(() -> linking.get().findViewById(R.id.link_failed).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(linking.get()).peekNextStartedActivity());
        // The speaker keeps its network and the user gets no binding.
        assertEquals(before, LanSpeaker.ssid());
        assertNull(api.kind("uservbox").get(user + "/" + cloud.speaker.vboxId));
        linking.destroy();
    }

    /**
     * From the chooser, with no speaker heard over BLE, the user confirms the speaker's
     * state; the Wi-Fi goes by smart-config, the speaker greets the phone on its port, learns the
     * user and binds.
     */
    @Test
    public void theSmartConfigSetUpBindsTheSpeaker() throws Exception {
        YouthLinkNetStart start = Robolectric.buildActivity(YouthLinkNetStart.class).setup().get();
        start.findViewById(R.id.youth_net_start_xincheng).performClick();
        // Each following screen is built from the intent the screen before it started.
        XinchengLinkOneActivity one = Robolectric.buildActivity(XinchengLinkOneActivity.class, next(start)).setup().get();
        assertEquals(wifi, text(one, R.id.wifi_name));
        ((EditText) one.findViewById(R.id.wifi_pass)).setText(pass);
        one.findViewById(R.id.enter_wifi).performClick();
        XinchengLinkThreeActivity three = Robolectric.buildActivity(XinchengLinkThreeActivity.class, next(one)).setup().get();
        three.findViewById(R.id.no_wifi).performClick();
        XinChengLinkFourActivity four = Robolectric.buildActivity(XinChengLinkFourActivity.class, next(three)).setup().get();
        four.findViewById(R.id.yes_wifi).performClick();

        ActivityController<XinchengLinkTwoActivity> two = Robolectric.buildActivity(XinchengLinkTwoActivity.class, next(four)).setup();
        // Linking runs in the background, so the test waits for the start of the success screen.
        await(() -> shadowOf(two.get()).peekNextStartedActivity() != null);
        assertEquals(LinkNetSuccessActivity.class.getName(), next(two.get()).getComponent().getClassName());
        assertEquals(wifi, LanSpeaker.ssid());
        assertNotNull(api.kind("uservbox").get(user + "/" + cloud.speaker.vboxId));
        two.destroy();
    }

    /** A wrong password reaches no speaker; after a minute the failed page shows and back returns to step one. */
    @Test
    public void theSmartConfigSetUpTimesOutWithAWrongPassword() throws Exception {
        String before = LanSpeaker.ssid();
        Intent wrong = new Intent(app, XinchengLinkTwoActivity.class).putExtra("wifiName", other(before))
                .putExtra("wifiPassw", "not-the-password").putExtra("wifibssid", "");
        ActivityController<XinchengLinkTwoActivity> two = Robolectric.buildActivity(XinchengLinkTwoActivity.class, wrong).setup();
        // The failed view appears after a minute of looper time, which await reaches after about
        // 600 passes of 100 ms each.
        await(() -> two.get().findViewById(R.id.link_failed).getVisibility() == View.VISIBLE);
        assertEquals(before, LanSpeaker.ssid());
        two.get().findViewById(R.id.aplink_two_back2).performClick();
        // Back from the failed page starts step one again.
        assertEquals(XinchengLinkOneActivity.class.getName(), next(two.get()).getComponent().getClassName());
        two.destroy();
    }

    /** Both Edifier models: the password goes by easylink, the speaker answers its address and the phone names the user there. */
    @Test
    public void theEasylinkSetUpBindsEachEdifierModel() throws Exception {
        // 7 and 11 are the values each model's last screen is expected to pass as
        // success_vbox_type.
        linkEdifier(EdifierLinkNetOne.class, EdifierLinkNetTwo.class, EdifierLinkNetThree.class, 7);
        // the other model, by another user, on the other network
        logIn();
        linkEdifier(EdifierS2000LinkNetOne.class, EdifierS2000LinkNetTwo.class, EdifierS2000LinkNetThree.class, 11);
    }

    /** A wrong password gets no answer from the speaker; after a minute the failed page shows. */
    @Test
    public void theEasylinkSetUpFailsWithAWrongPassword() throws Exception {
        String before = LanSpeaker.ssid();
        Intent wrong = new Intent(app, EdifierLinkNetThree.class).putExtra("wifiName", other(before))
                .putExtra("wifiPassw", "not-the-password").putExtra("wifibssid", "");
        ActivityController<EdifierLinkNetThree> three = Robolectric.buildActivity(EdifierLinkNetThree.class, wrong).setup();
        await(() -> three.get().findViewById(R.id.link_failed).getVisibility() == View.VISIBLE);
        // No screen is started when linking fails.
        assertNull(shadowOf(three.get()).peekNextStartedActivity());
        assertEquals(before, LanSpeaker.ssid());
        three.destroy();
    }

    // ----------------------------------------------------------------

    private <A extends Activity, B extends Activity, C extends Activity> void linkEdifier(Class<A> first, Class<B> second,
            Class<C> third, int successType) throws Exception {
        A one = Robolectric.buildActivity(first).setup().get();
        one.findViewById(R.id.youth_link_one_ready_ok).performClick();
        B two = Robolectric.buildActivity(second, next(one)).setup().get();
        assertEquals(wifi, text(two, R.id.wifi_name));
        ((EditText) two.findViewById(R.id.wifi_pass)).setText(pass);
        two.findViewById(R.id.enter_wifi).performClick();
        // Runs the click's queued work so the band warning dialog exists before it is looked up.
        idle();
        // the 2.4/5 GHz warning, confirmed
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ActivityController<C> three = Robolectric.buildActivity(third, next(two)).setup();
        // Easylink and the speaker's answer run in the background, so the test waits for the
        // success start.
        await(() -> shadowOf(three.get()).peekNextStartedActivity() != null);
        Intent success = next(three.get());
        assertEquals(SuccessTipActivity.class.getName(), success.getComponent().getClassName());
        // A missing extra reads as 0, which neither model's expected value matches, so a missing
        // type fails the test.
        assertEquals(successType, success.getIntExtra("success_vbox_type", 0));
        assertEquals(wifi, LanSpeaker.ssid());
        assertNotNull(api.kind("uservbox").get(user + "/" + cloud.speaker.vboxId));
        three.destroy();
    }

    /** The network of speaker.json that the speaker is not on. */
    private static String other(String ssid) {
        // Any name other than StandinHome maps to StandinHome, and StandinHome maps to
        // StandinOffice.
        return "StandinHome".equals(ssid) ? "StandinOffice" : "StandinHome";
    }

    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails here, instead of later on a null, when the screen started nothing.
        assertNotNull(intent);
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks that are already due without moving the looper clock, so delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (moving its clock on) until the condition holds; fails after 60 s. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The 60 s limit is wall time, while each pass moves the looper clock by 100 ms. A
        // one-minute screen timeout is therefore reached after about 600 passes, roughly 6 s of
        // sleeping plus the work itself.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives background threads time to post their results to the
            // looper.
            Thread.sleep(10);
        }
    }
}
