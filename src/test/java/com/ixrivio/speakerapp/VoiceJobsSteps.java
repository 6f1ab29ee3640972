package com.ixrivio.speakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Area;
import standin.CloudServer;
import standin.VoiceArea;

/** Steps the voice, skills, learning and help-page tests share: the user's state, moving between screens, reading lists, waiting. */
final class VoiceJobsSteps {
    /**
     * One fixed user is shared by every test that uses these steps.
     */
    static final String USER = "standin-voice-user";

    private VoiceJobsSteps() {
    }

    /** A logged-in user on Wi-Fi whose speaker is connected. */
    static void connect(CloudServer cloud) throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        // Defaults and the request manager are set up before anything sends, and the user id is
        // stored before connecting.
        ServerConfigLoader.applyDefaults();
        RequestManager.init(RuntimeEnvironment.getApplication());
        VboxPrefs.getInstance().setJdUserId(USER);
        CloudCommandManager manager = CloudCommandManager.getInstance();
        manager.connectDevice(cloud.speaker.sn, cloud.speaker.vboxId, USER, false);
        // connectDevice returns before the link is up.
        await(manager::isConnected);
    }

    static VoiceArea voiceArea() {
        for (Area area : Area.ALL) {
            if (area instanceof VoiceArea) {
                return (VoiceArea) area;
            }
        }
        throw new AssertionError("no voice area");
    }

    /** The view with this id in the list's rows, its header and footer rows included. */
    static View inRows(ListView list, int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds a fresh row each time, so rows that are off screen are
            // searched too.
            View found = list.getAdapter().getView(i, null, list).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no view " + id + " in the list");
    }

    /** The position of the last row showing exactly this text. */
    static int rowIndex(ListView list, String row) {
        // A row's text is the concatenation of all its visible texts, so "exactly" means that
        // whole string. The index is the adapter position, headers included, which is what
        // performItemClick takes. A text that itself contains a line break would shift the
        // indices.
        String[] all = rowTexts(list).split("\n");
        for (int i = all.length - 1; i >= 0; i--) {
            if (all[i].equals(row)) {
                return i;
            }
        }
        throw new AssertionError(row + " not in " + rowTexts(list));
    }

    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNext takes the intent off the queue, so a second open for the same start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T openForResult(Activity from, Class<T> screen) {
        // peek leaves the intent queued, so giveBack can take it later.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void giveBack(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The caller receives the finished screen's own result code and data.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        // This is null when no toast has been shown yet.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the list's rows (header and footer rows included), one row a line. */
    static String rowTexts(ListView list) {
        StringBuilder out = new StringBuilder();
        // Before the list has an adapter this gives an empty string, so an await on it keeps
        // waiting instead of throwing.
        if (list.getAdapter() == null) {
            return "";
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.append(texts(row)).append('\n');
        }
        return out.toString();
    }

    static String texts(View view) {
        // A hidden view contributes nothing, and neither do any of its children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Text views, buttons and edit fields included, give their text and are not searched
        // further. Children are joined with no separator: "Dad" then "Jazz" gives "DadJazz".
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Runs the main looper one task at a time until the condition holds; fails after 30 s. */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        // 30000 ms is 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            // The clock does not advance here, so delayed tasks stay queued. The condition is
            // checked after every single task. Sleeping when idle lets other threads post their
            // replies.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(20);
            }
        }
    }

    /** Runs the main looper (and the link's timers) until the condition holds; fails after 30 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            // Each pass moves the main looper's clock on by 100 ms and runs every task due in that
            // span, timers included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

}
