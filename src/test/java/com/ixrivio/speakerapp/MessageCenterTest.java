/*
 * Covers the message centre, the push screens and the account tab's unread badge, and also holds
 * the helpers other test classes import statically: await, idle and toastText. Tests seed messages
 * for a user on the API server through AppArea, build each screen with Robolectric and follow the
 * app's own navigation by reading the started-activity intents through opened. After each user
 * action the test checks both what the screen shows and the message state stored on the server.
 * The push tests send the push receiver's broadcasts themselves and check how the app reacts with
 * home open.
 */
package com.ixrivio.speakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.message.MessageInfo;
import com.ixrivio.speakerapp.songlist.PushSongListActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AccountArea;
import standin.ApiServer;
import standin.AppArea;
import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    @Test
    public void theMessageCentreListsAPushedSongListOpensItMarksAllReadAndSwitchesNotificationsOff() throws Exception {
        // The nanoTime suffix gives each run a fresh user, so the list holds only this user's
        // seeded messages.
        final String user = "a11-user-" + System.nanoTime();
        VboxPrefs.getInstance().setJdUserId(user);
        AppArea.get().pushMessage(user, "2", "Songs for tonight", "c01");

        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final ListAdapter list = ((PullToRefreshListView) screen.findViewById(R.id.message_center_listview))
                .getRefreshableView().getAdapter();
        // Row 0 is the pull header, so a count above one means real messages have loaded.
        await(() -> list.getCount() > 1);
        // the list's first row is its pull header; the pushed message heads the user's three
        assertEquals(4, list.getCount());
        assertEquals("Songs for tonight", ((MessageInfo) list.getItem(1)).title);
        assertEquals(View.VISIBLE, list.getView(1, null, null).findViewById(R.id.message_item_unread).getVisibility());
        // a tapped message is read on the server; the others stay unread
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.message_center_listview)).getRefreshableView();
        // The reference is kept so the reload the tap starts can be detected: after it, getItem(1)
        // is a different object.
        final Object shown = list.getItem(1);
        rows.performItemClick(null, 1, 0);
        // opened waits for the song-list intent the tap started and the screen is built from it.
        PushSongListActivity songs = Robolectric.buildActivity(PushSongListActivity.class, opened(PushSongListActivity.class)).setup().get();
        await(() -> "Hot songs".equals(((TextView) songs.findViewById(R.id.actionbar_title)).getText().toString()));
        // Index 0 of the server's list is the tapped message; "1" marks read, "0" unread.
        await(() -> "1".equals(AppArea.get().messagesOf(user).get(0).get("status").getAsString()));
        // the tap also reloads the first page; let it land before marking all read
        await(() -> list.getCount() > 1 && list.getItem(1) != shown);
        assertEquals("0", AppArea.get().messagesOf(user).get(1).get("status").getAsString());

        screen.findViewById(R.id.message_center_all_read).performClick();
        // The all-read button turns disabled once the request is done, which is the signal to read
        // the server again.
        await(() -> !screen.findViewById(R.id.message_center_all_read).isEnabled());
        for (JsonObject m : AppArea.get().messagesOf(user)) {
            assertEquals("1", m.get("status").getAsString());
        }
        assertEquals(View.INVISIBLE, list.getView(1, null, null).findViewById(R.id.message_item_unread).getVisibility());

        TextView switchView = (TextView) screen.findViewById(R.id.message_center_close_msg);
        assertEquals(screen.getString(R.string.close_noti), switchView.getText().toString());
        switchView.performClick();
        // Runs the posted work so the confirm dialog exists before ShadowDialog is asked for it.
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        await(() -> screen.getString(R.string.open_noti).equals(switchView.getText().toString()));
        // The switch label flips to the open text only after the server has stored push as off.
        assertFalse(AppArea.get().isPushOpen(user));
    }

    @Test
    public void withoutALoginTheListIsRefusedAndTheEmptyTipShows() throws Exception {
        // An empty user id leaves no one logged in.
        VboxPrefs.getInstance().setJdUserId("");
        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        await(() -> "Please log in first".equals(toastText()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.msg_empty_tv).getVisibility());
        // The empty control is disabled too, since there is nothing to clear.
        assertFalse(screen.findViewById(R.id.message_center_empty).isEnabled());
    }

    @Test
    public void aPushedTextAndFeedbackAnswersShowWhatThePushCarried() {
        // Built directly with the extras the text screen reads, with no server involved.
        Intent text = new Intent(RuntimeEnvironment.getApplication(), PushTextActivity.class)
                .putExtra("push_title", "Notice").putExtra("push_content", "Service tonight")
                .putExtra("push_time", "2026-12-12 20:00");
        PushTextActivity textScreen = Robolectric.buildActivity(PushTextActivity.class, text).setup().get();
        // The view named push_text_title shows the pushed content, not the title extra.
        assertEquals("Service tonight", ((TextView) textScreen.findViewById(R.id.push_text_title)).getText().toString());
        assertEquals("2026-12-12 20:00", ((TextView) textScreen.findViewById(R.id.push_text_time)).getText().toString());

        // Two answers: a type 1 entry and a type 2 entry without a time; row 1 is the type 2 one,
        // shown in our_answer_content.
        Intent answers = new Intent(RuntimeEnvironment.getApplication(), FeedBackAnswerActivity.class).putExtra("push_content",
                "[{\"type\":\"1\",\"content\":\"The alarm is late\",\"time\":\"12-11 08:00\"},"
                        + "{\"type\":\"2\",\"content\":\"Fixed in 2.1\"}]");
        FeedBackAnswerActivity answerScreen = Robolectric.buildActivity(FeedBackAnswerActivity.class, answers).setup().get();
        ListView rows = (ListView) answerScreen.findViewById(R.id.feedback_answer_listview);
        assertEquals(2, rows.getAdapter().getCount());
        TextView ours = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.our_answer_content);
        assertEquals("Fixed in 2.1", ours.getText().toString());
    }

    @Test
    public void aPushedSongListIsShownPlayedOnTheSpeakerAndKeptWhileAnUnknownOneIsRefused() throws Exception {
        // This test needs the speaker connected so play-all can be checked through currentSongId.
        CloudServer cloud = CloudServer.start();
        VoiceJobsSteps.connect(cloud);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushSongListActivity.class).putExtra("song_list_no", "c01");
        PushSongListActivity screen = Robolectric.buildActivity(PushSongListActivity.class, push).setup().get();
        ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        await(() -> VoiceJobsSteps.rowTexts(rows).contains("Night Train"));
        assertEquals("Hot songs", ((TextView) screen.findViewById(R.id.actionbar_title)).getText().toString());

        screen.findViewById(R.id.tv_play_all).performClick();
        // Play all starts from the list's first song, s1001.
        await(() -> "s1001".equals(cloud.speaker.currentSongId()));

        // The right action bar control collects the list; a screen opened again afterwards must
        // show the collected state in its content description.
        screen.findViewById(R.id.actionbar_right).performClick();
        await(() -> screen.getString(R.string.collect_song_success).equals(toastText()));
        PushSongListActivity again = Robolectric.buildActivity(PushSongListActivity.class, push).setup().get();
        ImageView kept = (ImageView) again.findViewById(R.id.actionbar_right);
        await(() -> kept.getContentDescription() != null && "取消收藏".contentEquals(kept.getContentDescription()));

        // The same intent is reused with an unknown list number, which the server refuses with a
        // toast.
        push.putExtra("song_list_no", "c99");
        Robolectric.buildActivity(PushSongListActivity.class, push).setup();
        await(() -> "no such song list".equals(toastText()));
    }

    /**
     * The push service (here the test, in its place) delivers a notification click to the manifest's receiver;
     * with home open, the message centre opens on the pushed text and the account tab counts the unread.
     */
    @Test
    public void aClickedPushNotificationPutsTheAppInTestModeAndOpensThePushedText() throws Exception {
        VoiceJobsSteps.connect(CloudServer.start());
        // The msgid of the seeded message is sent as pid in the click's custom content, so the app
        // can open that message.
        String pid = AppArea.get().pushMessage(VoiceJobsSteps.USER, "Notice", "Service tonight").get("msgid").getAsString();
        VBOXMainActivity home = Robolectric.buildActivity(VBOXMainActivity.class).setup().get();
        home.findViewById(R.id.main_tab_account).performClick();
        // Reset before the broadcasts so each assert shows which one changes it: the plain message
        // leaves it false, the notification click sets it.
        ChatApplication.testMode = false;
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message", "hello"));
        idle();
        assertFalse(ChatApplication.testMode);

        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_NOTIFICATION_CLICKED).setPackage(app.getPackageName())
                .putExtra("title", "Notice").putExtra("customContent", "{\"pid\":\"" + pid + "\"}"));
        idle();
        assertTrue(ChatApplication.testMode);
        TextView badge = (TextView) home.findViewById(R.id.message_count);
        // Three unread at first; once the pushed text opens it is read and the badge drops to 2.
        await(() -> badge.getVisibility() == View.VISIBLE && "3".contentEquals(badge.getText()));
        Robolectric.buildActivity(MessageCenterActivity.class, opened(MessageCenterActivity.class)).setup();
        PushTextActivity text = Robolectric.buildActivity(PushTextActivity.class, opened(PushTextActivity.class)).setup().get();
        assertEquals("Service tonight", ((TextView) text.findViewById(R.id.push_text_title)).getText().toString());
        await(() -> "2".contentEquals(badge.getText()));
    }

    /** From the login, the account tab's badge shows the server's unread count; once all are read in the message centre, home hides it. */
    @Test
    public void theAccountTabCountsTheUnreadFromTheLoginAndHidesItOnceAllAreRead() throws Exception {
        // Reuses the account test's logged-out, on-Wi-Fi setup before registering a new phone.
        new AccountJobsTest().loggedOutOnWifi();
        String phone = AccountJobsTest.newPhone();
        String user = AccountArea.get().register(phone, "secret1");
        AccountArea.get().bindSpeaker(user);
        AppArea.get().pushMessage(user, "Notice", "Service tonight");
        // Counted from the server's own statuses so the badge is checked against whatever unread
        // count the new account ends up with.
        String unread = String.valueOf(AppArea.get().messagesOf(user).stream()
                .filter(m -> "0".equals(m.get("status").getAsString())).count());
        AccountJobsTest.logIn(phone, "secret1", VBOXMainActivity.class);
        ActivityController<VBOXMainActivity> started = Robolectric.buildActivity(VBOXMainActivity.class).setup();
        VBOXMainActivity home = started.get();
        home.findViewById(R.id.main_tab_account).performClick();
        idle();
        TextView badge = (TextView) home.findViewById(R.id.message_count);
        await(() -> badge.getVisibility() == View.VISIBLE && unread.contentEquals(badge.getText()));
        home.findViewById(R.id.accout_my_message).performClick();
        // Home is paused while the message centre runs, so its resume afterwards makes it reload
        // the badge.
        started.pause();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, opened(MessageCenterActivity.class)).setup().get();
        ListAdapter list = ((PullToRefreshListView) centre.findViewById(R.id.message_center_listview)).getRefreshableView().getAdapter();
        await(() -> list.getCount() > 1);
        View allRead = centre.findViewById(R.id.message_center_all_read);
        allRead.performClick();
        await(() -> !allRead.isEnabled());
        started.resume();
        // With nothing unread, the badge is gone rather than showing zero.
        await(() -> badge.getVisibility() == View.GONE);
    }

    /** Waits for the app to start this screen; returns its intent. */
    private static Intent opened(Class<?> screen) throws Exception {
        // A one-element array lets the lambda pass the match out across await's retries.
        Intent[] found = new Intent[1];
        await(() -> {
            // Drains started intents one by one until one targets the wanted class; intents for
            // other screens are consumed and dropped on the way.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; toasts must use the layout holding
        // toast_content, since the text is read from that view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The 10 000 ms limit is measured in wall-clock time from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The deadline is checked only after a failed condition, so a condition that turns
            // true on the last round still passes.
            assertFalse("timed out", System.currentTimeMillis() > end);
            // Each round advances the main looper's clock by 50 ms, then sleeps 20 ms of real time
            // so work on other threads, such as server calls, can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
