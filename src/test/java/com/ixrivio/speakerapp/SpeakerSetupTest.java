/*
 * Drives the speaker set-up screens end to end under Robolectric, checking both the activities
 * each screen starts and what the ApiServer, CloudServer and LanSpeaker hold afterwards. The
 * servers start once per class, and logIn gives every test a fresh user on the phone's home Wi-Fi.
 * A test moves forward by clicking a view, taking the started Intent with next and building the
 * target activity from it. Network steps finish asynchronously, so tests wait them out with await
 * and idle from AlarmJobsSteps. Tests that need the relay call onTheRelay or connectTheSpeaker
 * first, while the off-relay test drops the CloudServer's connections itself.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.await;
import static com.ixrivio.speakerapp.AlarmJobsSteps.idle;
import static com.ixrivio.speakerapp.AlarmJobsSteps.text;
import static com.ixrivio.speakerapp.AlarmJobsSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcommand.CloudConnector.CloudConnectState;
import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.zxing.CaptureActivity;

import org.junit.AfterClass;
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
import standin.PhoneWifi;
import standin.SettingsArea;

/** The speaker set-up jobs, with the speaker on the LAN and on the relay. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSetupTest {
    /**
     * Bind records are read from its "uservbox" kind under the key user + "/" + vboxId, and
     * nicknames from "vboxnickname" under the speaker's sn.
     */
    private static ApiServer api;
    /**
     * Supplies the speaker's sn and vboxId, used both in connectDevice calls and in the keys
     * checked on api.
     */
    private static CloudServer cloud;
    private Application app;
    private String user;

    @BeforeClass
    public static void startServers() {
        // Started once for the whole class and shared by every test; only LanSpeaker is stopped in
        // leaveTheLan.
        api = ApiServer.start();
        cloud = CloudServer.start();
        LanSpeaker.start();
    }

    @AfterClass
    public static void leaveTheLan() {
        LanSpeaker.stop();
    }

    /** A logged-in user whose phone is on the home Wi-Fi, as the speaker is. */
    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        // The phone reports StandinHome as its network, which YouthLinkNetTwo offers as the Wi-Fi
        // name.
        PhoneWifi.onNetwork(app, "StandinHome");
        // Server defaults and the request layer are set up again before each test, before any
        // screen is built.
        ServerConfigLoader.applyDefaults();
        RequestManager.init(app);
        // The nanoTime suffix gives each test its own user, so a "uservbox" record left by an
        // earlier test never satisfies a later test's assertion.
        user = "a2-" + System.nanoTime();
        VboxPrefs.getInstance().setJdUserId(user);
    }

    /** The chooser opens the QR scanner or the Bluetooth set-up; from the login, back goes to it. */
    @Test
    public void theChooserOpensTheScannerOrTheBluetoothSetUp() {
        // The login extra marks the chooser as opened from the login, which decides where back
        // goes.
        Intent fromLogin = new Intent(app, YouthLinkNetStart.class).putExtra(YouthLinkNetStart.loginExtra, true);
        YouthLinkNetStart start = Robolectric.buildActivity(YouthLinkNetStart.class, fromLogin).setup().get();
        start.findViewById(R.id.base_scan).performClick();
        assertEquals(CaptureActivity.class.getName(), next(start).getComponent().getClassName());
        // This option also records link type "XL01" and link-net type 2 in VboxPrefs before it
        // starts the next screen.
        start.findViewById(R.id.youth_net_start_xincheng).performClick();
        assertEquals(XinchengLinkOneActivity.class.getName(), next(start).getComponent().getClassName());
        assertEquals("XL01", VboxPrefs.getInstance().getLinkType());
        assertEquals(2, VboxPrefs.getInstance().getVboxTypeLinkNet());

        // Because the chooser came from the login, back starts PhoneAndJDLoginActivity with
        // login_type "phone" and finishes the chooser.
        start.onBackPressed();
        Intent login = next(start);
        assertEquals(PhoneAndJDLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("phone", login.getStringExtra("login_type"));
        assertTrue(start.isFinishing());
    }

    /**
     * The phone's Wi-Fi and password go out by smart-config with the
     * relay's random code; the speaker joins that Wi-Fi and reports the bind to this phone.
     */
    @Test
    public void theSoundWaveGivesTheSpeakerTheWifiAndItBindsToTheUser() throws Exception {
        // With the relay connected, YouthLinkNetTwo gets a non-empty random code; the off-relay
        // test covers the empty case.
        onTheRelay();
        YouthLinkNetOne one = Robolectric.buildActivity(YouthLinkNetOne.class).setup().get();
        one.findViewById(R.id.youth_link_one_ready_ok).performClick();
        YouthLinkNetTwo two = Robolectric.buildActivity(YouthLinkNetTwo.class, next(one)).setup().get();
        assertEquals("StandinHome", text(two, R.id.wifi_name));
        ((EditText) two.findViewById(R.id.wifi_pass)).setText("home-pass-1");
        two.findViewById(R.id.enter_wifi).performClick();
        // Runs queued main-looper work so the frequency warning dialog exists before
        // getLatestDialog is read.
        idle();
        // the 2.4/5 GHz warning, confirmed
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The random-code request completes asynchronously, so the test waits for a started
        // activity instead of reading one at once.
        await(() -> shadowOf(two).peekNextStartedActivity() != null);
        Intent third = next(two);
        assertFalse(third.getStringExtra("get_random_code").isEmpty());

        // Kept as a controller so the activity can be destroyed once its success intent has been
        // taken.
        ActivityController<YouthLinkNetThree> three = Robolectric.buildActivity(YouthLinkNetThree.class, third).setup();
        three.get().findViewById(R.id.soundwave_three_help).performClick();
        WifiHelpAvtivity help = Robolectric.buildActivity(WifiHelpAvtivity.class, next(three.get())).setup().get();
        // For a help URL U and link type L the WebView loads U?type=3&publishver=L.
        assertEquals(VboxPrefs.getInstance().getWifiHelpUrl() + "?type=3&publishver=" + VboxPrefs.getInstance().getLinkType(),
                shadowOf((WebView) help.findViewById(R.id.wifi_help_webview)).getLastLoadedUrl());
        // next already took the help intent, so this waits for the following one, the success
        // screen started after the speaker reports the bind.
        await(() -> shadowOf(three.get()).peekNextStartedActivity() != null);
        Intent success = next(three.get());
        assertEquals(SuccessTipActivity.class.getName(), success.getComponent().getClassName());
        assertNotNull(api.kind("uservbox").get(user + "/" + cloud.speaker.vboxId));
        // The speaker is now on the SSID that was sent with the password.
        assertEquals("StandinHome", LanSpeaker.ssid());
        three.destroy();
        SuccessTipActivity tip = Robolectric.buildActivity(SuccessTipActivity.class, success).setup().get();
        assertEquals(app.getString(R.string.success_tip_title, app.getString(R.string.vbox_youth_qc)), text(tip, R.id.success_title));
    }

    /**
     * Off the relay there is no random code; the user goes on, the speaker announces its
     * bind on the LAN and the phone confirms it with the server.
     */
    @Test
    public void offTheRelayTheBindComesOnTheLanAndIsConfirmed() throws Exception {
        CloudCommandManager manager = CloudCommandManager.getInstance();
        // Dropping the relay connections and waiting until the manager leaves Connected makes
        // YouthLinkNetTwo see the relay as unavailable.
        cloud.dropConnections();
        await(() -> manager.getConnectState() != CloudConnectState.Connected);
        YouthLinkNetTwo two = Robolectric.buildActivity(YouthLinkNetTwo.class).setup().get();
        ((EditText) two.findViewById(R.id.wifi_pass)).setText("home-pass-1");
        two.findViewById(R.id.enter_wifi).performClick();
        idle();
        // Confirms the same frequency warning as in the relay test.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // "not on the server": go on
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_yes_btn).performClick();
        Intent third = next(two);
        // Off the relay the extra is an empty string, not null.
        assertEquals("", third.getStringExtra("get_random_code"));

        ActivityController<YouthLinkNetThree> three = Robolectric.buildActivity(YouthLinkNetThree.class, third).setup();
        // The bind reaches the phone on the LAN; YouthLinkNetThree starts the success screen only
        // after confirming it with the server.
        await(() -> shadowOf(three.get()).peekNextStartedActivity() != null);
        assertEquals(SuccessTipActivity.class.getName(), next(three.get()).getComponent().getClassName());
        assertNotNull(api.kind("uservbox").get(user + "/" + cloud.speaker.vboxId));
        // Confirming the bind also makes this speaker the manager's current device.
        assertEquals(cloud.speaker.sn, manager.getCurrentDeviceSn());
        three.destroy();
    }

    /** Rules: a password with Chinese characters cannot go by sound wave; a Wi-Fi name is required. */
    @Test
    public void aChinesePasswordOrAnEmptyWifiNameIsRefused() throws Exception {
        YouthLinkNetTwo two = Robolectric.buildActivity(YouthLinkNetTwo.class).setup().get();
        ((EditText) two.findViewById(R.id.wifi_pass)).setText("家里的密码");
        two.findViewById(R.id.enter_wifi).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // A second idle lets the refusal toast post after the dialog closes.
        idle();
        assertEquals(app.getString(R.string.sound_wave_chinese), toast());
        // getNextStartedActivity returns null when nothing was started, so this proves the refusal
        // kept the user on the screen.
        assertNull(shadowOf(two).getNextStartedActivity());

        NewEnterWifiActivity enter = Robolectric.buildActivity(NewEnterWifiActivity.class).setup().get();
        // Lets the screen fill in its offered network first, so clearing the name below is not
        // overwritten.
        idle();
        ((EditText) enter.findViewById(R.id.wifi_name)).setText("");
        enter.findViewById(R.id.enter_wifi).performClick();
        assertEquals(app.getString(R.string.select_one_wifi), toast());
        assertNull(shadowOf(enter).getNextStartedActivity());
    }

    /**
     * The phone joins the speaker's hotspot and hands it the Wi-Fi the user typed; the
     * speaker joins that network and reports the bind to the user who sent it.
     */
    @Test
    public void theHotspotSetUpMovesTheSpeakerToTheTypedWifiAndBindsIt() throws Exception {
        // The hotspot path also reports the bind through the relay, so the phone connects first.
        onTheRelay();
        // as the model routing leaves it for the default model
        VboxPrefs.getInstance().setVboxTypeLinkNet(0);
        NewEnterWifiActivity enter = Robolectric.buildActivity(NewEnterWifiActivity.class).setup().get();
        idle();
        // a network is offered (the last one set up, else the strongest); the user types one
        assertFalse(text(enter, R.id.wifi_name).isEmpty());
        // Picking the network the speaker is not on makes a successful move visible in
        // LanSpeaker.ssid().
        String other = otherNetwork();
        ((EditText) enter.findViewById(R.id.wifi_name)).setText(other);
        ((EditText) enter.findViewById(R.id.wifi_pass)).setText(password(other));
        enter.findViewById(R.id.enter_wifi).performClick();
        NewLinkStartActivity ready = Robolectric.buildActivity(NewLinkStartActivity.class, next(enter)).setup().get();
        ready.findViewById(R.id.wave_one_ready_ok).performClick();
        Intent link = next(ready);
        // With link-net type 0 the ready screen routes to APLinkNetNewActivity.
        assertEquals(APLinkNetNewActivity.class.getName(), link.getComponent().getClassName());

        ActivityController<APLinkNetNewActivity> hotspot = Robolectric.buildActivity(APLinkNetNewActivity.class, link).setup();
        // joinHotspot is polled on every check; the started activity is only peeked once it
        // returns true, because of the short-circuit.
        await(() -> PhoneWifi.joinHotspot(app) && shadowOf(hotspot.get()).peekNextStartedActivity() != null);
        assertEquals(LinkNetSuccessActivity.class.getName(), next(hotspot.get()).getComponent().getClassName());
        assertEquals(other, LanSpeaker.ssid());
        assertNotNull(api.kind("uservbox").get(user + "/" + cloud.speaker.vboxId));
        hotspot.destroy();
    }

    /** The Batman model's hotspot set-up (SSID-encoded), as the model routing marks it (link type 1). */
    @Test
    public void theBatmanHotspotSetUpBindsTheSpeaker() throws Exception {
        onTheRelay();
        // Link-net type 1 makes the ready screen route to APLinkNetNewBatmanActivity instead of
        // APLinkNetNewActivity.
        VboxPrefs.getInstance().setVboxTypeLinkNet(1);
        String other = otherNetwork();
        // Only the password is typed on this screen, so the phone is moved onto the target network
        // first.
        PhoneWifi.onNetwork(app, other);
        BatmanLinkNetActivity enter = Robolectric.buildActivity(BatmanLinkNetActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.wifi_pass)).setText(password(other));
        enter.findViewById(R.id.enter_wifi).performClick();
        NewLinkStartActivity ready = Robolectric.buildActivity(NewLinkStartActivity.class, next(enter)).setup().get();
        ready.findViewById(R.id.wave_one_ready_ok).performClick();
        Intent link = next(ready);
        assertEquals(APLinkNetNewBatmanActivity.class.getName(), link.getComponent().getClassName());

        ActivityController<APLinkNetNewBatmanActivity> hotspot = Robolectric.buildActivity(APLinkNetNewBatmanActivity.class, link).setup();
        await(() -> PhoneWifi.joinHotspot(app) && shadowOf(hotspot.get()).peekNextStartedActivity() != null);
        assertEquals(LinkNetSuccessActivity.class.getName(), next(hotspot.get()).getComponent().getClassName());
        assertEquals(other, LanSpeaker.ssid());
        assertNotNull(api.kind("uservbox").get(user + "/" + cloud.speaker.vboxId));
        hotspot.destroy();
    }

    /**
     * The user picks a network the speaker sees and types its password; the speaker moves
     * there and reports its new Wi-Fi. A wrong password leaves it where it was.
     */
    @Test
    public void theSpeakerMovesToAnotherWifiOnlyWithItsPassword() throws Exception {
        // The speaker must be the connected device so it can report its Wi-Fi and move networks.
        connectTheSpeaker();
        String before = LanSpeaker.ssid();
        String other = otherNetwork();
        // the default model's speaker page, the speaker's version known
        DeviceSkinManager.getInstance().setDeviceModel("standin-model");
        AboutDINGDONGActivity about = Robolectric.buildActivity(AboutDINGDONGActivity.class).setup().get();
        // The link-net row is clicked only after the speaker's version has reached VboxPrefs.
        await(() -> !VboxPrefs.getInstance().getVboxVersion().isEmpty());
        about.findViewById(R.id.vbox_link_net_layout).performClick();
        SoundWaveStepTwo change = Robolectric.buildActivity(SoundWaveStepTwo.class, next(about)).setup().get();
        change.findViewById(R.id.step2_other_net).performClick();
        Intent choose = next(change);
        LinkNetChooseWIFI chooser = Robolectric.buildActivity(LinkNetChooseWIFI.class, choose).setup().get();
        ListView networks = (ListView) chooser.findViewById(R.id.wifi_listview);
        // The speaker's list holds two networks, StandinHome and StandinOffice, which arrive
        // asynchronously.
        await(() -> networks.getAdapter() != null && networks.getAdapter().getCount() == 2);
        // Position 0 is StandinHome and 1 the other; for a speaker on StandinHome, other is
        // StandinOffice and position 1 is clicked.
        networks.performItemClick(null, "StandinHome".equals(other) ? 0 : 1, 0);
        assertEquals(39, shadowOf(chooser).getResultCode());
        // Robolectric does not pass a finished activity's result back, so the chooser's result
        // code 39 and intent are handed to SoundWaveStepTwo here.
        shadowOf(change).receiveResult(choose, 39, shadowOf(chooser).getResultIntent());
        assertEquals(other, text(change, R.id.wifi_name));

        ((EditText) change.findViewById(R.id.wifi_pass)).setText("wrong-pass");
        change.findViewById(R.id.enter_wifi).performClick();
        // A wrong password ends with the linknet_failed toast, and the speaker stays on its
        // previous network.
        await(() -> app.getString(R.string.linknet_failed).equals(toast()));
        assertEquals(before, LanSpeaker.ssid());

        ((EditText) change.findViewById(R.id.wifi_pass)).setText(password(other));
        change.findViewById(R.id.enter_wifi).performClick();
        // The correct password finishes the screen with the change_wifi_success toast once the
        // speaker reports its new Wi-Fi.
        await(change::isFinishing);
        assertEquals(app.getString(R.string.change_wifi_success), toast());
        assertEquals(other, LanSpeaker.ssid());
    }

    /** The speaker found on the LAN is bound to the user and becomes the current one; with no user the bind is refused. */
    @Test
    public void aSpeakerFoundOnTheLanIsBoundOnlyToAUser() throws Exception {
        CloudCommandManager manager = CloudCommandManager.getInstance();
        // FindVboxActivity lists the manager's local devices when it is built, so discovery must
        // finish first.
        await(() -> !manager.getAvailableLocalDevices().isEmpty());
        FindVboxActivity find = Robolectric.buildActivity(FindVboxActivity.class).setup().get();
        ListView speakers = (ListView) find.findViewById(R.id.vbox_sn);
        // the speaker and the footer
        assertEquals(2, speakers.getAdapter().getCount());
        // With an empty user id the click shows a login toast and the screen stays open.
        VboxPrefs.getInstance().setJdUserId("");
        speakers.performItemClick(null, 0, 0);
        await(() -> "请先登录".equals(toast()));
        assertFalse(find.isFinishing());

        VboxPrefs.getInstance().setJdUserId(user);
        speakers.performItemClick(null, 0, 0);
        // With the user restored, the bind is stored, the speaker becomes the current one in
        // VboxPrefs and the manager, and LinkNetSuccessActivity starts.
        await(find::isFinishing);
        assertNotNull(api.kind("uservbox").get(user + "/" + cloud.speaker.vboxId));
        assertEquals(cloud.speaker.vboxId, VboxPrefs.getInstance().getNowLinkVboxId());
        assertEquals(cloud.speaker.sn, manager.getCurrentDeviceSn());
        assertEquals(LinkNetSuccessActivity.class.getName(), next(find).getComponent().getClassName());
    }

    /** After set-up the user gives the speaker its address and name; an empty name cannot be saved. */
    @Test
    public void theNewSpeakerIsPlacedAndNamed() throws Exception {
        connectTheSpeaker();
        // These VboxPrefs values are what a completed set-up leaves, so the success screen and
        // VboxBaseSetActivity find a current speaker.
        VboxPrefs.getInstance().setLinkVboxName(cloud.speaker.sn, false);
        VboxPrefs.getInstance().setNowLinkVboxId(cloud.speaker.vboxId);
        Intent done = new Intent(app, LinkNetSuccessActivity.class).putExtra("success_title", "ok");
        LinkNetSuccessActivity success = Robolectric.buildActivity(LinkNetSuccessActivity.class, done).setup().get();
        success.findViewById(R.id.vbox_base_set).performClick();
        VboxBaseSetActivity set = Robolectric.buildActivity(VboxBaseSetActivity.class, next(success)).setup().get();

        // A fixed location gives SelectAddressActivity a map centre; it is reset to null once the
        // address is saved.
        LocationClient.setLocation(new BDLocation(31.8210, 117.1295, 20, "中国"));
        set.findViewById(R.id.vbox_set_address).performClick();
        SelectAddressActivity address = Robolectric.buildActivity(SelectAddressActivity.class, next(set)).setup().get();
        ListView places = address.findViewById(R.id.select_near_listview);
        // the map centre, then the known places near it
        await(() -> places.getAdapter().getCount() == 2);
        places.performItemClick(null, 1, 1);
        address.findViewById(R.id.base_title_commit).performClick();
        // Committing the address stores its alias in SettingsArea's location, and the set screen
        // then shows the same alias.
        await(() -> "科大讯飞".equals(ApiServer.string(SettingsArea.get().location(), "alias")));
        assertEquals("科大讯飞", text(set, R.id.vbox_set_address));
        LocationClient.setLocation(null);

        EditText nickname = (EditText) set.findViewById(R.id.vbox_set_nickname);
        nickname.setText("");
        // The save button is disabled while the nickname is empty.
        assertFalse(set.findViewById(R.id.set_text).isEnabled());
        nickname.setText("厨房 音箱");
        // spaces are dropped as typed
        assertEquals("厨房音箱", nickname.getText().toString());
        set.findViewById(R.id.set_text).performClick();
        await(set::isFinishing);
        // Saving stores the nickname on the ApiServer under the speaker's sn, finishes the screen
        // and starts VBOXMainActivity.
        assertEquals("厨房音箱", ApiServer.string(api.kind("vboxnickname").get(cloud.speaker.sn), "nickname"));
        assertEquals(VBOXMainActivity.class.getName(), next(set).getComponent().getClassName());
    }

    /** The phone's link to the relay, as the home screen opens it for the user. */
    private void onTheRelay() throws Exception {
        CloudCommandManager manager = CloudCommandManager.getInstance();
        // An empty sn and vboxId connect the phone to the relay without choosing a speaker.
        manager.connectDevice("", "", user, false);
        await(() -> manager.getConnectState() == CloudConnectState.Connected);
    }

    private void connectTheSpeaker() throws Exception {
        CloudCommandManager manager = CloudCommandManager.getInstance();
        // Unlike onTheRelay, this names the speaker, so the test waits for isConnected rather than
        // the Connected state.
        manager.connectDevice(cloud.speaker.sn, cloud.speaker.vboxId, user, false);
        await(manager::isConnected);
    }

    /** The network the speaker is not on (of the two in its list), and its password. */
    private static String otherNetwork() {
        // Returns StandinOffice while the speaker is on StandinHome, and StandinHome otherwise.
        return "StandinHome".equals(LanSpeaker.ssid()) ? "StandinOffice" : "StandinHome";
    }

    private static String password(String network) {
        // Any name other than StandinHome gets the office password.
        return "StandinHome".equals(network) ? "home-pass-1" : "office-pass-2";
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls take
        // successive started activities; the test fails if none was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}
