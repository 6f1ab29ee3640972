package com.ixrivio.speakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AlarmArea;
import standin.CloudServer;

/** Steps the alarm, reminder and sleep tests share: the user's state, moving between screens, reading lists, waiting. */
final class AlarmJobsSteps {
    private AlarmJobsSteps() {
    }

    /** A logged-in user on Wi-Fi whose bound speaker (of the common kind) is connected and awake. */
    static void connect(CloudServer cloud) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The user is on Wi-Fi: the manager reports DHCP info.
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        ServerConfigLoader.applyDefaults();
        RequestManager.init(RuntimeEnvironment.getApplication());
        // VboxPrefs stays bound to the first test's application: the setting it stored at start
        // is put where this test's application reads it (the song search reads it so)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("base_url", VboxPrefs.getInstance().getBaseUrl()).commit();
        // The same user id goes to connectDevice below and to the collection lookups in
        // BroadcastJobTest.
        VboxPrefs.getInstance().setJdUserId("standin-user");
        DeviceSkinManager.getInstance().setDeviceModel("standin-model");
        CloudCommandManager manager = CloudCommandManager.getInstance();
        manager.connectDevice(cloud.speaker.sn, cloud.speaker.vboxId, "standin-user", false);
        // Connecting is asynchronous, and every step after this needs the link up.
        await(manager::isConnected);
        // A speaker left asleep by an earlier test is woken. The wait holds until it is neither
        // asleep nor in playing mode.
        if (AlarmArea.get().isAsleep()) {
            manager.setSleepMode(1);
            await(() -> !manager.isPlayingMode && !AlarmArea.get().isAsleep());
        }
    }

    /** The screen the activity started last, opened with that intent. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Peeking leaves the intent in place, so giveBack can still take it as a request for a
        // result.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built with the started intent, so the screen gets the extras it was started with.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void giveBack(Activity finished, Activity caller) {
        // The screen must have called finish() before its result is read.
        assertTrue(finished.isFinishing());
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The list position of an item: after the list's headers (the pull-to-refresh one among them). */
    static int row(ListView list, int index) {
        // With one header, item 0 is at list position 1.
        return index + list.getHeaderViewsCount();
    }

    /** The items a list shows, without its headers and footers. */
    static int items(AbsListView list) {
        // A list with no adapter yet counts as empty.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        // A ListView's adapter counts headers and footers. With 1 header and 3 items the adapter
        // says 4, and this returns 3. Grids have no headers.
        return list instanceof ListView
                ? count - ((ListView) list).getHeaderViewsCount() - ((ListView) list).getFooterViewsCount() : count;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts a list row shows, joined. */
    static String rowText(ListView list, int index) {
        return texts(list.getAdapter().getView(row(list, index), null, list));
    }

    static String texts(View view) {
        // Hidden or gone views add nothing, so the joined text holds only what the user sees.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        // Views that are neither text nor groups add nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Sets a reminder's time to tomorrow at this time in AddRemindActivity's time dialog. */
    static Calendar pickTomorrowAt(AddRemindActivity add, int hour, int minute) {
        // Only the date is meant. The returned Calendar keeps the current hour and minute, not the
        // picked ones.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        add.findViewById(R.id.remind_add_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.select_date)).updateDate(
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.select_time)).setCurrentHour(hour);
        ((TimePicker) dialog.findViewById(R.id.select_time)).setCurrentMinute(minute);
        dialog.findViewById(R.id.leave_out_bt).performClick();
        return day;
    }

    /** The text of the last toast (ToastUtil shows it in its own view). */
    static String toast() {
        // Null until a toast has been shown in this test. A toast shown earlier in the test still
        // counts as the latest.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }

    static void idle() {
        // Runs only what is due now. The looper's clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and the link's timers) until the condition holds; fails after 30 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Wall-clock limit of 30000 ms. The condition is checked before any idling, so one that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            // Moves the looper's clock on by 100 ms each round so delayed posts and timers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Gives background threads real time to answer.
            Thread.sleep(20);
        }
    }
}
