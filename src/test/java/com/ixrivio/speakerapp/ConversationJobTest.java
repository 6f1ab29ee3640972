/*
 * Tests the custom conversation screens under Robolectric, using helpers statically imported from
 * VoiceJobsSteps. The first test opens the conversation editor twice from the same list with the
 * same question and answer, and checks that the first save closes the editor, the second is
 * refused, and one entry is listed. The second test checks the ten-character limit of the question
 * and phrase fields. ApiServer and CloudServer start once for the class, and connect runs before
 * each test.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.VoiceJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrivio.speakerapp.activity.AddConversionActivity;
import com.ixrivio.speakerapp.activity.EditConversionActivity;
import com.ixrivio.speakerapp.activity.SayToDingdongActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.CloudServer;

/** Custom conversations, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobTest {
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
    public void aConversationIsSavedWithItsAnswerAndListedButNotTwice() throws Exception {
        IntelligentActivity conversations = Robolectric.buildActivity(IntelligentActivity.class).setup().get();
        // The list starts empty, shown by the dialog_empty view, before any conversation is added.
        await(() -> conversations.findViewById(R.id.dialog_empty).getVisibility() == View.VISIBLE);
        for (int round = 0; round < 2; round++) {
            conversations.findViewById(R.id.new_dialog_btn).performClick();
            // openForResult is used because the editor hands its result back to the list through
            // giveBack.
            EditConversionActivity edit = openForResult(conversations, EditConversionActivity.class);
            ListView answers = ((PullToRefreshListView) edit.findViewById(R.id.list_view)).getRefreshableView();
            // inRows finds the tv_to_dingdong view among the answer rows; clicking it opens the
            // phrase screen.
            inRows(answers, R.id.tv_to_dingdong).performClick();
            SayToDingdongActivity say = openForResult(edit, SayToDingdongActivity.class);
            ((EditText) say.findViewById(R.id.edit_text)).setText("早上好");
            // base_title_opera is the save button on the say, add and edit screens alike.
            say.findViewById(R.id.base_title_opera).performClick();
            giveBack(say, edit);
            // After giveBack, the phrase typed on the say screen shows in the same row view.
            assertEquals("早上好", ((TextView) inRows(answers, R.id.tv_to_dingdong)).getText().toString());
            inRows(answers, R.id.ll_add).performClick();
            AddConversionActivity add = openForResult(edit, AddConversionActivity.class);
            ((EditText) add.findViewById(R.id.et_speaking_content)).setText("你也早");
            add.findViewById(R.id.base_title_opera).performClick();
            giveBack(add, edit);
            edit.findViewById(R.id.base_title_opera).performClick();
            // Round 0 is the first save and closes the editor; round 1 repeats the same question
            // and answer, is refused with a toast, and leaves the editor open.
            if (round == 0) {
                await(edit::isFinishing);
                giveBack(edit, conversations);
            } else {
                await(() -> "this is already a conversation".equals(toast()));
                assertFalse(edit.isFinishing());
            }
        }
        ListView rows = ((PullToRefreshListView) conversations.findViewById(R.id.dialog_list)).getRefreshableView();
        await(() -> rows.getVisibility() == View.VISIBLE && rowTexts(rows).contains("早上好"));
        // Counts the phrase by splitting with limit -1, which keeps trailing empty parts: one
        // occurrence gives two parts, so length - 1 must be 1.
        assertEquals(1, rowTexts(rows).split("早上好", -1).length - 1);
    }

    @Test
    public void anEleventhCharacterTypedIntoTheQuestionOrThePhraseIsDroppedAndTheScreenStays() {
        NewDialogActivity dialog = Robolectric.buildActivity(NewDialogActivity.class).setup().get();
        EditText question = dialog.findViewById(R.id.dialog_your_question);
        // The question is set to exactly ten characters, the field's limit.
        question.setText("今天天气怎么样呢朋友");
        question.setSelection(10);
        // The eleventh character, inserted at the end, is dropped, so both the text and the cursor
        // at 10 stay as they were.
        question.getText().insert(10, "们");
        assertEquals("今天天气怎么样呢朋友", question.getText().toString());
        assertEquals(10, question.getSelectionStart());

        SayToDingdongActivity say = Robolectric.buildActivity(SayToDingdongActivity.class).setup().get();
        EditText phrase = say.findViewById(R.id.edit_text);
        // Ten characters go in at once and are kept; the eleventh, at index 10, is dropped.
        phrase.getText().insert(0, "一二三四五六七八九十");
        phrase.getText().insert(10, "多");
        assertEquals("一二三四五六七八九十", phrase.getText().toString());
    }
}
