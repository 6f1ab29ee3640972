/*
 * Walks the browsing screens under Robolectric: the discover tab's feed and its more page,
 * categories and singers, a radio, a province's stations, search, and the partner's licensed
 * pages. Each test starts from a built activity, waits for list contents that arrive
 * asynchronously, clicks through with the helpers statically imported from AlarmJobsSteps, and
 * checks row texts, a toast, or the song id that cloud.speaker reports. ApiServer and CloudServer
 * start once for the class, and connect runs before each test against the shared cloud. Lists are
 * reached by unwrapping a PullToRefreshListView to its inner ListView, and feed rows are addressed
 * through row() positions and built with the adapter's getView.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.android.view.UnequalLabelLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivio.speakerapp.songlist.NetworkSongListActivity;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;
import com.ixrivio.speakerapp.songlist.SingerAlbumSongListActivity;
import com.ixrivio.speakerapp.songlist.SingerSongListActivity;
import com.ixrivio.speakerapp.songlist.XwFindActivity;
import com.ixrivio.speakerapp.songlist.XwNetworkSongListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.CloudServer;

/** The discover feed, categories, singers, radios, broadcasts, search and the partner's catalogue behind its licence. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    /**
     * Kept for the playback checks, which compare cloud.speaker's current song id with the id of
     * the item clicked.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        ApiServer.start();
        cloud = CloudServer.start();
    }

    @Before
    public void connectToTheSpeaker() throws Exception {
        // Runs before every test, reusing the one cloud started for the class.
        connect(cloud);
    }

    @Test
    public void theFeedsSongListIsOpenedCollectedAndPlayed() throws Exception {
        // the discover tab's feed shows the catalogue's song lists; the first is opened
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        home.findViewById(R.id.main_tab_find).performClick();
        // The feed is built only after the find tab is shown, so show_threesong_list can be null
        // at first; the condition checks for null before counting its three children.
        await(() -> home.findViewById(R.id.show_threesong_list) != null
                && ((ViewGroup) home.findViewById(R.id.show_threesong_list)).getChildCount() == 3);
        ViewGroup feed = (ViewGroup) home.findViewById(R.id.show_threesong_list);
        assertEquals("Song lists", text(home, R.id.show_threesong_text));
        // Children 0 and 2 are read by position; child 0 is also the one opened below.
        assertEquals("Hot songs", texts(feed.getChildAt(0).findViewById(R.id.music_showthree_one_text)));
        assertEquals("Quiet evening", texts(feed.getChildAt(2).findViewById(R.id.music_showthree_one_text)));
        feed.getChildAt(0).performClick();
        NetworkSongListActivity list = open(home, NetworkSongListActivity.class);
        ListView songs = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        await(() -> items(songs) == 3);
        assertTrue(rowText(songs, 0).contains("Morning Light"));
        assertTrue(rowText(songs, 2).contains("Summer Rain"));
        // The action bar's right button collects the list, and success is seen only as the
        // collect_song_success toast.
        list.findViewById(R.id.actionbar_right).performClick();
        await(() -> list.getString(R.string.collect_song_success).equals(toast()));
        // Play all must make s1001 the speaker's current song.
        list.findViewById(R.id.tv_play_all).performClick();
        await(() -> "s1001".equals(cloud.speaker.currentSongId()));
        // the collected list is among the user's lists in the my-music tab
        home.findViewById(R.id.main_tab_menu).performClick();
        // No wait precedes the lookup of the tab's listview, so idle runs first.
        idle();
        ListView lists = ((PullToRefreshListView) home.findViewById(R.id.listview)).getRefreshableView();
        // The collected list is expected as the last row, read at items(lists) - 1; the
        // items(lists) > 0 guard keeps that index from reaching -1 while the list is still empty.
        await(() -> items(lists) > 0 && rowText(lists, items(lists) - 1).contains("Hot songs"));
    }

    @Test
    public void aSearchShowsHotWordsFindsSongsAndPlaysTheChosenOne() throws Exception {
        VBOXSearchActivity search = Robolectric.buildActivity(VBOXSearchActivity.class).setup().get();
        UnequalLabelLayout hot = (UnequalLabelLayout) search.findViewById(R.id.unequal_label_layout);
        // Three hot words are expected; the first, Rain, drives the search below.
        await(() -> hot.getChildCount() == 3);
        assertEquals("Rain", texts(hot.getChildAt(0)));
        // a hot word's tap searches for it; the result pages join the screen once the results are shown
        hot.getChildAt(0).findViewById(R.id.txt_info).performClick();
        // The result pages join the screen only after the first search, hence the null wait before
        // the unwrap.
        await(() -> search.findViewById(R.id.vbox_music_listview) != null);
        ListView songs = ((PullToRefreshListView) search.findViewById(R.id.vbox_music_listview)).getRefreshableView();
        await(() -> items(songs) == 2 && rowText(songs, 1).contains("Summer Rain"));
        EditText edit = (EditText) search.findViewById(R.id.vbox_search_edit);
        // The tapped hot word is also written into the search box, as the equality shows.
        assertEquals("Rain", edit.getText().toString());
        edit.setText("night");
        // IME_ACTION_SEARCH acts as the keyboard's search key; songs is the same ListView as
        // before, now holding the new result.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> items(songs) == 1 && rowText(songs, 0).contains("Night Train"));
        // The typed word is kept in the VboxPrefs associate history.
        assertTrue(VboxPrefs.getInstance().getAssociateHistory().contains("night"));
        songs.performItemClick(null, row(songs, 0), 0);
        await(() -> "s1003".equals(cloud.speaker.currentSongId()));
        // nothing found: the song and radio pages show their empty views
        edit.setText("zzz");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> items(songs) == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.vbox_music_empty).getVisibility());
        // a singer's name brings the singer's head and all the singer's songs
        edit.setText("Lena Hart");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A singer search adds a second header view, the singer's head, so getView(1, ...) below
        // reads that head rather than a song row.
        await(() -> songs.getHeaderViewsCount() == 2 && items(songs) == 2);
        assertTrue(texts(songs.getAdapter().getView(1, null, songs)).startsWith("Lena Hart"));
    }

    @Test
    public void aCategorysSingersOpenTheirSongsWhichPlay() throws Exception {
        // the feed's square of recommended lists leads to the categories
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        home.findViewById(R.id.main_tab_find).performClick();
        await(() -> home.findViewById(R.id.vbox_music_listview) != null);
        ListView feed = ((PullToRefreshListView) home.findViewById(R.id.vbox_music_listview)).getRefreshableView();
        // Eight feed rows are awaited before any row is built; rows 1, 2 and 3 serve as the
        // categories square, the radios and the partner entry in this class's tests.
        await(() -> items(feed) == 8);
        // The square row's view is built with getView and its more label is clicked directly,
        // without laying out the list.
        TextView more = (TextView) feed.getAdapter().getView(row(feed, 1), null, feed).findViewById(R.id.vbox_item_square_more);
        assertEquals("Categories", more.getText().toString());
        more.performClick();
        CategoryActivity category = open(home, CategoryActivity.class);
        ListView tags = ((PullToRefreshListView) category.findViewById(R.id.vbox_music_listview)).getRefreshableView();
        await(() -> items(tags) == 4);
        assertEquals("Singers", rowText(tags, 0));
        // The second tag row reads as "BandsSolo singers", two tags whose texts run together.
        assertEquals("BandsSolo singers", rowText(tags, 1));
        assertEquals("Moods", rowText(tags, 2));
        // a mood's tag lists the songs it finds
        tags.getAdapter().getView(row(tags, 3), null, tags).findViewById(R.id.my_tag_layout_text_one).performClick();
        SingerAlbumSongListActivity lullabies = open(category, SingerAlbumSongListActivity.class);
        ListView lullabySongs = ((PullToRefreshListView) lullabies.findViewById(R.id.listview)).getRefreshableView();
        await(() -> items(lullabySongs) == 1);
        assertTrue(rowText(lullabySongs, 0).contains("Little Star Lullaby"));
        // Row 1's first tag opens SingerListActivity rather than a song list.
        tags.getAdapter().getView(row(tags, 1), null, tags).findViewById(R.id.my_tag_layout_text_one).performClick();
        SingerListActivity singers = open(category, SingerListActivity.class);
        ListView list = ((PullToRefreshListView) singers.findViewById(R.id.singer_list_listview)).getRefreshableView();
        await(() -> items(list) == 2);
        assertTrue(rowText(list, 0).contains("The Quiet Hours"));
        assertTrue(rowText(list, 1).contains("Kids Choir"));
        // The first singer, The Quiet Hours, is opened; two songs are then expected.
        list.performItemClick(null, row(list, 0), 0);
        SingerSongListActivity songs = open(singers, SingerSongListActivity.class);
        ListView songList = ((PullToRefreshListView) songs.findViewById(R.id.listview)).getRefreshableView();
        await(() -> items(songList) == 2);
        assertTrue(rowText(songList, 0).contains("Night Train"));
        assertTrue(rowText(songList, 1).contains("Summer Rain"));
        // Play all must make s1003 current, the id the search test also plays for Night Train.
        songs.findViewById(R.id.tv_play_all).performClick();
        await(() -> "s1003".equals(cloud.speaker.currentSongId()));
    }

    @Test
    public void theFeedsMorePageListsEverySongListAndOpensOne() throws Exception {
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        home.findViewById(R.id.main_tab_find).performClick();
        // The more button exists only once the feed is built, hence the null wait.
        await(() -> home.findViewById(R.id.show_threesong_more) != null);
        home.findViewById(R.id.show_threesong_more).performClick();
        VBOXMusicMoreActivity more = open(home, VBOXMusicMoreActivity.class);
        ListView lists = ((PullToRefreshListView) more.findViewById(R.id.vbox_music_more_listview)).getRefreshableView();
        await(() -> items(lists) == 3);
        assertTrue(rowText(lists, 1).contains("For kids"));
        // Row 1, For kids, opens a NetworkSongListActivity, the same class the feed's song-list
        // tile opens.
        lists.performItemClick(null, row(lists, 1), 0);
        NetworkSongListActivity kids = open(more, NetworkSongListActivity.class);
        ListView songs = ((PullToRefreshListView) kids.findViewById(R.id.listview)).getRefreshableView();
        await(() -> items(songs) == 1);
        assertTrue(rowText(songs, 0).contains("Little Star Lullaby"));
    }

    @Test
    public void aFeedsRadioIsSubscribedAndItsProgrammePlays() throws Exception {
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        home.findViewById(R.id.main_tab_find).performClick();
        await(() -> home.findViewById(R.id.vbox_music_listview) != null);
        ListView feed = ((PullToRefreshListView) home.findViewById(R.id.vbox_music_listview)).getRefreshableView();
        await(() -> items(feed) == 8);
        View radios = feed.getAdapter().getView(row(feed, 2), null, feed);
        assertTrue(texts(radios).contains("Science Minute"));
        // Row 2 holds the radios; the text check only shows that Science Minute is among them
        // before its second theme layout is clicked.
        radios.findViewById(R.id.radio_item_theme_two_layout).performClick();
        RadioSongListActivity radio = open(home, RadioSongListActivity.class);
        ListView programs = ((PullToRefreshListView) radio.findViewById(R.id.listview)).getRefreshableView();
        await(() -> items(programs) == 3);
        assertTrue(rowText(programs, 1).contains("How do magnets work"));
        // The first click subscribes and shows the radio_subscibe_ok toast.
        radio.findViewById(R.id.actionbar_right).performClick();
        await(() -> radio.getString(R.string.radio_subscibe_ok).equals(toast()));
        programs.performItemClick(null, row(programs, 1), 0);
        // Row 1's programme is expected to play as r302-2.
        await(() -> "r302-2".equals(cloud.speaker.currentSongId()));
        // opened again, the radio shows it is subscribed: a second click cancels
        RadioSongListActivity again = Robolectric.buildActivity(RadioSongListActivity.class, radio.getIntent()).setup().get();
        // The three programmes are awaited so the screen has loaded before the click.
        await(() -> items(((PullToRefreshListView) again.findViewById(R.id.listview)).getRefreshableView()) == 3);
        again.findViewById(R.id.actionbar_right).performClick();
        await(() -> again.getString(R.string.radio_subscibe_cancel).equals(toast()));
    }

    @Test
    public void aProvincesStationsAreListedAndTheChosenOnePlays() throws Exception {
        ProvinceBroadcastActivity provinces = Robolectric.buildActivity(ProvinceBroadcastActivity.class).setup().get();
        // the first tab, Beijing, is the catalogue's North region
        await(() -> provinces.findViewById(R.id.vbox_music_listview) != null);
        ListView stations = ((PullToRefreshListView) provinces.findViewById(R.id.vbox_music_listview)).getRefreshableView();
        await(() -> items(stations) == 2);
        assertTrue(rowText(stations, 0).contains("City News FM"));
        assertTrue(rowText(stations, 1).contains("Traffic Radio"));
        // Row 1, Traffic Radio, plays as b402, the same id BroadcastJobTest expects for it.
        stations.performItemClick(null, row(stations, 1), 0);
        await(() -> "b402".equals(cloud.speaker.currentSongId()));
    }

    @Test
    public void thePartnersCatalogueStaysBehindItsLicence() throws Exception {
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        home.findViewById(R.id.main_tab_find).performClick();
        await(() -> home.findViewById(R.id.vbox_music_listview) != null);
        ListView feed = ((PullToRefreshListView) home.findViewById(R.id.vbox_music_listview)).getRefreshableView();
        await(() -> items(feed) == 8);
        // Row 3 is the partner's entry; its name view and xw_layout are reached through the built
        // row view.
        View partner = feed.getAdapter().getView(row(feed, 3), null, feed);
        assertEquals("Partner music", texts(partner.findViewById(R.id.xw_name)));
        partner.findViewById(R.id.xw_layout).performClick();
        XwFindActivity find = open(home, XwFindActivity.class);
        // not bound: the entry to bind the partner's account is shown, and it leads to binding
        assertEquals(View.VISIBLE, find.findViewById(R.id.qq_state_no).getVisibility());
        await(() -> find.findViewById(R.id.vbox_item_theme_one_text) != null
                && "Hot songs".equals(text(find, R.id.vbox_item_theme_one_text)));
        // Even unbound, the click starts XwNetworkSongListActivity, and the xw_no_vip_tip toast is
        // checked right after.
        find.findViewById(R.id.vbox_item_theme_one_layout).performClick();
        XwNetworkSongListActivity list = open(find, XwNetworkSongListActivity.class);
        assertEquals(list.getString(R.string.xw_no_vip_tip), toast());
        find.findViewById(R.id.qq_state_no).performClick();
        XwBindActivity bind = open(find, XwBindActivity.class);
        // Drains the started activities recorded so far, so the null check at the end sees only
        // what the bind click starts.
        while (shadowOf(bind).getNextStartedActivity() != null) {
            // the screens started so far
        }
        bind.findViewById(R.id.xw_bind_qq).performClick();
        idle();
        // The bind click ends in the failed toast and starts no screen.
        assertEquals(bind.getString(R.string.failed), toast());
        assertEquals(null, shadowOf(bind).getNextStartedActivity());
    }

    @Test
    public void thePartnersActivationCodeAndCdKeyAreRefused() throws Exception {
        XwActivationActivity activation = Robolectric.buildActivity(XwActivationActivity.class).setup().get();
        // With the checkbox still unchecked, the click only shows the xw_private_tip toast.
        activation.findViewById(R.id.xw_go_action).performClick();
        assertEquals(activation.getString(R.string.xw_private_tip), toast());
        ((CheckBox) activation.findViewById(R.id.xw_checkBox)).setChecked(true);
        activation.findViewById(R.id.xw_go_action).performClick();
        // Once checked, the same click sends the request, which ends in the "activation refused"
        // toast.
        await(() -> "activation refused".equals(toast()));
        assertEquals(null, shadowOf(activation).getNextStartedActivity());
        // After the refusal no screen starts and the activation screen stays open.
        assertFalse(activation.isFinishing());
        XwcdkeyTwoActivity cdKey = Robolectric.buildActivity(XwcdkeyTwoActivity.class).setup().get();
        // An empty key gives the xw_activation toast; the key is then typed and refused the same
        // way.
        cdKey.findViewById(R.id.xw_next).performClick();
        assertEquals(cdKey.getString(R.string.xw_activation), toast());
        ((EditText) cdKey.findViewById(R.id.accout_new_passinfo)).setText("1234-5678");
        cdKey.findViewById(R.id.xw_next).performClick();
        await(() -> "activation refused".equals(toast()));
        assertEquals(null, shadowOf(cdKey).getNextStartedActivity());
    }
}
