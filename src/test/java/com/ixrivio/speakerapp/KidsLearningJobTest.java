/*
 * Drives the kids learning screens: choosing a grade for the day task, starting its tasks on the
 * speaker, and translating sentences through the server. Whether the start worked is read from
 * CloudCommandManager.vboxState and the lessons the voice area recorded. The speaker's state is
 * then set back to 0 on the CloudServer and requested again, so the shared manager does not stay
 * in task mode.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.VoiceJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.CloudServer;

/** Kids learning, through its screens. */
@RunWith(RobolectricTestRunner.class)
public class KidsLearningJobTest {
    /**
     * One CloudServer per class; its speaker object is changed directly to reset the state later.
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
    public void theDayTaskAsksForTheGradeFirstThenListsItsTasksAndStartsThemOnTheSpeaker() throws Exception {
        VboxPaoPaoActivity learning = Robolectric.buildActivity(VboxPaoPaoActivity.class).setup().get();
        learning.findViewById(R.id.pop_english_day_task).performClick();
        // The grade screen is started asynchronously, so the test waits until it is queued before
        // opening it.
        await(() -> shadowOf(learning).peekNextStartedActivity() != null);
        PopDayTaskSetGradeActivity grade = open(learning, PopDayTaskSetGradeActivity.class);
        // Confirming with no grade picked is refused with a toast and no dialog left showing.
        grade.findViewById(R.id.pop_day_task_setgrade_ok).performClick();
        assertEquals(grade.getString(R.string.select_one_grade), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        grade.findViewById(R.id.pop_grade_three_text).performClick();
        grade.findViewById(R.id.pop_day_task_setgrade_ok).performClick();
        await(() -> shadowOf(grade).peekNextStartedActivity() != null);
        // Picking the third grade and confirming leads on to the task list.
        PopDayTaskActivity tasks = open(grade, PopDayTaskActivity.class);
        ListView rows = tasks.findViewById(R.id.pop_day_task_listview);
        await(() -> rowTexts(rows).contains("Read a short story"));

        tasks.findViewById(R.id.pop_day_task_start).performClick();
        // Starting the tasks sends the daily task command, and the manager's state becomes task
        // mode.
        await(() -> CloudCommandManager.getInstance().vboxState == CloudCommandManager.STATE_MODE_TASK);
        assertTrue(voiceArea().lessons.contains(CloudCommandManager.CMD_DAILY_TASK));
        // Setting mode 0 on the server and requesting the state again brings the client's copy
        // back to 0.
        cloud.speaker.setStateMode(0);
        CloudCommandManager.getInstance().requestCurrentVboxState();
        await(() -> CloudCommandManager.getInstance().vboxState == 0);
    }

    @Test
    public void aSentenceIsTranslatedWhileAnUnknownOneIsRefused() throws Exception {
        PopAskActivity ask = Robolectric.buildActivity(PopAskActivity.class).setup().get();
        EditText input = ask.findViewById(R.id.pop_ask_head_chinese_edittext);
        input.setText("你好吗朋友");
        ask.findViewById(R.id.pop_ask_trans_start).performClick();
        // The server knows no translation for the first sentence and answers with this toast text.
        await(() -> "no translation for this sentence".equals(toast()));

        // More than a second passes before the second request is made.
        Thread.sleep(1100);
        input.setText("谢谢");
        ask.findViewById(R.id.pop_ask_trans_start).performClick();
        // A known sentence fills the English text view with the server's translation.
        await(() -> "Thank you".equals(text(ask, R.id.pop_ask_head_english_text)));
    }
}
