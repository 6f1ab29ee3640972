/*
 * Drives the broadcast screens end to end under Robolectric, using the helpers statically imported
 * from AlarmJobsSteps. Each test builds an activity, clicks through to the next screen, and checks
 * the rows shown, a toast, or the song id that cloud.speaker reports as current. ApiServer and
 * CloudServer start once for the class and are shared by all four tests, while connect runs before
 * each test against the same cloud object. Several tests write VboxPrefs values (area province,
 * partner VIP flag and info, code) that later screens read, so those writes must come before the
 * clicks that depend on them. The station ids b401, b402 and b403 tie a clicked row to the
 * playback check.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.songlist.XwFindActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.CloudServer;
import standin.MyMusicArea;

/** Live broadcasts from the broadcast channel and the station picker; the partner's VIP pages behind their licence. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobTest {
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        // Only the CloudServer handle is kept, because the tests query its speaker; ApiServer is
        // only started.
        ApiServer.start();
        cloud = CloudServer.start();
    }

    @Before
    public void connectToTheSpeaker() throws Exception {
        // Runs before each test with the one class-wide cloud, so any state an earlier test left
        // in cloud carries over.
        connect(cloud);
    }

    /** The answer to a collection the test makes as the player's collect button does; not read. */
    private static final VboxApiClient.ResponseCallback<TypeTokenHolder> NO_ANSWER = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
        // All three bodies are empty because the test checks the outcome of each collect through
        // MyMusicArea, not through this callback.
        public void onError(com.android.volley.VolleyError error) {
        }

        public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
        }

        public void onResult(ResponseWrapper<TypeTokenHolder> response) {
        }
    };

    /** The feed's section of the broadcast kind (type 6) opens in the page its list layout starts. */
    private static XwFindActivity broadcastChannel() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the feed row is looked up.
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        // Borrows RadioRanksJobTest's feedRow helper to reach the feed row at position 5 and
        // clicks its xw_layout, which starts XwFindActivity.
        RadioRanksJobTest.feedRow(home, 5).findViewById(R.id.xw_layout).performClick();
        return open(home, XwFindActivity.class);
    }

    private static ListView list(Activity screen, int id) {
        // The ids name PullToRefreshListView wrappers; getRefreshableView unwraps the inner
        // ListView that holds the rows and adapter. A view of another type under that id would
        // throw ClassCastException.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    @Test
    public void theBroadcastChannelListsHotCountryAndLocalStationsWhichPlay() throws Exception {
        XwFindActivity channel = broadcastChannel();
        ListView hot = list(channel, R.id.vbox_music_listview);
        // The hot list loads asynchronously, so the count of three is awaited before any row is
        // read.
        await(() -> items(hot) == 3);
        assertTrue(rowText(hot, 2).contains("Music Wave"));
        // The click goes to row(hot, 2), the row whose Music Wave text was checked just above;
        // b403 is then expected as the current song.
        hot.performItemClick(null, row(hot, 2), 0);
        await(() -> "b403".equals(cloud.speaker.currentSongId()));
        // The head's more button opens BroadCastHotActivity, whose list lives under
        // tag_songlist_listview rather than vbox_music_listview.
        channel.findViewById(R.id.broadcast_head_hot_more).performClick();
        BroadCastHotActivity more = open(channel, BroadCastHotActivity.class);
        ListView hotStations = list(more, R.id.tag_songlist_listview);
        await(() -> items(hotStations) == 3);
        hotStations.performItemClick(null, row(hotStations, 1), 0);
        await(() -> "b402".equals(cloud.speaker.currentSongId()));
        channel.findViewById(R.id.broadcast_head_country).performClick();
        // The country entry opens BroadCastInfoActivity with the National title; the local entry
        // below opens the same class.
        BroadCastInfoActivity country = open(channel, BroadCastInfoActivity.class);
        assertEquals(channel.getString(R.string.National), text(country, R.id.base_title));
        ListView all = list(country, R.id.vbox_music_listview);
        await(() -> items(all) == 3);
        all.performItemClick(null, row(all, 0), 0);
        await(() -> "b401".equals(cloud.speaker.currentSongId()));
        // the local stations need the speaker's province: without it only a toast
        VboxPrefs.getInstance().setVboxAreaProvince("");
        channel.findViewById(R.id.broadcast_head_local).performClick();
        // The toast text is compared literally, so a change to the app's string breaks this check.
        assertEquals("未获取到定位信息", toast());
        // With a province stored, the same click opens BroadCastInfoActivity instead, listing one
        // station, Music Wave.
        VboxPrefs.getInstance().setVboxAreaProvince("广东");
        channel.findViewById(R.id.broadcast_head_local).performClick();
        BroadCastInfoActivity local = open(channel, BroadCastInfoActivity.class);
        ListView south = list(local, R.id.vbox_music_listview);
        await(() -> items(south) == 1);
        assertTrue(rowText(south, 0).contains("Music Wave"));
    }

    @Test
    public void theStationPickerPlaysAProvincesStationOrHandsItToTheAlarm() throws Exception {
        // The first test of this class leaves a province stored in the shared VboxPrefs, so it is
        // cleared here before the picker is built.
        VboxPrefs.getInstance().setVboxAreaProvince("");
        BroadcastActivity picker = Robolectric.buildActivity(BroadcastActivity.class).setup().get();
        ListView keys = (ListView) picker.findViewById(R.id.broadcast_listview);
        // getView(0, null, keys) builds row 0 straight from the adapter, so its text is read
        // without the list being laid out.
        assertEquals("全国", texts(keys.getAdapter().getView(0, null, keys)));
        assertEquals("北京", texts(keys.getAdapter().getView(2, null, keys)));
        // Position 2 is passed directly here, without row(), and opens the detail for the third
        // key.
        keys.performItemClick(null, 2, 0);
        BroadCastDetailActivity north = open(picker, BroadCastDetailActivity.class);
        ListView stations = list(north, R.id.tag_songlist_listview);
        await(() -> items(stations) == 2);
        assertTrue(rowText(stations, 1).contains("Traffic Radio"));
        stations.performItemClick(null, row(stations, 1), 0);
        await(() -> "b402".equals(cloud.speaker.currentSongId()));
        // a province without stations shows the empty view
        keys.performItemClick(null, 3, 0);
        BroadCastDetailActivity none = open(picker, BroadCastDetailActivity.class);
        // The empty province is detected by its empty view turning VISIBLE; the list is then
        // checked to hold zero items.
        await(() -> none.findViewById(R.id.tag_song_list_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, items(list(none, R.id.tag_songlist_listview)));
        // from the alarm's ring choice the chosen station becomes the alarm's ring
        AlarmAddActivity add = Robolectric.buildActivity(AlarmAddActivity.class).setup().get();
        add.findViewById(R.id.alarm_set_ring).performClick();
        AlarmRingChooseActivity rings = open(add, AlarmRingChooseActivity.class);
        rings.findViewById(R.id.alarm_ring_fm_lay).performClick();
        // The same picker class is reached from the alarm's ring choice; key 0 then opens the
        // country detail with three stations.
        BroadcastActivity alarmPicker = open(rings, BroadcastActivity.class);
        ((ListView) alarmPicker.findViewById(R.id.broadcast_listview)).performItemClick(null, 0, 0);
        BroadCastDetailActivity country = open(alarmPicker, BroadCastDetailActivity.class);
        ListView all = list(country, R.id.tag_songlist_listview);
        await(() -> items(all) == 3);
        all.performItemClick(null, row(all, 2), 0);
        // Results are handed back in reverse order of opening: detail to picker, picker to rings,
        // rings to add, after which the ring text shows Music Wave, the station of row 2.
        giveBack(country, alarmPicker);
        giveBack(alarmPicker, rings);
        giveBack(rings, add);
        assertEquals("Music Wave", text(add, R.id.alarm_set_ring_tv));
    }

    @Test
    public void aCollectedBroadcastIsCancelledFromItsSwipeMenu() throws Exception {
        // A fresh VboxApiClient sends the collect requests directly, before any screen is open.
        VboxApiClient api = new VboxApiClient();
        // The first argument picks the action: "1" collects here, while "2" at the end of the test
        // removes; "3" is the kind of every item and matches the "3" that isCollected is queried
        // with.
        api.requestCollect("1", "b401", "3", "City News FM", NO_ANSWER);
        api.requestCollect("1", "b403", "3", "Music Wave", NO_ANSWER);
        // Only b403, sent second, is awaited; b401 is checked in the assertion after the cancel.
        await(() -> MyMusicArea.get().isCollected("standin-user", "3", "b403"));
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        // rl_broadcast_collected exists only once the menu tab is shown, hence the null check in
        // the next wait.
        home.findViewById(R.id.main_tab_menu).performClick();
        await(() -> home.findViewById(R.id.rl_broadcast_collected) != null);
        home.findViewById(R.id.rl_broadcast_collected).performClick();
        BroadcastCollectActivity collected = open(home, BroadcastCollectActivity.class);
        ListView rows = list(collected, R.id.listview);
        await(() -> items(rows) == 2);
        ((SwipeMenuListView) rows).smoothOpenMenu(1);
        ((ViewGroup) ((ViewGroup) rows.getAdapter().getView(row(rows, 1), null, rows)).getChildAt(1)).getChildAt(0).performClick();
        await(() -> collected.getString(R.string.cancel_subscibe).equals(toast()));
        // Both halves are checked together: b403 is gone while b401 stays collected, so the cancel
        // touched only the swiped row.
        assertTrue(!MyMusicArea.get().isCollected("standin-user", "3", "b403") && MyMusicArea.get().isCollected("standin-user", "3", "b401"));
        assertEquals(1, items(rows));
        assertTrue(rowText(rows, 0).contains("City News FM"));
        // Action "2" removes b401 as well, so MyMusicArea ends the test with neither station
        // collected for this user and kind.
        api.requestCollect("2", "b401", "3", "City News FM", NO_ANSWER);
        await(() -> !MyMusicArea.get().isCollected("standin-user", "3", "b401"));
    }

    @Test
    public void thePartnersVipPagesShowOnlyTheRefusals() throws Exception {
        // bound to the partner (set by this test: the stand-in binds nobody): the bound entry opens the VIP detail
        VboxPrefs.getInstance().setQqVip("1");
        // The partner info is a JSON string with nickname, openid, token and imgurl; the detail
        // screen shows the nickname and the buy page's url carries the openid.
        VboxPrefs.getInstance().setQqInfo("{\"nickname\":\"Ann\",\"openid\":\"qq-ann\",\"token\":\"t1\",\"imgurl\":\"\"}");
        // XwFindActivity is built from an explicit intent carrying the list number, type and name
        // extras, rather than reached through the feed.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), XwFindActivity.class)
                .putExtra("song_list_no", "28200001").putExtra("song_list_type", "1").putExtra("song_list_name", "Partner music");
        XwFindActivity find = Robolectric.buildActivity(XwFindActivity.class, intent).setup().get();
        find.findViewById(R.id.qq_state_yes).performClick();
        XwActivationDetailActivity detail = open(find, XwActivationDetailActivity.class);
        assertEquals("Ann", text(detail, R.id.xw_vip_nickname));
        // not VIP: the answer holds no end date
        await(() -> detail.getString(R.string.xw_vip_day, "").equals(text(detail, R.id.xw_vip_state)));
        detail.findViewById(R.id.xw_buy_vip).performClick();
        XwBackPasswordActivity buy = open(detail, XwBackPasswordActivity.class);
        // The WebView's last loaded url must equal the html_url extra, so the buy screen loads
        // exactly the url it was given.
        assertEquals(buy.getIntent().getStringExtra("html_url"), shadowOf((WebView) buy.findViewById(R.id.back_password)).getLastLoadedUrl());
        assertTrue(buy.getIntent().getStringExtra("html_url").contains("openid=qq-ann"));
        // no code was granted: the code step shows none and leads to the key step, which refuses
        VboxPrefs.getInstance().setCdCode("");
        XwcdkeyOneActivity one = Robolectric.buildActivity(XwcdkeyOneActivity.class).setup().get();
        // With the code cleared, xw_cd_key is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, one.findViewById(R.id.xw_cd_key).getVisibility());
        one.findViewById(R.id.xw_next).performClick();
        // The returned screen is not used: only the start of XwcdkeyTwoActivity is checked here,
        // and the key's refusal is covered in BrowseJobsTest.
        open(one, XwcdkeyTwoActivity.class);
    }
}
