/*
 * Drives the alarm screens under Robolectric against the local ApiServer and CloudServer, which
 * start once per class, and reconnects to the speaker before each test. The first test runs a
 * whole alarm life on one list screen: add with a recommended ring, edit to a searched song, then
 * delete from the swipe menu. After each save it reloads the list by pausing and resuming its
 * controller. The second test checks rules that need no saved alarm: the offline launch guard, the
 * empty DIY ring text, and how the device model picks the repetition screen and its label. The
 * third opens the add screen on an existing alarm and checks that its snooze value carries into
 * the list row.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.cloudcmd.AlarmEntity;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import standin.AlarmArea;
import standin.ApiServer;
import standin.CloudServer;

/** Alarms: list, add, edit, delete, repetition and rings, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobTest {
    /**
     * Static, so the single CloudServer started for the class is the one every test's connect call
     * links to.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        ApiServer.start();
        cloud = CloudServer.start();
    }

    @Before
    public void connectToTheSpeaker() throws Exception {
        // Runs before each test, so each starts connected; the rules test drops the link itself
        // when it needs an offline speaker.
        connect(cloud);
    }

    @Test
    public void anAlarmIsAddedWithARecommendedRingEditedWithASearchedSongAndDeleted() throws Exception {
        // The controller is kept so the test can later call pause().resume() and make the list
        // fetch its alarms again.
        ActivityController<AlarmControlActivity> control = Robolectric.buildActivity(AlarmControlActivity.class).setup();
        AlarmControlActivity list = control.get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.alarm_listview)).getRefreshableView();
        // With no alarms the empty placeholder shows, so this wait also proves the first load
        // finished before anything is added.
        await(() -> list.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.iv_add_alarm).performClick();
        AlarmAddActivity add = open(list, AlarmAddActivity.class);
        TimePicker time = add.findViewById(R.id.timepicker);
        time.setCurrentHour(6);
        time.setCurrentMinute(45);
        add.findViewById(R.id.alarm_set_title).performClick();
        // The title click opens a name dialog, which is the latest dialog at this point.
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.my_songlist_creat_title_edt)).setText("School");
        name.findViewById(R.id.my_songlist_creat_save).performClick();
        // the ring: a theme the server recommends
        add.findViewById(R.id.alarm_set_ring).performClick();
        AlarmRingChooseActivity rings = open(add, AlarmRingChooseActivity.class);
        // the default ring is previewed on the speaker until stopped
        CheckBox play = rings.findViewById(R.id.default_ring_play_or_pause);
        play.performClick();
        // While the default ring plays, the speaker's preview record must exist with type 1, and
        // the second tap must clear it.
        await(() -> AlarmArea.get().preview() != null && AlarmArea.get().preview().get("type").getAsInt() == 1);
        play.performClick();
        await(() -> AlarmArea.get().preview() == null);
        rings.findViewById(R.id.alarm_ring_recommend_lay).performClick();
        AlarmRecommendListActivity themes = open(rings, AlarmRecommendListActivity.class);
        AbsListView grid = ((PullToRefreshBase<?>) themes.findViewById(R.id.alarm_recommend_gridview)).getRefreshableView();
        // The server offers three themes; the one at position 0 is the ring later shown as "Quiet
        // evening".
        await(() -> items(grid) == 3);
        grid.performItemClick(null, 0, 0);
        // Results go back innermost first: the theme reaches the ring chooser, then the chooser's
        // choice reaches the add screen.
        giveBack(themes, rings);
        giveBack(rings, add);
        assertEquals("Quiet evening", text(add, R.id.alarm_set_ring_tv));
        add.findViewById(R.id.alarm_set_save).performClick();
        assertTrue(add.isFinishing());

        // The row joins time, title and ring, so 6 and 45 on the picker plus "School" and the
        // chosen theme give "06:45School/Quiet evening/".
        control.pause().resume();
        await(() -> items(rows) == 1);
        String row = rowText(rows, 0);
        assertTrue(row, row.startsWith("06:45School/Quiet evening/"));

        // edit: the ring becomes a song found by the search
        rows.performItemClick(null, row(rows, 0), 0);
        AlarmAddActivity edit = open(list, AlarmAddActivity.class);
        assertEquals("School", text(edit, R.id.alarm_set_title_tv));
        edit.findViewById(R.id.alarm_set_ring).performClick();
        AlarmRingChooseActivity rings2 = open(edit, AlarmRingChooseActivity.class);
        rings2.findViewById(R.id.alarm_ring_song_lay).performClick();
        PureSearchActivity search = open(rings2, PureSearchActivity.class);
        EditText box = search.findViewById(R.id.search_et_id);
        box.setText("night train");
        // Submitting the search action runs the query as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.list_view)).getRefreshableView();
        await(() -> items(found) == 1);
        // The result row joins the song title with its artist text.
        assertEquals("Night TrainThe Quiet Hours", rowText(found, 0));
        found.performItemClick(null, row(found, 0), 0);
        giveBack(search, rings2);
        giveBack(rings2, edit);
        assertEquals("Night Train", text(edit, R.id.alarm_set_ring_tv));
        edit.findViewById(R.id.alarm_set_save).performClick();

        control.pause().resume();
        await(() -> rowText(rows, 0).contains("Night Train"));
        // Still one row after the wait, so the edit replaced the alarm instead of adding a second
        // one.
        assertEquals(1, items(rows));

        // delete, from the row's swipe menu
        ((com.baoyz.swipemenulistview.SwipeMenuListView) rows).smoothOpenMenu(0);
        // After the menu opens, the row's second child holds the menu, and its first child is the
        // button that brings up the delete popup.
        ViewGroup swipeRow = (ViewGroup) rows.getAdapter().getView(row(rows, 0), null, rows);
        ((ViewGroup) swipeRow.getChildAt(1)).getChildAt(0).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_delete).performClick();
        await(() -> items(rows) == 0 && list.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        // Reloading after the delete shows the alarm is gone from what the list fetches, not only
        // from the adapter.
        control.pause().resume();
        idle();
        assertEquals(0, items(rows));
    }

    @Test
    public void alarmRulesOfflineSpeakerEmptyRingTextAndTheHl02Repetition() throws Exception {
        // a speaker that is not connected: the list is not opened
        Activity home = Robolectric.buildActivity(AlarmRingDIYActivity.class).setup().get();
        CloudCommandManager.getInstance().clearCurrentDevice();
        // Clearing the current device alone is not enough; the test waits until the manager
        // reports it is disconnected.
        await(() -> !CloudCommandManager.getInstance().isConnected());
        AlarmControlActivity.launch(home);
        // Offline, launch starts no activity and only shows the offline toast.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.vbox_offline_forbiden), toast());
        // an empty DIY ring text is refused
        home.findViewById(R.id.base_title_opera).performClick();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.content_is_empty), toast());
        // the HL02 speaker repeats on workdays or weekends, chosen on its own screen
        DeviceSkinManager.getInstance().setDeviceModel("");
        AlarmAddActivity add = Robolectric.buildActivity(AlarmAddActivity.class).setup().get();
        chooseRepetition(add, AlarmRepetitionChooseHL02Activity.class, R.id.alarm_repetition_3_lay);
        assertEquals(add.getString(R.string.alarm_repetition_week) + "一、二、三、四、五", text(add, R.id.alarm_set_repetition_tv));
        // or every day
        chooseRepetition(add, AlarmRepetitionChooseHL02Activity.class, R.id.alarm_repetition_1_lay);
        assertEquals(add.getString(R.string.everyday), text(add, R.id.alarm_set_repetition_tv));
        // other speakers repeat on the weekdays ticked
        DeviceSkinManager.getInstance().setDeviceModel("other");
        AlarmAddActivity other = Robolectric.buildActivity(AlarmAddActivity.class).setup().get();
        chooseRepetition(other, AlarmRepetitionChooseActivity.class, R.id.alarm_repetition_1_lay, R.id.alarm_repetition_3_lay);
        assertEquals(other.getString(R.string.alarm_repetition_week) + "一、三", text(other, R.id.alarm_set_repetition_tv));
        // The model lives in a singleton, so it is set back to empty for the tests that follow.
        DeviceSkinManager.getInstance().setDeviceModel("");
    }

    /** Opens the alarm's repeat screen, taps the rows and goes back with the choice. */
    private static void chooseRepetition(AlarmAddActivity add, Class<? extends Activity> screen, int... rows) {
        // The back button sends the choice back; giveBack then passes that result into the add
        // screen.
        add.findViewById(R.id.alarm_set_repetition).performClick();
        Activity repeat = open(add, screen);
        for (int row : rows) {
            repeat.findViewById(row).performClick();
        }
        repeat.findViewById(R.id.base_back).performClick();
        giveBack(repeat, add);
    }

    @Test
    public void anEditedAlarmKeepsItsSnoozeTime() throws Exception {
        // Fixes the model so the add screen shows the layout with the snooze bar.
        DeviceSkinManager.getInstance().setDeviceModel("");
        AlarmEntity alarm = new AlarmEntity();
        alarm.setTime("07:30");
        alarm.setMsg("Nap");
        alarm.setRepetition("");
        alarm.setStartDate("2030-01-01");
        // The snooze is held in seconds: 900 s is 15 minutes, and with positions 0..29 meaning
        // 1..30 minutes that is position 14.
        alarm.setSnoozeTimeList(new ArrayList<>(Collections.singletonList(900)));
        // Passing an entity under "alarm_entity" opens the add screen on that existing alarm
        // rather than a blank one.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AlarmAddActivity.class).putExtra("alarm_entity", alarm);
        AlarmAddActivity edit = Robolectric.buildActivity(AlarmAddActivity.class, open).setup().get();
        // the bar's positions 0..29 stand for 1..30 minutes
        assertEquals(14, ((SeekBar) edit.findViewById(R.id.snooze_seek_bar)).getProgress());
        ((TimePicker) edit.findViewById(R.id.timepicker)).setCurrentHour(8);
        edit.findViewById(R.id.alarm_set_save).performClick();
        ActivityController<AlarmControlActivity> control = Robolectric.buildActivity(AlarmControlActivity.class).setup();
        AlarmControlActivity list = control.get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.alarm_listview)).getRefreshableView();
        await(() -> items(rows) == 1);
        // The row text is captured first, because the alarm is removed before the assertion.
        String row = rowText(rows, 0);
        alarm.setOpType(2);
        // Sending the same alarm with opType 2 removes it, as the wait for an empty list confirms,
        // so no alarm is left behind.
        CloudCommandManager.getInstance().sendAlarm(alarm);
        control.pause().resume();
        await(() -> items(rows) == 0);
        // The snooze tip for 15 minutes in the captured row shows that 900 seconds survived the
        // edit and save.
        assertTrue(row, row.contains(list.getString(R.string.alarm_snooze_time_tip, 15)));
    }
}
