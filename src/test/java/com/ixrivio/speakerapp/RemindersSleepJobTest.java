/*
 * Exercises reminders and the sleep settings through their activities under Robolectric, with
 * ApiServer and CloudServer started once for the class and connect(cloud) run before each test.
 * The reminder tests go from the home screen's speaker tab to the reminder list, the add screen
 * and the ring pickers and back, checking the saved row's text and the ring shown on editing;
 * another test checks the add screen's three refusals in order. The sleep tests start, read back
 * and cancel the timer by rebuilding VboxTimingActivity, and move the sleep period's start through
 * TimedDormancyActivity, which periodSwitchedOn returns switched on. Sleep mode is set through the
 * CloudCommandManager singleton, and each test that sets it to 0 sets it back to 1 before it ends.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.ixrivio.speakerapp.activity.TimedDormancyActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.CloudServer;

/** Reminders and the sleep timer, sleep period and sleep mode, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class RemindersSleepJobTest {
    /**
     * Static and shared by every test; connect(cloud) links each test to this one server.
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

    @Test
    public void aReminderIsAddedWithASongAsItsRingListedAndDeleted() throws Exception {
        // home's speaker tab has the reminders row, which scrolls into view above the tab bar
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        // The row sits two levels below the ScrollView; a change in that nesting breaks the cast
        // below.
        View remind = home.findViewById(R.id.vbox_vbox_remind);
        idle();
        ScrollView functions = (ScrollView) remind.getParent().getParent();
        // Scrolling by the row's bottom minus the view's height brings the row's bottom to the
        // visible bottom; a row ending at 1500 in a 1200-high view scrolls by 300.
        functions.scrollTo(0, remind.getBottom() - functions.getHeight());
        idle();
        int[] row = new int[2];
        int[] tabs = new int[2];
        remind.getLocationInWindow(row);
        ((View) home.findViewById(R.id.main_tab_vbox).getParent()).getLocationInWindow(tabs);
        // The row's top must be on screen and its bottom no lower than the tab bar's top, which a
        // plain click would not check.
        assertTrue(row[1] >= 0 && row[1] + remind.getHeight() <= tabs[1]);
        remind.performClick();
        // Robolectric records a started activity without launching it, so the Intent is read from
        // home and the screen is built by hand.
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(VBOXRemindActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<VBOXRemindActivity> control = Robolectric.buildActivity(VBOXRemindActivity.class, opened).setup();
        VBOXRemindActivity list = control.get();
        ListView rows = list.findViewById(R.id.remind_listview);
        // The list must start empty, since the later check expects exactly one row.
        await(() -> list.findViewById(R.id.remind_isempty).getVisibility() == View.VISIBLE);

        list.findViewById(R.id.remind_add).performClick();
        AddRemindActivity add = open(list, AddRemindActivity.class);
        ((EditText) add.findViewById(R.id.remind_add_content)).setText("Water the plants");
        Calendar tomorrow = pickTomorrowAt(add, 9, 30);
        add.findViewById(R.id.remind_add_ring).performClick();
        RemindRingActivity ring = open(add, RemindRingActivity.class);
        ring.findViewById(R.id.select_remind_my_ring_layout).performClick();
        SelectRemindRingActivity songs = open(ring, SelectRemindRingActivity.class);
        ListView songRows = ((PullToRefreshListView) songs.findViewById(R.id.select_ring_listview)).getRefreshableView();
        // More than one song is awaited because row 1 is the one picked.
        await(() -> items(songRows) > 1);
        songRows.performItemClick(null, row(songRows, 1), 0);
        // Each screen's result must reach the screen below it before the song name can show on the
        // add screen; the ring screen is left through its back button.
        giveBack(songs, ring);
        ring.findViewById(R.id.base_back).performClick();
        giveBack(ring, add);
        // The expected name is the catalogue's second song, matching row 1 picked above.
        String song = ApiServer.string(ApiServer.start().catalogue.getAsJsonArray("songs").get(1).getAsJsonObject(), "songname");
        assertEquals(song, text(add, R.id.remind_add_ring_text));
        add.findViewById(R.id.base_title_opera).performClick();
        // The title button saves the reminder and closes the add screen.
        assertTrue(add.isFinishing());

        // The new reminder is expected on the list only after a pause and resume.
        control.pause().resume();
        await(() -> items(rows) == 1);
        // %tY-%<tm-%<td gives a zero-padded year-month-day; the row joins content, date, a comma
        // and the time with no space.
        String date = String.format("%tY-%<tm-%<td", tomorrow);
        assertEquals("Water the plants" + date + ",09:30", rowText(rows, 0));

        // the speaker names the ring: editing shows it
        list.findViewById(R.id.base_title_opera).performClick();
        rows.performItemClick(null, 0, 0);
        AddRemindActivity edit = open(list, AddRemindActivity.class);
        assertEquals(song, text(edit, R.id.remind_add_ring_text));
        // delete, in edit mode
        rows.getAdapter().getView(row(rows, 0), null, rows).findViewById(R.id.remind_item_del).performClick();
        await(() -> list.findViewById(R.id.remind_isempty).getVisibility() == View.VISIBLE);
        assertEquals(0, items(rows));
    }

    @Test
    public void reminderRulesNoTimeASleepingSpeakerAndATimePassed() throws Exception {
        // Built with no Intent, so the screen adds a new reminder.
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.remind_add_content)).setText("Call grandma");
        // no time set
        add.findViewById(R.id.base_title_opera).performClick();
        assertFalse(add.isFinishing());
        // The refusals are checked in order (no time, sleeping speaker, past time), each reached
        // only once the one before it is cleared.
        assertEquals(add.getString(R.string.please_set_remind_time), toast());
        // a sleeping speaker takes no reminder
        pickTomorrowAt(add, 8, 0);
        // Mode 0 is awaited as isPlayingMode becoming true, and mode 1 further down as it becoming
        // false.
        CloudCommandManager.getInstance().setSleepMode(0);
        await(() -> CloudCommandManager.getInstance().isPlayingMode);
        add.findViewById(R.id.base_title_opera).performClick();
        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.vbox_offline_sleep), toast());
        // once awake, a time that has passed since is refused
        CloudCommandManager.getInstance().setSleepMode(1);
        await(() -> !CloudCommandManager.getInstance().isPlayingMode);
        add.findViewById(R.id.remind_add_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TimePicker) dialog.findViewById(R.id.select_time)).setCurrentHour(0);
        ((TimePicker) dialog.findViewById(R.id.select_time)).setCurrentMinute(0);
        ((DatePicker) dialog.findViewById(R.id.select_date)).updateDate(2020, 0, 1);
        // The dialog is confirmed with midnight on a date already past, so the time is behind the
        // current one whenever the test runs.
        dialog.findViewById(R.id.leave_out_bt).performClick();
        add.findViewById(R.id.base_title_opera).performClick();
        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.time_must_past_currtime), toast());
    }

    @Test
    public void theSleepTimerRunsOnTheSpeakerAndTheSleepPeriodIsMoved() throws Exception {
        ActivityController<VboxTimingActivity> control = Robolectric.buildActivity(VboxTimingActivity.class).setup();
        TextView button = control.get().findViewById(R.id.start_or_cancel_btn);
        // The button showing the start text means no timer is running yet.
        await(() -> control.get().getString(R.string.start_auto_stop).equals(button.getText().toString()));
        // 0 h 30 min is the wheels' first setting
        button.performClick();
        // The screen is only paused; a second screen is built to read the timer back from the
        // speaker.
        control.pause();
        // coming back, the speaker's timer is running; cancelled, it is gone
        ActivityController<VboxTimingActivity> again = Robolectric.buildActivity(VboxTimingActivity.class).setup();
        TextView left = again.get().findViewById(R.id.timing_tv);
        // The pattern accepts "30 : 00" or "29 : 00" to "29 : 59", a thirty-minute timer read back
        // within its first minute, such as "29 : 58".
        await(() -> left.getVisibility() == View.VISIBLE && left.getText().toString().matches("(29 : [0-5]\\d|30 : 00)"));
        again.get().findViewById(R.id.start_or_cancel_btn).performClick();
        again.pause();
        VboxTimingActivity third = Robolectric.buildActivity(VboxTimingActivity.class).setup().get();
        // The wheels showing again means the cancelled timer is gone.
        await(() -> third.findViewById(R.id.time_picker_layout).getVisibility() == View.VISIBLE);

        TimedDormancyActivity period = periodSwitchedOn();
        String end = text(period, R.id.end_time);
        // The start moves to whichever of 23:15 and 23:45 differs from the current one, so the
        // check proves a change; substring(3) of "23:45" gives minute 45.
        String moved = text(period, R.id.begin_time).equals("23:15") ? "23:45" : "23:15";
        period.findViewById(R.id.rl_begin).performClick();
        TimePicker picker = period.findViewById(R.id.timepicker);
        picker.setCurrentHour(23);
        picker.setCurrentMinute(Integer.parseInt(moved.substring(3)));
        assertEquals(moved, text(period, R.id.begin_time));
        // Going back saves a valid period and closes the screen; a new screen then reads it back.
        period.onBackPressed();
        assertTrue(period.isFinishing());
        TimedDormancyActivity shown = Robolectric.buildActivity(TimedDormancyActivity.class).setup().get();
        await(() -> moved.equals(text(shown, R.id.begin_time)));
        // Only the start moved; the end must keep its earlier value.
        assertEquals(end, text(shown, R.id.end_time));
        // ll_opacity GONE is how the screen shows the period switched on.
        assertEquals(View.GONE, shown.findViewById(R.id.ll_opacity).getVisibility());
    }

    @Test
    public void sleepRulesAPeriodEndingWhenItBeginsAndTheSpeakerFallingAsleep() throws Exception {
        // a period that begins when it ends is refused: the screen stays, with its tip
        TimedDormancyActivity period = periodSwitchedOn();
        String end = text(period, R.id.end_time);
        period.findViewById(R.id.rl_begin).performClick();
        TimePicker picker = period.findViewById(R.id.timepicker);
        // The end text is split as "HH:MM", so "07:00" sets hour 7 and minute 0, making the start
        // equal the end.
        picker.setCurrentHour(Integer.parseInt(end.substring(0, 2)));
        picker.setCurrentMinute(Integer.parseInt(end.substring(3)));
        period.onBackPressed();
        // Idling lets the tip dialog show before it is read.
        idle();
        assertFalse(period.isFinishing());
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals(period.getString(R.string.timed_dormancy_tip), tip.getText().toString());
        // the timer screen closes when the speaker goes to sleep
        VboxTimingActivity timing = Robolectric.buildActivity(VboxTimingActivity.class).setup().get();
        CloudCommandManager.getInstance().setSleepMode(0);
        // The method reference is the awaited condition, true once the screen starts finishing.
        await(timing::isFinishing);
        // awake again for what follows
        CloudCommandManager.getInstance().setSleepMode(1);
        await(() -> !CloudCommandManager.getInstance().isPlayingMode);
    }

    /** The sleep period's screen, loaded and switched on (switched on first, if off, on a screen before it). */
    private static TimedDormancyActivity periodSwitchedOn() throws Exception {
        TimedDormancyActivity first = Robolectric.buildActivity(TimedDormancyActivity.class).setup().get();
        // A non-empty start time is taken as the sign the screen has loaded.
        await(() -> text(first, R.id.begin_time).length() > 0);
        // A screen already switched on is returned as it is.
        if (first.findViewById(R.id.ll_opacity).getVisibility() == View.GONE) {
            return first;
        }
        // After the toggle a new screen is built and loaded, which must show the period switched
        // on.
        first.findViewById(R.id.toggle_button).performClick();
        TimedDormancyActivity period = Robolectric.buildActivity(TimedDormancyActivity.class).setup().get();
        await(() -> text(period, R.id.begin_time).length() > 0);
        assertEquals(View.GONE, period.findViewById(R.id.ll_opacity).getVisibility());
        return period;
    }
}
