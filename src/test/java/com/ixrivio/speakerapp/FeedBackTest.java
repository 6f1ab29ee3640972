/*
 * Exercises the feedback flow, from the entry screen's product row to the feedback screen and the
 * server. The entry screen's start intent is reused to build the feedback screen, whose send
 * control is enabled only once both the content and the contact field hold text. A successful send
 * closes the screen, shows the submitted toast and adds exactly one feedback on the server. When
 * the server refuses feedback, the screen stays open and shows the server's refusal toast.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.MessageCenterTest.await;
import static com.ixrivio.speakerapp.MessageCenterTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.AppArea;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    /** Opens the feedback screen as the feedback entry screen's "product" row does. */
    private static FeedBackActivity openFeedback() {
        CommentsAndFeedBackActivity entry = Robolectric.buildActivity(CommentsAndFeedBackActivity.class).setup().get();
        entry.findViewById(R.id.comments_product_ll).performClick();
        // getNextStartedActivity consumes the intent the tap started; it is then passed on to
        // build the feedback screen, as a real start would be.
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals("@产品MM", next.getStringExtra("feedbacktype"));
        return Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
    }

    @Test
    public void feedbackWithAContactReachesTheServerAndClosesTheScreen() throws Exception {
        // Taken before the screen opens so the final check is relative to feedback earlier tests
        // stored.
        int before = AppArea.get().feedbackCount();
        FeedBackActivity screen = openFeedback();
        ((EditText) screen.findViewById(R.id.feedback_info)).setText("The alarm rings late");
        ((EditText) screen.findViewById(R.id.feedback_link_info)).setText("13800000000");
        // The counter reads 17 for this 20-character text with three spaces; the test pins that
        // value.
        assertEquals("17", ((TextView) screen.findViewById(R.id.feedback_textcount)).getText().toString());

        screen.findViewById(R.id.feedback_send).performClick();
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.feedback_have_submit), toastText());
        assertEquals(before + 1, AppArea.get().feedbackCount());
    }

    @Test
    public void sendWaitsForBothFieldsAndARefusalKeepsTheScreen() throws Exception {
        FeedBackActivity screen = openFeedback();
        TextView send = (TextView) screen.findViewById(R.id.feedback_send);
        assertFalse(send.isEnabled());
        ((EditText) screen.findViewById(R.id.feedback_info)).setText("No sound after update");
        assertFalse(send.isEnabled());
        ((EditText) screen.findViewById(R.id.feedback_link_info)).setText("   ");
        assertFalse(send.isEnabled());
        ((EditText) screen.findViewById(R.id.feedback_link_info)).setText("me at home");
        assertTrue(send.isEnabled());
        // spaces are dropped as they are typed
        assertEquals("meathome", ((EditText) screen.findViewById(R.id.feedback_link_info)).getText().toString());

        // Closed on the server inside try/finally, so later tests find feedback open even if an
        // assertion here fails.
        AppArea.get().setFeedbackOpen(false);
        try {
            send.performClick();
            // The refusal comes back from the server, so the toast is awaited rather than read at
            // once.
            await(() -> "Feedback is not taken at the moment".equals(toastText()));
            assertFalse(screen.isFinishing());
        } finally {
            AppArea.get().setFeedbackOpen(true);
        }
    }
}
