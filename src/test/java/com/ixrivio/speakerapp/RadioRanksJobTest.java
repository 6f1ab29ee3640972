package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivio.speakerapp.songlist.NetworkSongListActivity;
import com.ixrivio.speakerapp.songlist.RadioSongListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.CloudServer;

/** J28 the music charts and their song lists; J30 the radio charts and the radio categories, as the feed's entries open them. */
@RunWith(RobolectricTestRunner.class)
public class RadioRanksJobTest {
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

    private static ListView list(android.app.Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    @Test
    public void aChartsSongListIsOpenedAndPlayed() throws Exception {
        // as the feed's chart row (RankColumnLayout) opens the music charts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicRankListActivity.class)
                .putExtra("column_no", "rank-music").putExtra("colunm_type", "211").putExtra("colunm_name", "Music charts");
        MusicRankListActivity charts = Robolectric.buildActivity(MusicRankListActivity.class, intent).setup().get();
        ListView sections = list(charts, R.id.vbox_music_listview);
        await(() -> items(sections) == 1);
        ViewGroup lists = (ViewGroup) sections.getAdapter().getView(row(sections, 0), null, sections).findViewById(R.id.show_threesong_list);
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
        await(() -> "s1002".equals(cloud.speaker.currentSongId()));
    }

    @Test
    public void theRadioChartsOpenTheirRadiosAndPlayTheirProgrammes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioRankListActivity.class).putExtra("colunm_name", "Radio charts");
        RadioRankListActivity charts = Robolectric.buildActivity(RadioRankListActivity.class, intent).setup().get();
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
        await(() -> "r301-2".equals(cloud.speaker.currentSongId()));
    }

    @Test
    public void aRadioCategoryListsItsRadiosWhichOpen() throws Exception {
        // as the feed's radio row (RadioMenuLayout) opens the radios' "more" page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VBOXRadioMoreActivity.class)
                .putExtra("ximalaya_no", "radio-more").putExtra("ximalaya_title", "Radio").putExtra("colunm_type", "21");
        VBOXRadioMoreActivity more = Robolectric.buildActivity(VBOXRadioMoreActivity.class, intent).setup().get();
        GridView categories = ((PullToRefreshGridView) more.findViewById(R.id.radio_more_gridView)).getRefreshableView();
        await(() -> items(categories) == 1);
        assertEquals("For children", categories.getAdapter().getView(0, null, categories).findViewById(R.id.radio_more_item_img_drawee).getContentDescription());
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
        await(() -> "r302-1".equals(cloud.speaker.currentSongId()));
    }

    @Test
    public void aChartOrSongMenuTheServerDoesNotKnowShowsItsRefusal() throws Exception {
        Intent rank = new Intent(RuntimeEnvironment.getApplication(), RadioRankAlbumListActivity.class)
                .putExtra("radio_no", "rk9").putExtra("radio_name", "Gone").putExtra("colunm_type", "1");
        RadioRankAlbumListActivity albums = Robolectric.buildActivity(RadioRankAlbumListActivity.class, rank).setup().get();
        await(() -> "no such rank".equals(toast()));
        assertEquals(0, items(list(albums, R.id.vbox_music_listview)));
        Intent menu = new Intent(RuntimeEnvironment.getApplication(), SongMenuListAvtivity.class)
                .putExtra("music_no", "menu-gone").putExtra("music_name", "Gone").putExtra("colunm_type", "12");
        SongMenuListAvtivity lists = Robolectric.buildActivity(SongMenuListAvtivity.class, menu).setup().get();
        await(() -> "no such column".equals(toast()));
        assertEquals(0, items(list(lists, R.id.vbox_music_more_listview)));
    }
}
