/*
 * Drives home's my-music tab and the screens it opens: self-built song lists, song search,
 * shared-list import, liked songs, collected radios and broadcasts, and recent plays. Before each
 * test the speaker is connected through the cloud server, so every play action can be checked
 * through the speaker's currentSongId. Some setup, such as likes and collections, goes straight
 * through VboxApiClient with NO_ANSWER, after which the test awaits the stored state on the
 * server. myMusic keeps the latest home controller in homeScreen so a test can pause and resume
 * it, which makes the tab reload its lists. The list and wait helpers come from the static import
 * of AlarmJobsSteps.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.CloudServer;

/** The my-music tab's own lists, imports, liked songs and recent plays, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicJobsTest {
    /**
     * Shared by all tests; its speaker's currentSongId is how playback is checked.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        ApiServer.start();
        cloud = CloudServer.start();
    }

    @Before
    public void connectToTheSpeaker() throws Exception {
        // Runs before every test so each one starts with the speaker connected.
        connect(cloud);
    }

    /**
     * Ignores every outcome; callers await the server's stored state instead of an answer.
     */
    private static final com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback<com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder> NO_ANSWER =
            new com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback<com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder>() {
                public void onError(com.android.volley.VolleyError error) {
                }

                public void onSuccess(com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper<com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder> response) {
                }

                public void onResult(com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper<com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder> response) {
                }
            };

    /**
     * Static so a test can pause and resume home after myMusic returns; each call to myMusic
     * replaces it.
     */
    private static org.robolectric.android.controller.ActivityController<VBOXMainActivity> homeScreen;

    /** Home, switched to the my-music tab, its lists loaded. */
    private static VBOXMainActivity myMusic() throws Exception {
        homeScreen = Robolectric.buildActivity(VBOXMainActivity.class).setup();
        VBOXMainActivity home = homeScreen.get();
        home.findViewById(R.id.main_tab_menu).performClick();
        idle();
        // The tab's views are built after the tap, so this waits for the list-count view to exist.
        await(() -> home.findViewById(R.id.tv_myself_songlist_number) != null);
        return home;
    }

    private static ListView lists(VBOXMainActivity home) {
        return ((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView();
    }

    @Test
    public void aSongListIsBuiltFilledRenamedReorderedPlayedAndDeleted() throws Exception {
        VBOXMainActivity home = myMusic();
        home.findViewById(R.id.rl_create_new_song_list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.my_songlist_creat_title_edt)).setText("Road trip");
        dialog.findViewById(R.id.my_songlist_creat_save).performClick();
        ListView rows = lists(home);
        // The new list shows as the first row, and the count label then reads one created list.
        await(() -> rowText(rows, 0).contains("Road trip"));
        assertEquals(home.getString(R.string.has_create_num, 1), text(home, R.id.tv_myself_songlist_number));
        // opened, the new list is empty: its add button searches songs and adds the tapped ones
        rows.performItemClick(null, row(rows, 0), 0);
        // peekNextStartedActivity reads the detail intent without consuming it.
        org.robolectric.android.controller.ActivityController<SelfBuiltlaylistDetailActivity> detailScreen =
                Robolectric.buildActivity(SelfBuiltlaylistDetailActivity.class, shadowOf(home).peekNextStartedActivity()).setup();
        SelfBuiltlaylistDetailActivity detail = detailScreen.get();
        await(() -> detail.findViewById(R.id.no_songlist_layout).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.no_songlist_add).performClick();
        PureSearchActivity search = open(detail, PureSearchActivity.class);
        EditText box = search.findViewById(R.id.search_et_id);
        box.setText("the quiet hours");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.list_view)).getRefreshableView();
        // The search returns two songs; each tapped result is added to the open list, so the
        // server's list ends with two songs.
        await(() -> items(found) == 2);
        found.performItemClick(null, row(found, 0), 0);
        await(() -> "收藏到歌单成功".equals(toast()));
        found.performItemClick(null, row(found, 1), 0);
        await(() -> standin.MyMusicArea.get().listByNo(listNo(detail)).getAsJsonArray("songs").size() == 2);
        // Pausing and resuming the detail screen makes it reload the songs it now holds.
        detailScreen.pause().resume();
        ListView songs = ((PullToRefreshListView) detail.findViewById(R.id.songlist_detail_listview)).getRefreshableView();
        await(() -> items(songs) == 2);
        assertTrue(rowText(songs, 0).contains("Night Train"));
        // renamed
        detail.findViewById(R.id.songlist_detail_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.my_songlist_creat_title_edt)).setText("Long drive");
        rename.findViewById(R.id.my_songlist_creat_save).performClick();
        await(() -> "Long drive".equals(standin.MyMusicArea.get().listByNo(listNo(detail)).get("playlistname").getAsString()));
        // reordered: the first song dragged below the second, then saved
        detail.findViewById(R.id.songlist_detail_control).performClick();
        SelfBuiltlaylistDetailControlActivity control = open(detail, SelfBuiltlaylistDetailControlActivity.class);
        com.mobeta.android.dslv.DragSortListView order = control.findViewById(R.id.songlist_detail_listview);
        idle();
        // The long click starts a drag of row 0; the up event at y 10000 drops it below the second
        // row.
        order.getOnItemLongClickListener().onItemLongClick(order, order.getChildAt(0), 0, 0);
        order.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10000, 0));
        control.findViewById(R.id.songlist_detail_control_save).performClick();
        await(control::isFinishing);
        detailScreen.pause().resume();
        // After the save and a reload, the former second song, Summer Rain, leads.
        await(() -> items(songs) == 2 && rowText(songs, 0).contains("Summer Rain"));
        // played from its first song
        detail.findViewById(R.id.songlist_detail_playall).performClick();
        // Play all starts from the first song in the new order, s1005.
        await(() -> "s1005".equals(cloud.speaker.currentSongId()));
        // deleted from the tab's swipe menu, back on it
        homeScreen.pause().resume();
        await(() -> rowText(rows, 0).contains("Long drive"));
        ((com.baoyz.swipemenulistview.SwipeMenuListView) rows).smoothOpenMenu(0);
        // Child 1 of the swipe row holds the menu, and its child 0 is the delete item.
        ViewGroup swipeRow = (ViewGroup) rows.getAdapter().getView(row(rows, 0), null, rows);
        ((ViewGroup) swipeRow.getChildAt(1)).getChildAt(0).performClick();
        // Read from the list number in the detail screen's start intent, so it stays usable after
        // the list is deleted.
        String no = listNo(detail);
        await(() -> standin.MyMusicArea.get().listByNo(no) == null);
        // The tab may now be empty or lead with another list.
        await(() -> items(rows) == 0 || !rowText(rows, 0).contains("Long drive"));
    }

    private static String listNo(SelfBuiltlaylistDetailActivity detail) {
        return ((com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo)
                detail.getIntent().getSerializableExtra("MySonglistDetail_entity")).no;
    }

    @Test
    public void aSongListNeedsANameAndANewName() throws Exception {
        VBOXMainActivity home = myMusic();
        home.findViewById(R.id.rl_create_new_song_list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Saving with no name keeps the dialog and shows the error inside it.
        dialog.findViewById(R.id.my_songlist_creat_save).performClick();
        assertEquals(home.getString(R.string.please_input_menuname), ((TextView) dialog.findViewById(R.id.error_txt)).getText().toString());
        ((EditText) dialog.findViewById(R.id.my_songlist_creat_title_edt)).setText("Twice");
        dialog.findViewById(R.id.my_songlist_creat_save).performClick();
        await(() -> !dialog.isShowing());
        home.findViewById(R.id.rl_create_new_song_list).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.my_songlist_creat_title_edt)).setText("Twice");
        again.findViewById(R.id.my_songlist_creat_save).performClick();
        // The server refuses the repeated name; the dialog stays open so the name can be changed.
        await(() -> "a song list of this name exists".equals(toast()));
        assertTrue(again.isShowing());
    }

    @Test
    public void aSharedSongListIsImportedAsANewList() throws Exception {
        // the client config the app asked for at its start turns the import on
        await(() -> "1".equals(com.iflytek.vbox.embedded.common.VboxPrefs.getInstance().getImportSongList()));
        VBOXMainActivity home = myMusic();
        assertTrue(home.findViewById(R.id.tv_import_song_list).isShown());
        home.findViewById(R.id.tv_import_song_list).performClick();
        com.ixrivio.speakerapp.activity.SinglesImportActivity importer = open(home, com.ixrivio.speakerapp.activity.SinglesImportActivity.class);
        EditText shared = importer.findViewById(R.id.edit_text);
        // a shared list with no song the service knows is refused
        shared.setText("Old tapes\nhttps://y.qq.com/n/list Unknown Song");
        importer.findViewById(R.id.tv_match_the_song).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && "no songs found in this song list".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString()));
        // The first line becomes the list's name; the songs follow the link, separated by a slash.
        shared.setText("Road songs\nhttps://y.qq.com/n/list Morning Light - Lena Hart / Summer Rain - The Quiet Hours");
        importer.findViewById(R.id.tv_match_the_song).performClick();
        ListView found = importer.findViewById(R.id.list_view);
        await(() -> items(found) == 2);
        // The name field is prefilled from the shared text's first line.
        assertEquals("Road songs", text(importer, R.id.tv_song_name));
        // the new list needs a name
        ((EditText) importer.findViewById(R.id.tv_song_name)).setText("");
        importer.findViewById(R.id.tv_import).performClick();
        // The missing name is caught on the screen, so the toast is read at once.
        assertEquals(importer.getString(R.string.enter_the_song_name), toast());
        ((EditText) importer.findViewById(R.id.tv_song_name)).setText("Road songs");
        importer.findViewById(R.id.tv_import).performClick();
        await(importer::isFinishing);
        // Once the import finishes, the importer has started the new list's detail screen.
        SelfBuiltlaylistDetailActivity detail = open(importer, SelfBuiltlaylistDetailActivity.class);
        ListView songs = ((PullToRefreshListView) detail.findViewById(R.id.songlist_detail_listview)).getRefreshableView();
        await(() -> items(songs) == 2);
        assertTrue(rowText(songs, 1).contains("Summer Rain"));
    }

    @Test
    public void likedSongsAreListedAndPlayedOnTheSpeaker() throws Exception {
        // the player's like button stores the song in the user's liked list
        String liked = "like-standin-user";
        new com.iflytek.vbox.embedded.network.http.VboxApiClient().requestUserPlaylistResOper("1", "like", "s1003", NO_ANSWER);
        await(() -> standin.MyMusicArea.get().listByNo(liked).getAsJsonArray("songs").size() == 1);
        VBOXMainActivity home = myMusic();
        // The tab's liked count reads 1 once the home screen has loaded it.
        await(() -> "1".equals(text(home, R.id.tv_like_song_number)));
        home.findViewById(R.id.rl_like_song).performClick();
        LikeSongListActivity likes = open(home, LikeSongListActivity.class);
        ListView songs = ((PullToRefreshListView) likes.findViewById(R.id.songlist_detail_listview)).getRefreshableView();
        await(() -> items(songs) == 1);
        assertTrue(rowText(songs, 0).contains("Night Train"));
        likes.findViewById(R.id.songlist_detail_playall).performClick();
        await(() -> "s1003".equals(cloud.speaker.currentSongId()));
    }

    @Test
    public void collectedRadiosAndBroadcastsAreListedOpenedPlayedAndCancelled() throws Exception {
        // collected on the radio and broadcast screens, as their collect buttons send it
        com.iflytek.vbox.embedded.network.http.VboxApiClient api = new com.iflytek.vbox.embedded.network.http.VboxApiClient();
        // Collects one radio and one broadcast on the server before home loads.
        api.requestCollect("1", "r301", "2", "Story Time", NO_ANSWER);
        api.requestCollect("1", "b401", "3", "City News FM", NO_ANSWER);
        VBOXMainActivity home = myMusic();
        await(() -> "1".equals(text(home, R.id.tv_radio_collected_number)) && "1".equals(text(home, R.id.tv_broadcast_collected_number)));
        // a collected radio opens its programme list; cancelled from its swipe menu
        home.findViewById(R.id.rl_radio_collected).performClick();
        VBOXCollectRadioActivity radios = open(home, VBOXCollectRadioActivity.class);
        ListView radioRows = ((PullToRefreshListView) radios.findViewById(R.id.vbox_music_listview)).getRefreshableView();
        await(() -> items(radioRows) == 1 && rowText(radioRows, 0).contains("Story Time"));
        radioRows.performItemClick(null, row(radioRows, 0), 0);
        // Consumes the started intent; only its target class is checked.
        Intent programmes = shadowOf(radios).getNextStartedActivity();
        assertEquals(com.ixrivio.speakerapp.songlist.RadioSongListActivity.class.getName(), programmes.getComponent().getClassName());
        cancel(radioRows);
        await(() -> radios.getString(R.string.cancel_subscibe).equals(toast()));
        // The collection is gone on the server, and the row is gone or no longer first.
        assertTrue(!standin.MyMusicArea.get().isCollected("standin-user", "2", "r301") && (items(radioRows) == 0 || !rowText(radioRows, 0).contains("Story Time")));
        // a collected broadcast plays on the speaker; a cancel the server refuses keeps its row
        home.findViewById(R.id.rl_broadcast_collected).performClick();
        BroadcastCollectActivity broadcasts = open(home, BroadcastCollectActivity.class);
        ListView castRows = ((PullToRefreshListView) broadcasts.findViewById(R.id.listview)).getRefreshableView();
        await(() -> items(castRows) == 1 && rowText(castRows, 0).contains("City News FM"));
        castRows.performItemClick(null, row(castRows, 0), 0);
        await(() -> "b401".equals(cloud.speaker.currentSongId()));
        // The same call with "2" removes the collection on the server first, so the cancel from
        // the UI is refused with "not collected" and the row stays.
        api.requestCollect("2", "b401", "3", "City News FM", NO_ANSWER);
        await(() -> !standin.MyMusicArea.get().isCollected("standin-user", "3", "b401"));
        cancel(castRows);
        await(() -> "not collected".equals(toast()));
        assertTrue(rowText(castRows, 0).contains("City News FM"));
    }

    /** Taps the cancel item of the first row's swipe menu. */
    private static void cancel(ListView rows) {
        ((com.baoyz.swipemenulistview.SwipeMenuListView) rows).smoothOpenMenu(0);
        // Same row layout as the delete above: child 1 is the menu, its child 0 the cancel item.
        ViewGroup swipeRow = (ViewGroup) rows.getAdapter().getView(row(rows, 0), null, rows);
        ((ViewGroup) swipeRow.getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void recentPlaysAreListedReplayedAndClearedFromTheTab() throws Exception {
        // Played in this order, each awaited, so both songs reach the recent plays.
        for (String id : new String[] {"s1002", "s1001"}) {
            com.iflytek.vbox.embedded.cloudcmd.SongItem song = new com.iflytek.vbox.embedded.cloudcmd.SongItem();
            song.songId = id;
            song.songName = id.equals("s1002") ? "River Song" : "Morning Light";
            com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager.getInstance().playSong(song);
            await(() -> id.equals(cloud.speaker.currentSongId()));
        }
        VBOXMainActivity home = myMusic();
        home.findViewById(R.id.rl_recent_listen).performClick();
        RecentlyListenActivity recent = open(home, RecentlyListenActivity.class);
        // Waits until the count label leaves its zero form, showing the recent plays have loaded.
        await(() -> !recent.getString(R.string.songlist_num, 0).equals(text(recent, R.id.tv_recent_listen_music_number)));
        recent.findViewById(R.id.rl_recent_listen_music).performClick();
        RecentlyListenMusicActivity music = open(recent, RecentlyListenMusicActivity.class);
        ListView songs = ((PullToRefreshListView) music.findViewById(R.id.listview)).getRefreshableView();
        await(() -> items(songs) >= 2);
        // Searches for River Song but stops at the last row; the joined row texts serve as the
        // failure message if it is not found.
        int river = 0;
        while (river < items(songs) - 1 && !rowText(songs, river).contains("River Song")) {
            river++;
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < items(songs); i++) {
            all.append(rowText(songs, i)).append(" | ");
        }
        assertTrue(all.toString(), rowText(songs, river).contains("River Song"));
        songs.performItemClick(null, row(songs, river), 0);
        await(() -> "s1002".equals(cloud.speaker.currentSongId()));
        recent.findViewById(R.id.iv_clear).performClick();
        // Confirms the clear in the dialog; the count then falls back to its zero form.
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_yes_btn).performClick();
        await(() -> recent.getString(R.string.songlist_num, 0).equals(text(recent, R.id.tv_recent_listen_music_number)));
    }

    @Test
    public void recentBroadcastsAndRadiosAreDeletedAndReplayedOnASpeakerWithTheRecentPlayScreen() throws Exception {
        // the speaker model the code names L (its name is hidden: "") keeps separate recent lists
        com.iflytek.vbox.android.util.DeviceSkinManager.getInstance().setDeviceModel("");
        VBOXMainActivity home = myMusic();
        home.findViewById(R.id.rl_recent_listen).performClick();
        RecentlyPlayActivity recent = open(home, RecentlyPlayActivity.class);
        recent.findViewById(R.id.rl_recent_listen_broadcast).performClick();
        RecentlyBroadcastActivity broadcasts = open(recent, RecentlyBroadcastActivity.class);
        ListView rows = broadcasts.findViewById(R.id.recently_radio_lv);
        // Two recent broadcasts are expected, with City News 98.1 first.
        await(() -> items(rows) == 2 && rowText(rows, 0).contains("City News 98.1"));
        slideMenu(rows, 0).performClick();
        await(() -> items(rows) == 1 && "deleted".equals(toast()));
        assertTrue(rowText(rows, 0).contains("Classic FM 101.5"));
        // A plain list with no header, so position 0 is the remaining station.
        rows.performItemClick(null, 0, 0);
        await(() -> "radio-2".equals(cloud.speaker.currentSongId()));
        // Playing a recent broadcast also closes the screen.
        assertTrue(broadcasts.isFinishing());
        // the speaker's recent radios: the deleted station is gone from them too
        recent.findViewById(R.id.rl_recent_listen_radio).performClick();
        RecentlyRadioActivity radios = open(recent, RecentlyRadioActivity.class);
        ListView radioRows = radios.findViewById(R.id.recently_radio_lv);
        await(() -> items(radioRows) == 1 && rowText(radioRows, 0).contains("Classic FM 101.5"));
        slideMenu(radioRows, 0).performClick();
        // After the last radio is deleted, the empty view and its tip show.
        await(() -> radios.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(radios.getString(R.string.no_radio_play_record), text(radios, R.id.empty_tip));
    }

    /** The delete button of a slide list row's menu. */
    private static View slideMenu(ListView rows, int index) {
        // Like cancel but for any index and without opening the menu first: child 1 of the row
        // holds the menu, and its child 0 is the delete button.
        ViewGroup row = (ViewGroup) rows.getAdapter().getView(index, null, rows);
        return ((ViewGroup) row.getChildAt(1)).getChildAt(0);
    }
}
