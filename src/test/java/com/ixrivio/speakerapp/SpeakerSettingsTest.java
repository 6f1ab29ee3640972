/*
 * Drives the app's speaker settings screens under Robolectric against the servers started in
 * connect, and checks each change both on screen and in the speaker state that SettingsArea
 * records. A test builds a screen, clicks its views, then uses open to build whatever screen it
 * started and giveBack to deliver that screen's result, because Robolectric does not launch
 * started activities by itself. Work that finishes later is waited out with await, which advances
 * the main looper in 100 ms steps until a condition holds. connect runs before every test and
 * leaves the device bound and connected, so a test that needs the speaker offline must drop the
 * link itself.
 */
package com.ixrivio.speakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.dialog.PlayTipsDialog;
import com.iflytek.vbox.dialog.TipADialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.ixrivio.speakerapp.activity.CustomAwakeningWordsActivity;
import com.ixrivio.speakerapp.activity.SetWakeWordsActivity;
import com.ixrivio.speakerapp.activity.TTSSettingActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.CloudServer;
import standin.SettingsArea;

/** Speaker settings, each from its entry screen, against the stand-in speaker and server. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSettingsTest {
    /**
     * Server whose speaker serial and vboxId bind the device in connect and again when a test
     * reconnects after dropping the link.
     */
    private CloudServer cloud;

    /**
     * A logged-in user on Wi-Fi whose bound speaker (firmware 3.07.320, the model the app cannot
     * tell apart, so every model's rows show) is connected and as it left the factory.
     */
    @Before
    public void connect() throws Exception {
        ApiServer.start();
        cloud = CloudServer.start();
        // An empty DhcpInfo on the shadow Wi-Fi manager gives code that reads DHCP data a non-null
        // object instead of the shadow's default.
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        ServerConfigLoader.applyDefaults();
        RequestManager.init(RuntimeEnvironment.getApplication());
        VboxPrefs.getInstance().setJdUserId("a8-user");
        // Links the serial of the server's speaker, so later commands go to the device that
        // connectDevice below attaches.
        VboxPrefs.getInstance().setLinkVboxName(cloud.speaker.sn, false);
        // aVoiceIsRefusedOnOldFirmware overwrites this with an older version, and the about and
        // version screens wait for this exact string.
        VboxPrefs.getInstance().setVboxVersion("3.07.320");
        DeviceSkinManager.getInstance().setDeviceModel("");
        // Resets speaker state between tests; the tests rely on its starting values, such as sound
        // 0, voice xiaoyan and auto_shutdown "0".
        SettingsArea.get().reset();
        CloudCommandManager manager = CloudCommandManager.getInstance();
        manager.connectDevice(cloud.speaker.sn, cloud.speaker.vboxId, "a8-user", false);
        // connectDevice returns before the link is up, so each test starts only once the manager
        // reports a connection.
        await(manager::isConnected);
    }

    @Test
    public void theSpeakerVoiceSexIsSwitchedItsTimeZonePickedAndItsSettingsReset() throws Exception {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The gender label fills in asynchronously; waiting keeps the later click and assertion
        // from racing the first load.
        await(() -> "女".equals(text(settings, R.id.general_gender_text)));
        settings.findViewById(R.id.set_selGender).performClick();
        SelectRadioDataActivity sex = open(settings, SelectRadioDataActivity.class);
        ((ListView) sex.findViewById(R.id.lv_radio_data)).performItemClick(null, 1, 1);
        // The label is updated from the returned result at once, so it is asserted directly, while
        // the speaker's sound value changes only after the command round trip and is awaited.
        giveBack(sex, settings);
        assertEquals("男", text(settings, R.id.general_gender_text));
        await(() -> SettingsArea.get().sound() == 1);

        settings.findViewById(R.id.set_date_vbox).performClick();
        // open checks that the click started DateAndTimeActivity and builds it with that intent,
        // extras included.
        DateAndTimeActivity date = open(settings, DateAndTimeActivity.class);
        date.findViewById(R.id.date_vbox).performClick();
        SelectDataActivity zones = open(date, SelectDataActivity.class);
        ((ListView) zones.findViewById(R.id.lv_location)).performItemClick(null, 8, 8);
        giveBack(zones, date);
        // Checks the time zone label that DateAndTimeActivity took from the result of the ninth
        // row.
        assertEquals("东9区", text(date, R.id.date_address_text_tv));

        AboutDINGDONGActivity about = Robolectric.buildActivity(AboutDINGDONGActivity.class).setup().get();
        // The version text begins with the firmware followed by a slash; waiting for it means the
        // about screen has finished loading.
        await(() -> text(about, R.id.about_vbox_version_tv).startsWith("3.07.320/"));
        about.findViewById(R.id.vbox_reset_tv).performClick();
        // the dialog confirms from its left button
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.reset_no_btn);
        // The id suggests a cancel button, but this view carries the confirm text, so asserting
        // the label first makes sure the next click confirms the reset.
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        // A confirmed reset finishes the about screen, shows the success toast and puts sound back
        // to 0.
        await(about::isFinishing);
        assertEquals(about.getString(R.string.vbox_reset_success), toast());
        assertEquals(0, SettingsArea.get().sound());
    }

    @Test
    public void aProvinceAndCityArePickedAndATimeZoneIsChosen() throws Exception {
        LocationActivity provinces = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ListView list = provinces.findViewById(R.id.location_provinces);
        // The row text is checked first so that the click at index 2 is known to hit that
        // province.
        assertEquals("安徽", rowText(list, 2));
        list.performItemClick(null, 2, 2);
        CitysActivity cities = open(provinces, CitysActivity.class);
        ((ListView) cities.findViewById(R.id.citys_provinces)).performItemClick(null, 0, 0);
        // The city click saves the province and city joined by a hyphen before any result is
        // handed back.
        assertEquals("安徽-合肥", VboxPrefs.getInstance().getVboxAreaProvince());
        giveBack(cities, provinces);
        assertTrue(provinces.isFinishing());
        // The provinces screen closes with this result code once it gets the city screen's result.
        assertEquals(1442087, shadowOf(provinces).getResultCode());

        Intent current = new Intent(RuntimeEnvironment.getApplication(), ChooseTimezoneActivity.class)
                .putExtra("current_timezoon", "北京 GMT+08:00");
        ChooseTimezoneActivity zones = Robolectric.buildActivity(ChooseTimezoneActivity.class, current).setup().get();
        // PullToRefreshListView wraps the real list, so rows and clicks go through
        // getRefreshableView.
        ListView rows = ((PullToRefreshListView) zones.findViewById(R.id.sn_pop_listview)).getRefreshableView();
        // Row 19 matches the current zone passed in the extra, so its marker image is visible.
        assertEquals(View.VISIBLE, row(rows, 19).findViewById(R.id.vbox_im).getVisibility());
        rows.performItemClick(null, 20, 0);
        assertEquals(1442103, shadowOf(zones).getResultCode());
        assertEquals("东京 GMT+09:00", shadowOf(zones).getResultIntent().getStringExtra("current_timezoon"));
        // The manager's map goes from the GMT offset to the city label, trailing space included,
        // the same label that begins the returned extra.
        assertEquals("东京 ", CloudCommandManager.getInstance().getTimezoneMap(zones).get("GMT+09:00"));
    }

    @Test
    public void aWakeWordIsChosenAndACustomOneAddedAndTaken() throws Exception {
        SetWakeWordActivity single = Robolectric.buildActivity(SetWakeWordActivity.class).setup().get();
        ListView words = single.findViewById(R.id.set_wakeword_listview);
        // The word list loads from the speaker, so the count is awaited before rows are read.
        await(() -> words.getAdapter().getCount() == 2);
        assertEquals("叮咚叮咚", rowText(words, 0));
        assertTrue(((RadioButton) row(words, 0).findViewById(R.id.cb_data)).isChecked());
        words.performItemClick(null, 1, 1);
        // The chosen word is put in the result intent straight away, while the speaker takes the
        // new word only after its command arrives.
        assertEquals("小乐", shadowOf(single).getResultIntent().getStringExtra("get_wake_word"));
        await(() -> "小乐".equals(SettingsArea.get().wakeWord()));

        // the grouped list adds a custom word: rated, saved with its model, then taken by the speaker
        SetWakeWordsActivity groups = Robolectric.buildActivity(SetWakeWordsActivity.class).setup().get();
        // The add button is pressed only after the grouped list has loaded.
        await(() -> groups.<ListView>findViewById(R.id.set_wakeword_listview).getAdapter().getCount() > 0);
        groups.findViewById(R.id.base_title_add).performClick();
        CustomAwakeningWordsActivity custom = open(groups, CustomAwakeningWordsActivity.class);
        ((TextView) custom.findViewById(R.id.edit_text)).setText("音箱管家");
        custom.findViewById(R.id.base_title_save).performClick();
        await(custom::isFinishing);
        assertEquals("音箱管家", SettingsArea.get().wakeWord());
        // After saving, the custom screen starts AboutDINGDONGActivity, and getNextStartedActivity
        // also takes that intent off the queue.
        assertEquals(AboutDINGDONGActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVoiceIsChosenAuditionedAndItsSpeedSaved() throws Exception {
        SetTTSActivity voices = Robolectric.buildActivity(SetTTSActivity.class).setup().get();
        ListView list = voices.findViewById(R.id.set_tts_listview);
        // Three voices come from the server before any row is read.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("小燕" + voices.getString(R.string.cloud_pronunciation) + "  " + voices.getString(R.string.youth_girl),
                texts(row(list, 0)).replace("试听", ""));
        assertEquals("楠楠活泼童声", texts(row(list, 2)).replace("试听", ""));
        View feng = row(list, 1);
        ((RadioButton) feng.findViewById(R.id.tts_select)).setChecked(true);
        // This click on row 1, checked just before, both selects the voice and sends an audition,
        // so the wait needs the current voice and a recorded audition.
        feng.findViewById(R.id.tts_play).performClick();
        await(() -> "xiaofeng".equals(SettingsArea.get().currentVoice()) && SettingsArea.get().auditioned() != null);
        // ApiServer.string reads the named field of the audition record, here the voice id.
        assertEquals("xiaofeng", ApiServer.string(SettingsArea.get().auditioned(), "id"));

        // A click on a row opens the detail screen for that voice, here the third one.
        list.performItemClick(null, 2, 2);
        TTSSettingActivity setting = open(voices, TTSSettingActivity.class);
        assertEquals("楠楠", text(setting, R.id.tv_name));
        SeekBar speed = setting.findViewById(R.id.speed_seekBar);
        // The seek bar starts from the voice's stored speed.
        assertEquals(10, speed.getProgress());
        speed.setProgress(30);
        // setProgress from code never calls onStopTrackingTouch, and that callback is where the
        // screen sends the new speed, so it is invoked by hand.
        stopTracking(speed);
        // Progress 30 arrives on the speaker as speed "80" for this voice, and opening its
        // settings has also made it the current voice.
        await(() -> "80".equals(ApiServer.string(SettingsArea.get().voice("nannan"), "speed")));
        assertEquals("nannan", SettingsArea.get().currentVoice());
    }

    @Test
    public void aVoiceIsRefusedOnOldFirmware() throws Exception {
        VboxPrefs.getInstance().setVboxVersion("3.07.100");
        SetTTSActivity voices = Robolectric.buildActivity(SetTTSActivity.class).setup().get();
        ListView list = voices.findViewById(R.id.set_tts_listview);
        await(() -> list.getAdapter().getCount() == 3);
        ((RadioButton) row(list, 1).findViewById(R.id.tts_select)).setChecked(true);
        // On firmware older than the screen accepts, checking a voice shows the version-too-low
        // toast instead of sending a command.
        assertEquals(voices.getString(R.string.vbox_version_low), toast());
        // Running the looper lets any queued command go out, so the unchanged voice below is a
        // real refusal and not just a delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("xiaoyan", SettingsArea.get().currentVoice());
    }

    @Test
    public void theIdleShutdownAndTheDialogueTimeAreSetOnTheSpeaker() throws Exception {
        SelfSettingA3NewActivity a3 = Robolectric.buildActivity(SelfSettingA3NewActivity.class).setup().get();
        // Waits for the loaded value, which after the reset is the never label.
        await(() -> a3.getString(R.string.never).equals(text(a3, R.id.idle_duration_text)));
        a3.findViewById(R.id.idle_layout).performClick();
        IdleShutdownActivity idle = open(a3, IdleShutdownActivity.class);
        idle.findViewById(R.id.idle_duration_15_layout).performClick();
        giveBack(idle, a3);
        assertEquals("15分钟", text(a3, R.id.idle_duration_text));
        // The 15-minute choice reaches the speaker in seconds: 15 × 60 = 900.
        await(() -> "900".equals(SettingsArea.get().setting("auto_shutdown")));

        SelfSettingNewActivity advanced = Robolectric.buildActivity(SelfSettingNewActivity.class).setup().get();
        // The dialogue duration starts at its 30-second label after the reset.
        await(() -> advanced.getString(R.string.duration_30).equals(text(advanced, R.id.aiui_duration_text)));
        // offline the play tips switch shows off; back online a tap turns them on (auto pause, off, is the marker)
        CloudCommandManager manager = CloudCommandManager.getInstance();
        cloud.dropConnections();
        await(() -> !manager.isConnected());
        // Running the looper lets the screen handle the disconnect before the device connects
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        manager.connectDevice(cloud.speaker.sn, cloud.speaker.vboxId, "a8-user", false);
        await(manager::isConnected);
        advanced.findViewById(R.id.play_tips_switch).performClick();
        advanced.findViewById(R.id.auto_stop_layout_tips_switch).performClick();
        await(() -> "1".equals(SettingsArea.get().setting("auto_pause")));
        // Read without waiting: the play tips click went out before the auto pause click, whose
        // arrival was just awaited.
        assertEquals("1", SettingsArea.get().setting("playtips"));
        advanced.findViewById(R.id.play_tips_switch).performClick();
        // A second click turns play tips off again.
        await(() -> "0".equals(SettingsArea.get().setting("playtips")));
        advanced.findViewById(R.id.aiui_layout).performClick();
        AiuiTimeChooseActivity aiui = open(advanced, AiuiTimeChooseActivity.class);
        aiui.findViewById(R.id.aiui_duration_60_layout).performClick();
        giveBack(aiui, advanced);
        assertEquals("1分钟", text(advanced, R.id.aiui_duration_text));
        // The 60-second choice shows a one-minute label, and the speaker gets both the timeout and
        // the feature switched on.
        await(() -> "60".equals(SettingsArea.get().setting("aiui_timeout")) && "1".equals(SettingsArea.get().setting("aiui")));
    }

    @Test
    public void nothingIsSentWhileTheSpeakerIsOffline() throws Exception {
        // Unbinding the current device makes the app treat the speaker as offline for this test.
        CloudCommandManager.getInstance().clearCurrentDevice();
        IdleShutdownActivity idle = Robolectric.buildActivity(IdleShutdownActivity.class).setup().get();
        idle.findViewById(R.id.idle_duration_60_layout).performClick();
        // The screen stays open and shows the offline toast instead of sending, so auto_shutdown
        // keeps its reset value.
        assertFalse(idle.isFinishing());
        assertEquals(idle.getString(R.string.vbox_offline_forbiden), toast());
        assertEquals("0", SettingsArea.get().setting("auto_shutdown"));
    }

    @Test
    public void theAppUpdateIsFetchedAndInstalledAndTheSpeakerRunsTheNewestFirmware() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VersionUpdateActivity versions = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
        // The speaker version and both new-version labels come from separate requests, so all
        // three are awaited together.
        await(() -> "3.07.320".equals(text(versions, R.id.vbox_version))
                && versions.getString(R.string.find_new_version).equals(text(versions, R.id.update_vbox_text))
                && versions.getString(R.string.find_new_version).equals(text(versions, R.id.update_phone_text)));
        versions.findViewById(R.id.update_phone_text).performClick();
        // TipADialog is an activity started from the application context, so its intent is taken
        // from the application's queue.
        TipADialog phoneTip = Robolectric.buildActivity(TipADialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("9.9.0", ((TextView) phoneTip.findViewById(R.id.update_dialog_mesg_tv)).getText().toString());
        phoneTip.findViewById(R.id.update_yes_btn).performClick();
        Intent[] install = new Intent[1];
        // A one-element array lets the lambda keep the intent it finds; it appears only once the
        // package download ends.
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file must hold exactly what the server served for that version.
        assertEquals("speaker app 9.9.0", new String(java.nio.file.Files.readAllBytes(
                new java.io.File(install[0].getData().getPath()).toPath()), "UTF-8"));

        // the two buttons take no click within a second of the last
        Thread.sleep(1100);
        // Clicked after the pause, so the click guard lets it through.
        versions.findViewById(R.id.update_vbox_text).performClick();
        TipADialog tip = Robolectric.buildActivity(TipADialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(versions.getString(R.string.find_vbox_newversion), ((TextView) tip.findViewById(R.id.update_dialog_title)).getText().toString());
        tip.findViewById(R.id.update_yes_btn).performClick();
        assertTrue(tip.isFinishing());
        // The label counts up to 100% as the firmware upgrade runs.
        await(() -> "100%".equals(text(versions, R.id.update_vbox_text)));
        assertEquals(versions.getString(R.string.vbox_upgrad_tip), toast());
        // The speaker now reports the newest firmware the server offers.
        assertEquals("3.08.100", SettingsArea.get().firmware());
    }

    @Test
    public void homeAndSpeakerAddressesArePickedOnTheMapAndKept() throws Exception {
        // A fixed position for the location client; it is set back to null at the end so other
        // tests don't inherit it.
        LocationClient.setLocation(new BDLocation(31.8210, 117.1295, 20, "中国"));
        ServiceHelpActivity help = Robolectric.buildActivity(ServiceHelpActivity.class).setup().get();
        // Nothing is saved yet, so the home label shows the unset text.
        assertEquals("未设置", text(help, R.id.service_home_tv));

        help.findViewById(R.id.service_home_layout).performClick();
        SelectAddressActivity home = open(help, SelectAddressActivity.class);
        ListView near = home.findViewById(R.id.select_near_listview);
        // the map centre, then the known places near it
        await(() -> near.getAdapter().getCount() == 2);
        // Index 1 is the first known place after the map centre.
        near.performItemClick(null, 1, 1);
        home.findViewById(R.id.base_title_commit).performClick();
        await(() -> home.isFinishing());
        assertEquals("科大讯飞", text(help, R.id.service_home_tv));
        // The home address is stored on the server under the speaker serial plus the home key.
        await(() -> ApiServer.start().kind("devicepoi").containsKey(cloud.speaker.sn + "/家"));

        help.findViewById(R.id.service_vbox_layout).performClick();
        SelectAddressActivity speaker = open(help, SelectAddressActivity.class);
        ((TextView) speaker.findViewById(R.id.vbox_search_edit)).setText("合肥南站");
        ListView suggestions = speaker.findViewById(R.id.select_address_listview);
        // The suggestion list shows only once results come back, here a single match.
        await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 1);
        suggestions.performItemClick(null, 0, 0);
        ListView places = speaker.findViewById(R.id.select_near_listview);
        // Picking a suggestion recenters the map, and the nearby list reloads with the place in
        // row 1; only its first four characters are compared since the row joins more text after
        // the name.
        await(() -> "合肥南站".equals(rowText(places, 1).substring(0, 4)));
        places.performItemClick(null, 1, 1);
        speaker.findViewById(R.id.base_title_commit).performClick();
        await(() -> speaker.isFinishing());
        // The speaker's location is saved with the chosen place as its alias.
        await(() -> "合肥南站".equals(ApiServer.string(SettingsArea.get().location(), "alias")));
        assertEquals("合肥南站", text(help, R.id.service_vbox_tv));

        ServiceHelpActivity later = Robolectric.buildActivity(ServiceHelpActivity.class).setup().get();
        // A fresh screen loads both addresses from the server, which shows that they were saved
        // and not only kept in memory.
        await(() -> "科大讯飞".equals(text(later, R.id.service_home_tv)) && "合肥南站".equals(text(later, R.id.service_vbox_tv)));
        assertEquals("未设置", text(later, R.id.service_company_tv));
        LocationClient.setLocation(null);
    }

    @Test
    public void theSpeakerBluetoothIsOpenedAndConnectsOnlyADeviceThatPairs() throws Exception {
        BlueToothControlActivity bluetooth = Robolectric.buildActivity(BlueToothControlActivity.class).setup().get();
        ListView list = bluetooth.findViewById(R.id.set_wakeword_listview);
        bluetooth.findViewById(R.id.bluetooth_toggle).performClick();
        // Turning Bluetooth on lists devices only after the speaker reports back, so state and row
        // count are awaited together.
        await(() -> SettingsArea.get().bluetoothOn() && list.getAdapter().getCount() == 6);
        // rows: paired title, Kitchen tablet, other title, Anna's phone, Old headset, the footer
        assertEquals("Old headset", rowText(list, 4));
        // The row view is passed as well, for the click handler to use.
        list.performItemClick(row(list, 4), 4, 4);
        await(() -> ShadowDialog.getLatestDialog() instanceof PlayTipsDialog);
        // A device that fails to pair shows the tips dialog and keeps paired state -1.
        assertEquals(-1, SettingsArea.get().pairedState("02:00:00:00:10:03"));

        list.performItemClick(row(list, 3), 3, 3);
        // the phone moves to the paired group, connected
        await(() -> ("Anna's phone" + bluetooth.getString(R.string.connected)).equals(rowText(list, 2)));
        // Pairing moves the device under the paired title as connected, with state 2.
        assertEquals(2, SettingsArea.get().pairedState("02:00:00:00:10:02"));

        bluetooth.findViewById(R.id.bluetooth_toggle).performClick();
        // Turning Bluetooth off hides the list.
        await(() -> list.getVisibility() == View.GONE);
        assertFalse(SettingsArea.get().bluetoothOn());
    }

    @Test
    public void aTvBoxIsFoundAndConnected() throws Exception {
        // The isOpen extra starts the screen with the TV feature off, so the box list is hidden.
        Intent closed = new Intent(RuntimeEnvironment.getApplication(), IflytekTvControlActivity.class).putExtra("isOpen", false);
        IflytekTvControlActivity tv = Robolectric.buildActivity(IflytekTvControlActivity.class, closed).setup().get();
        ListView boxes = tv.findViewById(R.id.set_wakeword_listview);
        assertEquals(View.GONE, boxes.getVisibility());
        tv.findViewById(R.id.iflytektv_toggle).performClick();
        // Two rows once the feature is on: the row before the box and the box itself.
        await(() -> boxes.getVisibility() == View.VISIBLE && boxes.getAdapter().getCount() == 2);
        await(() -> "1".equals(SettingsArea.get().setting("iflytek_tv")));
        assertEquals("Bedroom TV box(127.0.0.22)", rowText(boxes, 1));
        boxes.performItemClick(null, 1, 1);
        await(() -> tv.findViewById(R.id.iflytektv_connected).getVisibility() == View.VISIBLE);
        assertEquals("Bedroom TV box(127.0.0.22)", text(tv, R.id.iflytektv_info));
        assertEquals("tv-2", SettingsArea.get().connectedTvBox());
        // A connected box leaves the list and is shown in the connected view instead.
        assertEquals(1, boxes.getAdapter().getCount());

        tv.findViewById(R.id.iflytektv_toggle).performClick();
        await(() -> "0".equals(SettingsArea.get().setting("iflytek_tv")));
        // Turning the feature off hides the list again.
        assertEquals(View.GONE, boxes.getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // peek leaves the intent queued, so giveBack can still take the same start from the
        // caller.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building with the started intent gives the new screen the extras the caller set.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void giveBack(Activity finished, Activity caller) {
        // The result is taken only from a screen that has already finished.
        assertTrue(finished.isFinishing());
        // The consumed start record supplies the request intent, which receiveResult uses to match
        // the request code the caller started with.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Gets the listener from SeekBar's private field by reflection and calls its stop callback;
     * NoSuchFieldException if the platform's field name differs, NullPointerException if no
     * listener is set.
     */
    static void stopTracking(SeekBar bar) throws Exception {
        java.lang.reflect.Field f = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        f.setAccessible(true);
        ((SeekBar.OnSeekBarChangeListener) f.get(bar)).onStopTrackingTouch(bar);
    }

    /**
     * Fails with ClassCastException if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // With a null convertView the adapter builds a new row on each call, so a row is not the
        // view on screen and changes made to it are lost on the next call; its listeners still run
        // when clicked.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts a list row shows, joined. */
    static String rowText(ListView list, int position) {
        return texts(row(list, position));
    }

    static String texts(View view) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons extend TextView, so their labels count too, as the audition label does.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are joined in layout order with no separator, so a name view followed
                // by a description view reads as one string.
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String toast() {
        // Null when no toast has been shown; the text is read from the toast's custom view, which
        // holds a toast_content TextView.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }

    /** Runs the main looper (and the link's timers) until the condition holds; fails after 30 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, since the looper clock moves only when idleFor
        // advances it.
        long end = System.currentTimeMillis() + 30000;
        // A condition that already holds returns at once without touching the looper.
        while (!condition.call()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            // Advancing the looper clock 100 ms runs posted and delayed tasks, timers included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real-time sleep gives threads off the main looper, such as network replies, time
            // to finish.
            Thread.sleep(20);
        }
    }

    @Test
    public void aCustomWordWithTwoReadingsIsSavedWithThePickedOne() throws Exception {
        SetWakeWordsActivity groups = Robolectric.buildActivity(SetWakeWordsActivity.class).setup().get();
        await(() -> groups.<ListView>findViewById(R.id.set_wakeword_listview).getAdapter().getCount() > 0);
        groups.findViewById(R.id.base_title_add).performClick();
        CustomAwakeningWordsActivity custom = open(groups, CustomAwakeningWordsActivity.class);
        ((TextView) custom.findViewById(R.id.edit_text)).setText("你好小乐");
        custom.findViewById(R.id.base_title_save).performClick();
        // A word with two readings raises a popup to pick one before saving goes on.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ok).performClick();
        await(custom::isFinishing);
        // Saving with the popup's choice completes, and the speaker takes the custom word.
        assertEquals("你好小乐", SettingsArea.get().wakeWord());
    }
}
