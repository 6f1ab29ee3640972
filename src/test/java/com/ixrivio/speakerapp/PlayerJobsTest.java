package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.vbox.android.view.PowerPercentView;
import com.iflytek.vbox.dialog.TwoButtonDialog;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxAccountInfo;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.iflytek.vbox.embedded.player.model.SongEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import standin.AccountArea;
import standin.AlarmArea;
import standin.ApiServer;
import standin.CloudServer;

/** The speaker home, switching speakers, the player, volume and sharing, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    private static ApiServer api;
    private static CloudServer cloud;
    private String user;
    private String phone;

    @BeforeClass
    public static void startStandIns() {
        api = ApiServer.start();
        cloud = CloudServer.start();
    }

    /** A user logged in on Wi-Fi, bound to the stand-in speaker. */
    @Before
    public void logIn() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        ServerConfigLoader.applyDefaults();
        RequestManager.init(RuntimeEnvironment.getApplication());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("base_url", VboxPrefs.getInstance().getBaseUrl()).commit();
        // a phone account, as a registration by SMS makes it
        phone = AccountJobsTest.newPhone();
        user = AccountArea.get().register(phone, "secret1");
        VboxPrefs.getInstance().setJdUserId(user);
        // as the set-up binds it
        JsonObject binding = new JsonObject();
        binding.addProperty("user", user);
        binding.addProperty("vbox", cloud.speaker.sn);
        binding.addProperty("vboxid", cloud.speaker.vboxId);
        api.kind("uservbox").put(user + "/" + cloud.speaker.vboxId, binding);
    }

    private void bind(String vboxId) {
        JsonObject binding = new JsonObject();
        binding.addProperty("user", user);
        binding.addProperty("vbox", "SN-" + vboxId);
        binding.addProperty("vboxid", vboxId);
        api.kind("uservbox").put(user + "/" + vboxId, binding);
    }

    private static ChangeVboxCommonAdapterActivity pickFromHome(VBOXMainActivity home) throws Exception {
        home.findViewById(R.id.base_title_change).performClick();
        ChangeVboxCommonAdapterActivity list = open(home, ChangeVboxCommonAdapterActivity.class);
        ListView rows = list.findViewById(R.id.current_user_listview);
        await(() -> items(rows) >= 1);
        return list;
    }

    /** The row of the speaker with this id (the rows show nicknames, the list holds the speakers). */
    private static int rowOf(ListView rows, String vboxId) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = ((android.widget.WrapperListAdapter) rows.getAdapter()).getWrappedAdapter().getItem(i);
            if (vboxId.equals(((VboxAccountInfo) item).vboxId)) {
                return i;
            }
        }
        throw new AssertionError(vboxId + " not listed");
    }

    /** The speaker's row shows the tick of the linked speaker. */
    private static boolean ticked(ListView rows, String vboxId) {
        View row = rows.getAdapter().getView(rowOf(rows, vboxId), null, rows);
        return row.findViewById(R.id.user_vbox_checked).getVisibility() == View.VISIBLE;
    }

    /** Opens the row's swipe menu and presses its delete button. */
    private static void deleteRow(ListView rows, int index) {
        View row = rows.getAdapter().getView(index, null, rows);
        ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
        menu.getChildAt(0).performClick();
    }

    /** The view of the shown popup window that holds this view. */
    private static View popupWith(android.app.Activity activity, int id) {
        idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i).findViewById(id) != null) {
                return windows.get(i);
            }
        }
        throw new AssertionError("no popup shown");
    }

    private static int playMode() {
        return cloud.speaker.handle(JsonParser.parseString("{\"cmd\":\"currentstate\"}").getAsJsonObject())
                .get(0).getAsJsonObject("result").get("playmode").getAsInt();
    }

    private static String songId(int index) {
        return ApiServer.string(speakerQueue().get(index).getAsJsonObject(), "songid");
    }

    private static String songName(String id) {
        for (JsonElement song : speakerQueue()) {
            if (id.equals(ApiServer.string(song.getAsJsonObject(), "songid"))) {
                return ApiServer.string(song.getAsJsonObject(), "songname");
            }
        }
        return null;
    }

    /** The speaker's play queue, as it answers the app. */
    private static JsonArray speakerQueue() {
        return cloud.speaker.handle(JsonParser.parseString("{\"cmd\":\"playlist\"}").getAsJsonObject())
                .get(0).getAsJsonObject("result").getAsJsonArray("playlistitem");
    }

    private static void idleFor(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Home connects to the bound speaker and shows it online with its battery, and asleep while it sleeps. */
    @Test
    public void homeShowsTheBoundSpeakerOnlineWithItsBatteryAndAsleep() throws Exception {
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        CloudCommandManager manager = CloudCommandManager.getInstance();
        PowerPercentView battery = home.findViewById(R.id.vbox_power_percent);
        await(() -> manager.isConnected() && battery.getVisibility() == View.VISIBLE);
        // the battery shows with the speaker's next report (coming back to the tab asks for one)
        home.findViewById(R.id.main_tab_menu).performClick();
        home.findViewById(R.id.main_tab_vbox).performClick();
        await(() -> "80".equals(battery.getContentDescription()));
        assertEquals(cloud.speaker.vboxId, VboxPrefs.getInstance().getNowLinkVboxId());
        assertEquals(View.GONE, home.findViewById(R.id.vbox_vbox_unlink_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.vbox_vbox_power).getVisibility());
        // the speaker goes to sleep (by voice or the sleep timer): home shows it asleep, then awake
        manager.setSleepMode(0);
        await(() -> home.findViewById(R.id.vbox_sleep_layout).getVisibility() == View.VISIBLE);
        manager.setSleepMode(1);
        await(() -> !AlarmArea.get().isAsleep());
        manager.requestCurrentVboxState();
        await(() -> home.findViewById(R.id.vbox_sleep_layout).getVisibility() != View.VISIBLE);
    }

    /** Home closed while the speaker sleeps stops its sleep animation. */
    @Test
    public void homeClosedWhileTheSpeakerSleepsStopsItsSleepAnimation() throws Exception {
        ActivityController<VBOXMainActivity> screen = Robolectric.buildActivity(VBOXMainActivity.class).setup();
        CloudCommandManager manager = CloudCommandManager.getInstance();
        await(manager::isConnected);
        manager.setSleepMode(0);
        await(() -> screen.get().findViewById(R.id.vbox_sleep_layout).getVisibility() == View.VISIBLE);
        ImageView frames = screen.get().findViewById(R.id.sleep_z_img);
        screen.pause().stop().destroy();
        Drawable frame = frames.getDrawable();
        idleFor(1000);
        assertSame(frame, frames.getDrawable());
        manager.setSleepMode(1);
        await(() -> !AlarmArea.get().isAsleep());
    }

    /** A new instruction notice of the speaker shows on home until the user closes it. */
    @Test
    public void homeShowsTheSpeakersNoticeUntilClosed() throws Exception {
        JsonObject notice = new JsonObject();
        notice.addProperty("uuid", "n1");
        notice.addProperty("title", "Alarm set");
        notice.add("details", JsonParser.parseString("[\"7:00 tomorrow\"]"));
        notice.addProperty("isnew", "1");
        api.kind("vboxinstr").put(user + "/n1", notice);
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        await(() -> "Alarm set:7:00 tomorrow".equals(text(home, R.id.vbox_bj_text)));
        home.findViewById(R.id.command_cancel).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.vbox_bj).getVisibility());
        await(() -> "0".equals(notice.get("isnew").getAsString()));
    }

    /** Home looks up the user's accounts (its phone, a partner account that is not VIP), the speakers' mapped ids and the speaker's version. */
    @Test
    public void homeLooksUpTheUsersAccountsMappedIdsAndSpeakerVersion() throws Exception {
        AccountArea.get().bindAccount(user, "3", "qq-" + phone);
        VboxPrefs.getInstance().setVboxVersion("");
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        await(() -> ("qq-" + phone).equals(text(home, R.id.wx_action_nickname_no)));
        assertEquals("0", VboxPrefs.getInstance().getQqVip());
        assertEquals(View.VISIBLE, home.findViewById(R.id.xw_action_no_layout).getVisibility());
        assertEquals(phone, VboxPrefs.getInstance().getVboxBindPhone());
        await(() -> ("m-" + cloud.speaker.vboxId).equals(VboxPrefs.getInstance().getPreference(cloud.speaker.vboxId)));
        await(() -> CloudCommandManager.getInstance().isConnected() && "3.07.320".equals(VboxPrefs.getInstance().getVboxVersion()));
        // the call service, not opened yet: home offers to open it
        home.findViewById(R.id.afanty_call).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(OpenCallServiceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home's leave-message button refuses a speaker too old for messages, and once it is new enough opens the message page for it. */
    @Test
    public void leavingAMessageFromHomeNeedsANewEnoughSpeaker() throws Exception {
        VboxPrefs.getInstance().setVboxVersion("");
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        await(() -> CloudCommandManager.getInstance().isConnected() && !VboxPrefs.getInstance().getVboxVersion().isEmpty()
                && !VboxPrefs.getInstance().getPreference(cloud.speaker.vboxId).isEmpty());
        home.findViewById(R.id.leave_message_afanty).performClick();
        assertEquals(home.getString(R.string.vbox_version_low), toast());
        // the speaker, updated, reports its info
        JsonObject info = new JsonObject();
        info.addProperty("vboxVersion", "3.12.200");
        JsonObject report = new JsonObject();
        report.addProperty("cmd", CloudCommandManager.CMD_VBOX_INFO);
        report.addProperty("vboxid", cloud.speaker.vboxId);
        report.addProperty("sn", cloud.speaker.sn);
        report.add("result", info);
        cloud.push(report);
        await(() -> "3.12.200".equals(VboxPrefs.getInstance().getVboxVersion()));
        home.findViewById(R.id.leave_message_afanty).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(com.ixrivio.speakerapp.activity.LeaveMessageH5Activity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("html_url");
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/.*message/index\\.html#/\\?deviceId=m-" + cloud.speaker.vboxId
                + "&phoneNumber=" + phone + "&token=lm-\\w+&deviceType=2"));
    }

    /** From home the user opens the speaker list and switches to another bound speaker, and back. */
    @Test
    public void theUserSwitchesBetweenBoundSpeakers() throws Exception {
        bind("20061700000002");
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        CloudCommandManager manager = CloudCommandManager.getInstance();
        await(() -> manager.isConnected() && cloud.speaker.vboxId.equals(VboxPrefs.getInstance().getNowLinkVboxId()));
        ChangeVboxCommonAdapterActivity list = pickFromHome(home);
        ListView rows = list.findViewById(R.id.current_user_listview);
        assertEquals(2, items(rows));
        assertTrue(ticked(rows, cloud.speaker.vboxId) && !ticked(rows, "20061700000002"));
        int other = rowOf(rows, "20061700000002");
        rows.performItemClick(null, other, 0);
        giveBack(list, home);
        // the other speaker is not on the relay: home shows it offline
        await(() -> "20061700000002".equals(VboxPrefs.getInstance().getNowLinkVboxId())
                && home.findViewById(R.id.vbox_vbox_unlink_layout).getVisibility() == View.VISIBLE);
        ChangeVboxCommonAdapterActivity again = pickFromHome(home);
        ListView rows2 = again.findViewById(R.id.current_user_listview);
        assertTrue(ticked(rows2, "20061700000002") && !ticked(rows2, cloud.speaker.vboxId));
        rows2.performItemClick(null, rowOf(rows2, cloud.speaker.vboxId), 0);
        giveBack(again, home);
        await(() -> manager.isConnected() && home.findViewById(R.id.vbox_vbox_unlink_layout).getVisibility() == View.GONE);
    }

    /** Deleting a speaker lists the services it takes away; deleting the one in use moves to the next, the last one to set-up. */
    @Test
    public void deletingSpeakersMovesToTheNextThenToSetUp() throws Exception {
        bind("20061700000002");
        JsonObject weather = new JsonObject();
        weather.addProperty("bizid", "k501");
        api.kind("openskills").put(user + "/k501", weather);
        VboxPrefs.getInstance().setNowLinkVboxId(cloud.speaker.vboxId);
        VboxPrefs.getInstance().setLinkVboxName(cloud.speaker.sn, false);
        ChangeVboxCommonAdapterActivity list = Robolectric.buildActivity(ChangeVboxCommonAdapterActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.current_user_listview);
        await(() -> items(rows) == 2);
        deleteRow(rows, rowOf(rows, cloud.speaker.vboxId));
        await(() -> ShadowDialog.getLatestDialog() instanceof TwoButtonDialog);
        TwoButtonDialog confirm = (TwoButtonDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("Weather"));
        confirm.findViewById(R.id.reset_yes_btn).performClick();
        await(() -> items(rows) == 1);
        assertFalse(api.kind("uservbox").containsKey(user + "/" + cloud.speaker.vboxId));
        assertEquals("20061700000002", VboxPrefs.getInstance().getNowLinkVboxId());
        // the last one, with no service opened: a plain confirmation, then set-up
        api.kind("openskills").remove(user + "/k501");
        deleteRow(rows, 0);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        // with no speaker heard on the LAN the user is sent to set up one, else to find it
        Class<?> next = CloudCommandManager.getInstance().getAvailableLocalDevices().isEmpty()
                ? YouthLinkNetStart.class : FindVboxActivity.class;
        ok.performClick();
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(api.kind("uservbox").keySet().stream().noneMatch(k -> k.startsWith(user + "/")));
    }

    /** Home links the last linked speaker again when the account also holds a model this app does not run. */
    @Test
    public void homeKeepsTheLinkedSpeakerPastAModelItDoesNotRun() throws Exception {
        bind("20061700000002");
        // the unsupported one is bound so that the server lists a supported speaker after it
        JsonObject last;
        for (int n = 0; ; n++) {
            String id = "2006170000010" + n;
            bind(id);
            api.kind("uservbox").get(user + "/" + id).addProperty("mode", "X1");
            List<JsonObject> mine = new java.util.ArrayList<>();
            for (JsonObject b : api.kind("uservbox").values()) {
                if (user.equals(ApiServer.string(b, "user"))) {
                    mine.add(b);
                }
            }
            last = mine.get(mine.size() - 1);
            if (!id.equals(ApiServer.string(last, "vboxid"))) {
                break;
            }
            api.kind("uservbox").remove(user + "/" + id);
        }
        String lastSn = ApiServer.string(last, "vbox");
        VboxPrefs.getInstance().setNowLinkVboxId(ApiServer.string(last, "vboxid"));
        VboxPrefs.getInstance().setLinkVboxName(cloud.speaker.sn.equals(lastSn) ? "SN-20061700000002" : cloud.speaker.sn, false);
        Robolectric.buildActivity(VBOXMainActivity.class).setup();
        await(() -> lastSn.equals(VboxPrefs.getInstance().getLinkVboxName(false)));
    }

    /** The settings' speaker manager makes a tapped speaker the linked one, and its delete moves the link to the next. */
    @Test
    public void theSpeakerManagerLinksAndDeletesSpeakers() throws Exception {
        bind("20061700000002");
        VboxPrefs.getInstance().setLinkVboxName(cloud.speaker.sn, false);
        VBOXManagerActivity manager = Robolectric.buildActivity(VBOXManagerActivity.class).setup().get();
        ListView rows = manager.findViewById(R.id.vbox_manager_vbox_lv);
        await(() -> items(rows) == 2);
        rows.performItemClick(null, rowOf(rows, "20061700000002"), 0);
        assertEquals("SN-20061700000002", VboxPrefs.getInstance().getLinkVboxName(false));
        manager.findViewById(R.id.vbox_manager_edit_tv).performClick();
        deleteRow(rows, rowOf(rows, "20061700000002"));
        await(() -> items(rows) == 1);
        assertFalse(api.kind("uservbox").containsKey(user + "/20061700000002"));
        assertEquals(cloud.speaker.sn, VboxPrefs.getInstance().getLinkVboxName(false));
    }

    /** The account's speaker list links a tapped speaker, still after home's refresh; deleting the linked one links the next. */
    @Test
    public void theAccountsSpeakerListLinksAndDeletesSpeakers() throws Exception {
        bind("20061700000002");
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        await(() -> CloudCommandManager.getInstance().isConnected() && cloud.speaker.vboxId.equals(VboxPrefs.getInstance().getNowLinkVboxId()));
        JsonObject nickname = new JsonObject();
        nickname.addProperty("nickname", "Kitchen");
        api.kind("vboxnickname").put("SN-20061700000002", nickname);
        CurrentVboxManagerActivity list = Robolectric.buildActivity(CurrentVboxManagerActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.current_user_listview);
        await(() -> items(rows) == 2);
        assertEquals("Kitchen", ((TextView) rows.getAdapter().getView(rowOf(rows, "20061700000002"), null, rows)
                .findViewById(R.id.user_vbox_nickname)).getText().toString());
        rows.performItemClick(null, rowOf(rows, "20061700000002"), 0);
        // home's refresh selects the tapped speaker, which is not on the relay: home shows it offline
        await(() -> home.findViewById(R.id.vbox_vbox_unlink_layout).getVisibility() == View.VISIBLE);
        assertEquals("SN-20061700000002", VboxPrefs.getInstance().getLinkVboxName(false));
        await(() -> ticked(rows, "20061700000002") && !ticked(rows, cloud.speaker.vboxId));
        deleteRow(rows, rowOf(rows, "20061700000002"));
        await(() -> items(rows) == 1);
        assertFalse(api.kind("uservbox").containsKey(user + "/20061700000002"));
        assertEquals(cloud.speaker.sn, VboxPrefs.getInstance().getLinkVboxName(false));
    }

    /** The player shows the speaker's song, steps through the queue, pauses, changes mode and plays a row of the queue. */
    @Test
    public void thePlayerFollowsAndDrivesTheSpeaker() throws Exception {
        connect(cloud);
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity player = screen.get();
        await(() -> songName(cloud.speaker.currentSongId()).equals(text(player, R.id.tv_title)));
        String first = cloud.speaker.currentSongId();
        player.findViewById(R.id.play_next).performClick();
        await(() -> !first.equals(cloud.speaker.currentSongId())
                && songName(cloud.speaker.currentSongId()).equals(text(player, R.id.tv_title)));
        await(() -> cloud.speaker.playState() == CloudCommandManager.PLAY_STATE_PLAYING);
        idleFor(3100);
        player.findViewById(R.id.paly_playorpause).performClick();
        await(() -> cloud.speaker.playState() == CloudCommandManager.PLAY_STATE_PAUSED);
        // the queue page lists the speaker's queue; a row plays on the speaker
        ListView queue = player.findViewById(R.id.show_playlist_listview);
        await(() -> items(queue) == speakerQueue().size() && items(queue) > 2);
        String third = songId(2);
        queue.performItemClick(null, 2, 0);
        await(() -> third.equals(cloud.speaker.currentSongId()) && songName(third).equals(text(player, R.id.tv_title)));
        // the phone turned: the screen is built again and still follows the speaker
        PlayActivity turned = screen.recreate().get();
        await(() -> songName(third).equals(text(turned, R.id.tv_title)));
    }

    /** Rules: the mode button cycles order, random, single on the speaker; a sleeping speaker takes no transport command. */
    @Test
    public void thePlayModeCyclesAndASleepingSpeakerRefusesTransport() throws Exception {
        connect(cloud);
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class).setup().get();
        await(() -> songName(cloud.speaker.currentSongId()).equals(text(player, R.id.tv_title)));
        java.util.Map<Integer, Integer> next = java.util.Map.of(2, 4, 4, 5, 5, 2);
        java.util.Map<Integer, Integer> tip = java.util.Map.of(4, R.string.play_mode_order, 5, R.string.play_mode_random,
                2, R.string.play_mode_single);
        await(() -> next.containsKey(playMode()));
        for (int i = 0; i < 3; i++) {
            int mode = next.get(playMode());
            idleFor(3100);
            player.findViewById(R.id.play_mode).performClick();
            await(() -> playMode() == mode);
            assertEquals(player.getString(tip.get(mode)), toast());
        }
        CloudCommandManager.getInstance().setSleepMode(0);
        await(() -> CloudCommandManager.getInstance().isPlayingMode);
        String song = cloud.speaker.currentSongId();
        player.findViewById(R.id.play_next).performClick();
        assertEquals(player.getString(R.string.vbox_offline_sleep), toast());
        idleFor(500);
        assertEquals(song, cloud.speaker.currentSongId());
        CloudCommandManager.getInstance().setSleepMode(1);
        await(() -> !CloudCommandManager.getInstance().isPlayingMode);
    }

    /** The like button likes the playing song and a second tap unlikes it; add-to-list puts it in a picked own list. */
    @Test
    public void theCurrentSongIsLikedAndAddedToAList() throws Exception {
        connect(cloud);
        VboxPrefs.getInstance().setJdUserId(user);
        JsonObject trip = standin.MyMusicArea.get().lists(user).get(0).deepCopy();
        trip.addProperty("playlistno", "trip-" + user);
        trip.addProperty("playlistname", "Road trip");
        trip.addProperty("playlisttype", "0");
        standin.MyMusicArea.get().lists(user).add(trip);
        // the user has a catalogue list played (as from the browse screens)
        CloudCommandManager.getInstance().playSongListEntity(
                new com.iflytek.vbox.embedded.player.model.SongListEntity("c01", "Hot songs", 1, 3, "1"), null);
        await(() -> "s1001".equals(cloud.speaker.currentSongId()));
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class).setup().get();
        await(() -> "Morning Light".equals(text(player, R.id.tv_title)));
        android.widget.ImageView like = player.findViewById(R.id.play_add_to_like);
        JsonArray liked = standin.MyMusicArea.get().lists(user).get(0).getAsJsonArray("songs");
        for (boolean on : new boolean[] {true, false}) {
            like.performClick();
            await(() -> liked.toString().contains("\"s1001\"") == on);
            // the player, opened again, shows the state the server keeps
            PlayActivity again = Robolectric.buildActivity(PlayActivity.class).setup().get();
            android.widget.ImageView shown = again.findViewById(R.id.play_add_to_like);
            int icon = on ? R.drawable.player_like_click : R.drawable.player_unlike_click;
            await(() -> shadowOf(shown.getDrawable()).getCreatedFromResId() == icon);
        }
        player.findViewById(R.id.play_add_to_menu).performClick();
        ListView lists = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                popupWith(player, R.id.add_to_playlist_listview).findViewById(R.id.add_to_playlist_listview)).getRefreshableView();
        await(() -> items(lists) == 2);
        int row = rowText(lists, 0).contains("Road trip") ? 0 : 1;
        lists.performItemClick(null, row(lists, row), 0);
        await(() -> (player.getString(R.string.have_add_to) + "Road trip").equals(toast()));
        assertTrue(trip.getAsJsonArray("songs").toString().contains("\"s1001\""));
    }

    /** The player's volume popup sets the speaker's volume, and the volume keys step it there and on other screens. */
    @Test
    public void theVolumePopupAndKeysSetTheSpeakersVolume() throws Exception {
        connect(cloud);
        ActivityController<PlayActivity> control = Robolectric.buildActivity(PlayActivity.class).setup();
        PlayActivity player = control.get();
        await(() -> songName(cloud.speaker.currentSongId()).equals(text(player, R.id.tv_title)));
        player.findViewById(R.id.play_voice).performClick();
        View popup = popupWith(player, R.id.voice_seekbar);
        popup.findViewById(R.id.iv_max_volume).performClick();
        await(() -> cloud.speaker.volume() == 24);
        player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        await(() -> cloud.speaker.volume() == 23);
        assertEquals(23, ((SeekBar) popup.findViewById(R.id.voice_seekbar)).getProgress());
        popup.findViewById(R.id.iv_min_volume).performClick();
        await(() -> cloud.speaker.volume() == 0);
        control.pause().stop().destroy();
        // any other screen: the keys step the speaker's volume from what it last reported
        ActivityController<VboxTimingActivity> other = Robolectric.buildActivity(VboxTimingActivity.class).setup();
        CloudCommandManager.getInstance().requestCurrentVboxState();
        await(() -> CloudCommandManager.getInstance().vboxVolume == 0);
        idleFor(3100);
        other.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        await(() -> cloud.speaker.volume() == 1);
    }

    /** Sharing the playing song offers WeChat, Moments and Weibo; with neither app installed each says so. */
    @Test
    public void sharingASongShowsEachServicesAnswer() throws Exception {
        connect(cloud);
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class).setup().get();
        await(() -> songName(cloud.speaker.currentSongId()).equals(text(player, R.id.tv_title)));
        int[] services = {R.id.share_wx, R.id.share_friend, R.id.share_sina};
        int[] answers = {R.string.uninstall_wx_app, R.string.uninstall_wx_app, R.string.weibosdk_demo_not_support_api_hint};
        for (int i = 0; i < services.length; i++) {
            player.findViewById(R.id.play_share).performClick();
            View popup = popupWith(player, R.id.share_wx);
            popup.findViewById(services[i]).performClick();
            assertEquals(player.getString(answers[i]), toast());
        }
        // a share's answer that the Weibo app sends back (here: failed) shows on the result screen, which closes
        Intent answer = new Intent(player, ShareResultActivity.class)
                .putExtra("_weibo_resp_errcode", 2).putExtra("_weibo_resp_errstr", "not signed in");
        ShareResultActivity result = Robolectric.buildActivity(ShareResultActivity.class, answer).setup().get();
        assertEquals(player.getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: not signed in", toast());
        assertTrue(result.isFinishing());
    }

    @Test
    public void aSongPlaysFromItsUriNotItsPicture() {
        SongEntity song = new SongEntity("s1001", "", "Morning Light", "Lena Hart",
                "http://127.0.0.1:18760/media/s1001.mp3", "", "", 1f, 2, "", "",
                "http://127.0.0.1:18760/img/s1001.png", 0, "");
        assertEquals("http://127.0.0.1:18760/media/s1001.mp3", song.getPlayUrl());
    }
}
