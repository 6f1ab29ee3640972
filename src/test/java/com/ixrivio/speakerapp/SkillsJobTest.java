/*
 * Drives the open-platform skill screens under Robolectric: search, the skill detail page, the
 * skills home and a skill's settings page. The API server and the cloud relay start once for the
 * class, and before each test the app is connected to the relay's speaker. Each test types into
 * fields or clicks rows and buttons, then polls with await from VoiceJobsSteps until the views or
 * the started activities show the servers' answers.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.VoiceJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.embedded.common.VboxPrefs;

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

/** Skills of the open platform, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SkillsJobTest {
    /**
     * The relay whose speaker each test connects to; the API server is reached only through its
     * static PORT.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        // Its returned handle is not kept.
        ApiServer.start();
        cloud = CloudServer.start();
    }

    @Before
    public void connectToTheSpeaker() throws Exception {
        // Runs before every test, so each screen opens with a connected, linked speaker.
        connect(cloud);
    }

    @Test
    public void aSkillIsFoundOpenedAndListedAsMineWhileAnUnknownWordFindsNothing() throws Exception {
        ApplicationSearchActivity search = Robolectric.buildActivity(ApplicationSearchActivity.class).setup().get();
        // the search key on an empty field asks nothing and keeps no empty word
        ((EditText) search.findViewById(R.id.vbox_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A dialog that exists but is closed passes; only one still showing fails the check.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(VboxPrefs.getInstance().getApplicationHistory().contains(""));
        ((EditText) search.findViewById(R.id.vbox_search_edit)).setText("nothing like this");
        // Setting the text alone starts the search; the empty view shows once the answer is
        // handled.
        await(() -> search.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);

        ((EditText) search.findViewById(R.id.vbox_search_edit)).setText("timer");
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.search_result)).getRefreshableView();
        await(() -> search.findViewById(R.id.search_result).getVisibility() == View.VISIBLE);
        assertTrue(rowTexts(found), rowTexts(found).contains("Kitchen timer"));
        // The row is clicked at position 1, counting position 0 as a header of the refreshable
        // list, as the history test does with getHeaderViewsCount().
        found.performItemClick(null, 1, 0);
        OpenAppDetailActivity detail = open(search, OpenAppDetailActivity.class);
        assertEquals("Kitchen timer", text(detail, R.id.open_biz_name));
        detail.findViewById(R.id.open_biz_isuseropen).performClick();
        // The type label turns to the my_app string only after the server has recorded the skill
        // as opened.
        await(() -> detail.getString(R.string.my_app).equals(text(detail, R.id.open_biz_type)));

        // A fresh home asks the server again; Animal quiz, never opened, must stay off the user's
        // list.
        OpenPlatformHomeNewActivity home = Robolectric.buildActivity(OpenPlatformHomeNewActivity.class).setup().get();
        home.findViewById(R.id.my_title).performClick();
        ListView mine = ((PullToRefreshListView) home.findViewById(R.id.open_use_listview)).getRefreshableView();
        await(() -> rowTexts(mine).contains("Kitchen timer"));
        assertFalse(rowTexts(mine).contains("Animal quiz"));
    }

    /** A word of the search history, tapped while the hot words are still asked for, is the one searched again. */
    @Test
    public void aHistoryWordTappedBeforeTheHotWordsAreInIsSearchedAgain() throws Exception {
        VboxPrefs.getInstance().addApplicationHistory("timer");
        // Only create() runs and no await follows, so the hot-words answer has not been handled
        // when the row is tapped.
        ApplicationSearchActivity search = Robolectric.buildActivity(ApplicationSearchActivity.class).create().get();
        EditText field = search.findViewById(R.id.vbox_search_edit);
        // Typing and then clearing the field brings back the history list holding the saved word.
        field.setText("t");
        field.setText("");
        ListView history = ((PullToRefreshListView) search.findViewById(R.id.search_listview)).getRefreshableView();
        // getHeaderViewsCount() skips any header rows, landing on the first history entry,
        // "timer".
        history.performItemClick(null, history.getHeaderViewsCount(), 0);
        assertEquals("timer", field.getText().toString());
    }

    /** The skills home rebuilt by the system (a turn, or a return after the process was let go) lists the same category. */
    @Test
    public void theSkillsHomeListsTheSameCategoryWhenRebuilt() throws Exception {
        ActivityController<OpenPlatformHomeNewActivity> screen = Robolectric.buildActivity(OpenPlatformHomeNewActivity.class).setup();
        await(() -> firstCategoryRows(screen.get()).contains("Weather"));
        // Captured after the first load so the rebuilt screen is compared with the same rows.
        String rows = firstCategoryRows(screen.get());
        // recreate() destroys and rebuilds the activity, as the system does on a turn.
        screen.recreate();
        await(() -> rows.equals(firstCategoryRows(screen.get())));
    }

    /** The rows of the first category's list, none while the rebuilt pager has not made its pages yet. */
    private static String firstCategoryRows(OpenPlatformHomeNewActivity home) {
        View list = home.findViewById(R.id.listview);
        // Before the pager has made its pages the list is null, so "" is returned; it never equals
        // the captured rows, and the await keeps polling.
        return list == null ? "" : rowTexts(((PullToRefreshListView) list).getRefreshableView());
    }

    @Test
    public void aSkillThatTakesSettingsOpensItsSettingsPageWhileOneWithoutHasNoSettings() throws Exception {
        ApplicationSearchActivity search = Robolectric.buildActivity(ApplicationSearchActivity.class).setup().get();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.search_result)).getRefreshableView();
        ((EditText) search.findViewById(R.id.vbox_search_edit)).setText("weather");
        await(() -> rowTexts(found).contains("Weather"));
        found.performItemClick(null, 1, 0);
        OpenAppDetailActivity weather = open(search, OpenAppDetailActivity.class);
        await(() -> "Weather".equals(text(weather, R.id.open_biz_name)));
        // Weather takes no settings, so its settings entry stays GONE.
        assertEquals(View.GONE, weather.findViewById(R.id.open_biz_setting).getVisibility());

        ((EditText) search.findViewById(R.id.vbox_search_edit)).setText("quiz");
        await(() -> rowTexts(found).contains("Animal quiz"));
        found.performItemClick(null, 1, 0);
        OpenAppDetailActivity quiz = open(search, OpenAppDetailActivity.class);
        await(() -> quiz.findViewById(R.id.open_biz_setting).getVisibility() == View.VISIBLE);
        // the screens started so far (the details, opened for a result) are left behind
        while (shadowOf(quiz).getNextStartedActivityForResult() != null) {
        }
        // a tap does nothing until the skill's authorisation, asked as the page opened, is in
        await(() -> {
            quiz.findViewById(R.id.open_biz_setting).performClick();
            return shadowOf(quiz).peekNextStartedActivityForResult() != null;
        });
        // The loaded URL shows the settings page of skill k503 on the API server's port.
        BackPasswordActivity page = openForResult(quiz, BackPasswordActivity.class);
        assertEquals("http://127.0.0.1:" + ApiServer.PORT + "/pages/skills/k503.html",
                shadowOf((WebView) page.findViewById(R.id.back_password)).getLastLoadedUrl());
    }
}
