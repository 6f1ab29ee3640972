/*
 * Drives the home screen's discover feed under Robolectric into the chart, radio category, picked
 * column and classes screens, clicking rows and checking each list's text and the song id that the
 * CloudServer's speaker reports as current. Both servers start once for the class, and
 * connect(cloud) runs before every test, so each test begins with a connected speaker. Most tests
 * reach a feed entry through feedRow and then chain open calls, each naming the activity that
 * launched the next screen. The last two tests build screens directly: one from Intents carrying
 * unknown ids, checking the toast and the empty list, and one from a HomeListAdapter holding a
 * single section.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnSection;
import com.ixrivio.adapter.HomeListAdapter;
import com.ixrivio.speakerapp.songlist.CompetitiveRadioSongListActivity;
import com.ixrivio.speakerapp.songlist.NetworkSongListActivity;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import standin.ApiServer;
import standin.CloudServer;

/** The music charts and their song lists; the radio charts, the radio categories and the radio classes, as the feed's entries open them. */
@RunWith(RobolectricTestRunner.class)
public class RadioRanksJobTest {
    /**
     * Static, so the one CloudServer started in the class setup is shared by every test, which
     * checks playback through cloud.speaker.currentSongId().
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        ApiServer.start();
        cloud = CloudServer.start();
    }

    @Before
    public void connectToTheSpeaker() throws Exception {
        connect(cloud);
    }

    /**
     * Unwraps the PullToRefreshListView with that id to the inner ListView that holds the adapter;
     * the cast throws if the id names some other view type.
     */
    private static ListView list(android.app.Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The discover tab's feed row at the index, as the home screen shows it. */
    static View feedRow(VBOXMainActivity home, int index) throws Exception {
        // The discover tab is clicked first, and the feed view is awaited as non-null because
        // list() would dereference a missing view.
        home.findViewById(R.id.main_tab_find).performClick();
        await(() -> home.findViewById(R.id.vbox_music_listview) != null);
        ListView feed = list(home, R.id.vbox_music_listview);
        // The feed must hold eight items before any row is taken; the indexes the tests pass (2,
        // 4, 6 and 7) all fall inside that.
        await(() -> items(feed) == 8);
        // The row is built from the adapter with a null convertView instead of taken from the
        // list's children, so the test gets a view for the entry whether or not the list has laid
        // it out.
        return feed.getAdapter().getView(row(feed, index), null, feed);
    }

    @Test
    public void aChartsSongListIsOpenedAndPlayed() throws Exception {
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        // Feed entry 4 holds both chart buttons; the radio charts test clicks rank_radio_layout on
        // the same row.
        feedRow(home, 4).findViewById(R.id.rank_music_layout).performClick();
        MusicRankListActivity charts = open(home, MusicRankListActivity.class);
        ListView sections = list(charts, R.id.vbox_music_listview);
        await(() -> items(sections) == 1);
        // The single section's row holds its song lists as children of show_threesong_list, and
        // the first child is both read and clicked.
        ViewGroup lists = (ViewGroup) sections.getAdapter().getView(row(sections, 0), null, sections).findViewById(R.id.show_threesong_list);
        // The child's text is expected to hold the rank, a tab, then the list name.
        assertTrue(texts(lists.getChildAt(0)).contains("1\tQuiet evening"));
        lists.getChildAt(0).performClick();
        SongMenuListAvtivity menu = open(charts, SongMenuListAvtivity.class);
        ListView playlists = list(menu, R.id.vbox_music_more_listview);
        await(() -> items(playlists) == 2);
        assertTrue(rowText(playlists, 0).contains("Quiet evening"));
        playlists.performItemClick(null, row(playlists, 0), 0);
        NetworkSongListActivity songs = open(menu, NetworkSongListActivity.class);
        await(() -> items(list(songs, R.id.listview)) == 2);
        songs.findViewById(R.id.tv_play_all).performClick();
        // Play all is expected to start at the list's first song, s1002; clicking row 1 must then
        // switch to s1003, which shows the item click plays the chosen song.
        await(() -> "s1002".equals(cloud.speaker.currentSongId()));
        list(songs, R.id.listview).performItemClick(null, row(list(songs, R.id.listview), 1), 0);
        await(() -> "s1003".equals(cloud.speaker.currentSongId()));
    }

    @Test
    public void theRadioChartsOpenTheirRadiosAndPlayTheirProgrammes() throws Exception {
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        feedRow(home, 4).findViewById(R.id.rank_radio_layout).performClick();
        RadioRankListActivity charts = open(home, RadioRankListActivity.class);
        ListView ranks = list(charts, R.id.vbox_music_listview);
        await(() -> items(ranks) == 2);
        assertTrue(rowText(ranks, 0).contains("Most followed radios"));
        // a chart of radios: the chosen radio's programmes
        ranks.performItemClick(null, row(ranks, 0), 0);
        RadioRankAlbumListActivity albums = open(charts, RadioRankAlbumListActivity.class);
        ListView radios = list(albums, R.id.vbox_music_listview);
        await(() -> items(radios) == 2);
        assertTrue(rowText(radios, 0).contains("Science Minute"));
        radios.performItemClick(null, row(radios, 1), 0);
        RadioSongListActivity story = open(albums, RadioSongListActivity.class);
        await(() -> items(list(story, R.id.listview)) == 2);
        // a chart of programmes: the chosen one plays
        ranks.performItemClick(null, row(ranks, 1), 0);
        RadioRankTrackListActivity tracks = open(charts, RadioRankTrackListActivity.class);
        ListView programmes = list(tracks, R.id.vbox_music_listview);
        await(() -> items(programmes) == 3);
        assertTrue(rowText(programmes, 2).contains("The Brave Kettle"));
        programmes.performItemClick(null, row(programmes, 2), 0);
        // The third programme of the second chart, "The Brave Kettle", carries id r301-2, the same
        // id the picked column test expects.
        await(() -> "r301-2".equals(cloud.speaker.currentSongId()));
    }

    @Test
    public void aRadioCategoryListsItsRadiosWhichOpen() throws Exception {
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        feedRow(home, 2).findViewById(R.id.radio_item_theme_more).performClick();
        VBOXRadioMoreActivity more = open(home, VBOXRadioMoreActivity.class);
        // The categories screen uses a PullToRefreshGridView, so the inner GridView is unwrapped
        // here instead of through list().
        GridView categories = ((PullToRefreshGridView) more.findViewById(R.id.radio_more_gridView)).getRefreshableView();
        await(() -> items(categories) == 1);
        // A category cell shows its name as the image's content description, not as text.
        assertEquals("For children", categories.getAdapter().getView(0, null, categories).findViewById(R.id.radio_more_item_img_drawee).getContentDescription());
        // Grid positions are passed to performItemClick directly, without going through row().
        categories.performItemClick(null, 0, 0);
        VBOXRadioListActivity kids = open(more, VBOXRadioListActivity.class);
        GridView radios = ((PullToRefreshGridView) kids.findViewById(R.id.radio_more_gridView)).getRefreshableView();
        await(() -> items(radios) == 2);
        assertTrue(texts(radios.getAdapter().getView(1, null, radios)).contains("Science Minute"));
        radios.performItemClick(null, 1, 0);
        RadioSongListActivity science = open(kids, RadioSongListActivity.class);
        ListView programmes = list(science, R.id.listview);
        await(() -> items(programmes) == 3);
        programmes.performItemClick(null, row(programmes, 0), 0);
        // The first programme of the second radio is expected to play as r302-1.
        await(() -> "r302-1".equals(cloud.speaker.currentSongId()));
    }

    @Test
    public void aPickedColumnPlaysItsProgrammesAndItsMoreLinkListsRadios() throws Exception {
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        // The row view is kept because the test uses it twice: first its column button, then its
        // more link once the programme has played.
        View picks = feedRow(home, 6);
        assertTrue(texts(picks).contains("Story picks"));
        picks.findViewById(R.id.radio_item_theme_one_layout).performClick();
        CompetitiveRadioSongListActivity story = open(home, CompetitiveRadioSongListActivity.class);
        ListView programmes = list(story, R.id.listview);
        await(() -> items(programmes) == 2);
        assertTrue(rowText(programmes, 1).contains("The Brave Kettle"));
        programmes.performItemClick(null, row(programmes, 1), 0);
        await(() -> "r301-2".equals(cloud.speaker.currentSongId()));
        // The more link is clicked on the same row view built before the song list opened.
        picks.findViewById(R.id.radio_item_theme_more).performClick();
        HimalayaListActivity kids = open(home, HimalayaListActivity.class);
        ListView radios = list(kids, R.id.vbox_music_listview);
        await(() -> items(radios) == 2);
        assertTrue(rowText(radios, 1).contains("Science Minute"));
        radios.performItemClick(null, row(radios, 1), 0);
        // Only the launch of the radio's song list is checked here; its rows are not read.
        open(kids, RadioSongListActivity.class);
    }

    @Test
    public void aClassesGridOpensItsClassesWhoseRadiosAreListed() throws Exception {
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        feedRow(home, 7).findViewById(R.id.xw_layout).performClick();
        com.ixrivio.speakerapp.songlist.XwFindActivity channel = open(home, com.ixrivio.speakerapp.songlist.XwFindActivity.class);
        // Both presence and visibility are awaited, since the image may exist in the layout before
        // the loaded classes show it.
        await(() -> channel.findViewById(R.id.himalaya_grid_imageone) != null
                && channel.findViewById(R.id.himalaya_grid_imageone).getVisibility() == View.VISIBLE);
        // As with the category grid, the class name is read from the image's content description.
        assertEquals("Children's classes", channel.findViewById(R.id.himalaya_grid_imageone).getContentDescription());
        channel.findViewById(R.id.himalaya_grid_imageone).performClick();
        HimalayaClassActivity classes = open(channel, HimalayaClassActivity.class);
        ListView rows = list(classes, R.id.vbox_music_listview);
        await(() -> items(rows) == 1);
        assertTrue(rowText(rows, 0).contains("Stories and science"));
        rows.performItemClick(null, row(rows, 0), 0);
        HimalayaListActivity radios = open(classes, HimalayaListActivity.class);
        ListView kids = list(radios, R.id.vbox_music_listview);
        await(() -> items(kids) == 2);
        assertTrue(rowText(kids, 0).contains("Story Time"));
    }

    @Test
    public void aChartOrSongMenuTheServerDoesNotKnowShowsItsRefusal() throws Exception {
        // The extras keys must match the keys the activity reads, spelling included; "rk9" is an
        // id the server does not know.
        Intent rank = new Intent(RuntimeEnvironment.getApplication(), RadioRankAlbumListActivity.class)
                .putExtra("radio_no", "rk9").putExtra("radio_name", "Gone").putExtra("colunm_type", "1");
        RadioRankAlbumListActivity albums = Robolectric.buildActivity(RadioRankAlbumListActivity.class, rank).setup().get();
        // The server's refusal text is expected to appear unchanged as the toast.
        await(() -> "no such rank".equals(toast()));
        // After the refusal the list must stay empty, not keep rows from elsewhere.
        assertEquals(0, items(list(albums, R.id.vbox_music_listview)));
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), SongMenuListAvtivity.class)
                .putExtra("music_no", "menu-gone").putExtra("music_name", "Gone").putExtra("colunm_type", "12");
        SongMenuListAvtivity lists = Robolectric.buildActivity(SongMenuListAvtivity.class, menu).setup().get();
        // The song menu refuses with its own text, different from the chart's.
        await(() -> "no such column".equals(toast()));
        assertEquals(0, items(list(lists, R.id.vbox_music_more_listview)));
    }

    @Test
    public void aFeedSectionOfRecommendedSongListsGetsARow() {
        ColumnSection lists = new ColumnSection();
        // The section has only its display type set; every other field keeps its default.
        lists.displayType = "f";
        HomeListAdapter feed = new HomeListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Collections.singletonList(lists)));
        // the list view takes the row as it is: a null row crashes the feed
        assertNotNull(feed.getView(0, null, new ListView(RuntimeEnvironment.getApplication())));
    }
}
