/*
 * Drives the voiceprint screens under Robolectric against servers that are started once per class,
 * and each test first connects to the speaker through VoiceJobsSteps.connect. A test clicks a
 * view, then builds the screen that click started with open or openForResult, and hands a finished
 * screen's result back with giveBack. Waits use await or runUntil, which run the main looper until
 * a condition holds and fail after 30 s. Tests put tag groups on the shared CloudCommandManager
 * singleton before building the list screen, so that the list loads them. A screen can only be
 * opened after the click that starts it, because open reads the next started intent.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.VoiceJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.ixrivio.speakerapp.activity.EditVoiceprintNicknameActivity;
import com.ixrivio.speakerapp.activity.MusicHobbiesActivity;
import com.ixrivio.speakerapp.activity.VoiceprintPersonalizedGuideActivity;
import com.ixrivio.speakerapp.activity.VoiceprintTtsActivity;
import com.ixrivio.speakerapp.activity.VoiceprintSettingsActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.CloudServer;

/** Voiceprint enrolment and voiceprint personalisation, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class VoiceprintJobsTest {
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        // The returned server is not kept, since no test here reads from it.
        ApiServer.start();
        cloud = CloudServer.start();
    }

    @Before
    public void connectToTheSpeaker() throws Exception {
        // Each test starts logged in as USER and connected, because connect waits until the
        // manager reports isConnected.
        connect(cloud);
    }

    @Test
    public void aVoiceprintIsRecordedOnTheSpeakerAndListedButANameIsNeededAndTakenOnlyOnce() throws Exception {
        VoicedataActivity list = Robolectric.buildActivity(VoicedataActivity.class).setup().get();
        // inRows searches every adapter row, header and footer rows included, and takes the view
        // from the adapter's getView, not from the laid-out list.
        inRows(list.findViewById(R.id.voice_list), R.id.add_other_vbox).performClick();
        InputNameActivity name = open(list, InputNameActivity.class);
        name.findViewById(R.id.dingdong_call_open).performClick();
        assertEquals(name.getString(R.string.sw_not_empty), toast());
        // With an empty name the click only toasts; peekNextStartedActivity does not consume the
        // queue, so this checks that nothing was started.
        assertNull(shadowOf(name).peekNextStartedActivity());

        ((EditText) name.findViewById(R.id.name_edit)).setText("Grandma");
        name.findViewById(R.id.dingdong_call_open).performClick();
        // open consumes the next started intent and fails unless it names this class.
        VoiceprintIntroduceOneActivity one = open(name, VoiceprintIntroduceOneActivity.class);
        one.findViewById(R.id.dingdong_call_open).performClick();
        // the speaker accepts, then reports the four recording steps: the next screen is opened
        // before those reports are handed on
        runUntil(() -> shadowOf(one).peekNextStartedActivity() != null);
        // the recording screen has its window (and its animation) before the steps reach it
        ActivityController<VoiceprintIntroduceTwoActivity> recording = Robolectric.buildActivity(
                VoiceprintIntroduceTwoActivity.class, shadowOf(one).getNextStartedActivity()).create().start().resume();
        VoiceprintIntroduceTwoActivity two = recording.get();
        // Focus is given and visible() is called before any await, so the screen's window is ready
        // before the looper hands on the recording reports.
        two.onWindowFocusChanged(true);
        recording.visible();
        // The recording screen finishes itself after the last step, and open then checks that it
        // started the list.
        await(two::isFinishing);
        VoicedataActivity listed = open(two, VoicedataActivity.class);
        ListView rows = listed.findViewById(R.id.voice_list);
        // The list stays hidden until its rows are loaded, so the rows are read only once it is
        // visible.
        await(() -> rows.getVisibility() == View.VISIBLE);
        assertTrue(rowTexts(rows).contains("Grandma"));

        // the same name again: the speaker refuses and says why
        one.findViewById(R.id.dingdong_call_open).performClick();
        // The awaited text is the speaker's own refusal, read from the latest toast's
        // toast_content view; it is not a string resource.
        await(() -> "a voiceprint of this name exists".equals(toast()));
    }

    @Test
    public void aVoiceprintsNicknameAndMusicHobbiesAreChangedOnItsSettings() throws Exception {
        // Added before the list screen is built, so the list's first load already includes "Dad".
        CloudCommandManager.getInstance().addTagGroup(new TagGroup(0, "Dad"));
        VoicedataActivity list = Robolectric.buildActivity(VoicedataActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.voice_list);
        await(() -> rowTexts(rows).contains("Dad"));
        // rowIndex gives the last row whose joined text is exactly "Dad", which is an adapter
        // position that counts the header rows.
        rows.performItemClick(null, rowIndex(rows, "Dad"), 0);
        // openForResult only peeks at the request, leaving it queued so that giveBack can later
        // consume it and deliver the result.
        VoiceprintSettingsActivity settings = openForResult(list, VoiceprintSettingsActivity.class);
        assertEquals("Dad", text(settings, R.id.tv_vbox_nickname));

        settings.findViewById(R.id.rl_vbox_nickname).performClick();
        EditVoiceprintNicknameActivity nickname = openForResult(settings, EditVoiceprintNicknameActivity.class);
        ((EditText) nickname.findViewById(R.id.name_edit)).setText(" ");
        nickname.findViewById(R.id.base_title_opera).performClick();
        assertEquals(nickname.getString(R.string.sw_not_empty), toast());
        ((EditText) nickname.findViewById(R.id.name_edit)).setText("Daddy");
        nickname.findViewById(R.id.base_title_opera).performClick();
        // giveBack asserts that saving finished the nickname screen and passes its result code and
        // intent to the settings screen.
        giveBack(nickname, settings);
        assertEquals("Daddy", text(settings, R.id.tv_vbox_nickname));

        settings.findViewById(R.id.ll_music_hobbies).performClick();
        MusicHobbiesActivity hobbies = openForResult(settings, MusicHobbiesActivity.class);
        TagFlowLayout tags = hobbies.findViewById(R.id.flow_layout);
        // The tags arrive asynchronously; the test expects four, and the third is the one the
        // settings screen then shows first, "Jazz".
        await(() -> tags.getChildCount() == 4);
        tags.getChildAt(2).performClick();
        // Here the back press is what finishes the screen with its result.
        hobbies.onBackPressed();
        giveBack(hobbies, settings);
        TagFlowLayout shown = settings.findViewById(R.id.flow_layout);
        assertEquals("Jazz", ((TextView) shown.getChildAt(0)).getText().toString());

        // the speaker keeps both changes
        VoicedataActivity again = Robolectric.buildActivity(VoicedataActivity.class).setup().get();
        ListView rows2 = again.findViewById(R.id.voice_list);
        await(() -> rowTexts(rows2).contains("Daddy"));
        // rowTexts ends each row with a newline, so "Dad\n" matches only a row ending in "Dad";
        // plain "Dad" would also match "Daddy".
        assertFalse(rowTexts(rows2).contains("Dad\n"));
    }

    @Test
    public void theGuideSavesTheChosenHobbyAndVoiceOnTheSpeaker() throws Exception {
        CloudCommandManager.getInstance().addTagGroup(new TagGroup(0, "Mum"));
        VoicedataActivity list = Robolectric.buildActivity(VoicedataActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.voice_list);
        await(() -> rowTexts(rows).contains("Mum"));
        rows.performItemClick(null, rowIndex(rows, "Mum"), 0);
        // The entity is taken from the request the list made for the settings screen (this
        // consumes it); that screen is never built, and the guide gets the entity under
        // "voiceprintEntity".
        TagGroup mum = (TagGroup) shadowOf(list).getNextStartedActivityForResult().intent.getSerializableExtra("voice_name");

        VoiceprintPersonalizedGuideActivity guide = Robolectric.buildActivity(VoiceprintPersonalizedGuideActivity.class,
                new Intent(list, VoiceprintPersonalizedGuideActivity.class).putExtra("voiceprintEntity", mum)).setup().get();
        TagFlowLayout tags = guide.findViewById(R.id.flow_layout);
        await(() -> tags.getChildCount() == 4);
        tags.getChildAt(2).performClick();
        guide.findViewById(R.id.tv_next).performClick();
        // The first "next" moves the guide to its second step, where the button reads complete.
        assertEquals(guide.getString(R.string.complete), text(guide, R.id.tv_next));
        ListView voices = guide.findViewById(R.id.list_view);
        await(() -> rowTexts(voices).contains("楠楠"));
        // Clicks the row at position 2, passing that row's view and id 2; the settings screen
        // later shows "楠楠" for this choice.
        voices.performItemClick(voices.getAdapter().getView(2, null, voices), 2, 2);
        guide.findViewById(R.id.tv_next).performClick();
        VoicedataActivity after = open(guide, VoicedataActivity.class);

        ListView rows2 = after.findViewById(R.id.voice_list);
        await(() -> rowTexts(rows2).contains("Mum"));
        rows2.performItemClick(null, rowIndex(rows2, "Mum"), 0);
        VoiceprintSettingsActivity settings = openForResult(after, VoiceprintSettingsActivity.class);
        // A fresh list and settings screen are built, so both values come back from the speaker
        // and not from the guide's state.
        assertEquals("楠楠", text(settings, R.id.tv_person_name));
        assertEquals("Jazz", ((TextView) ((TagFlowLayout) settings.findViewById(R.id.flow_layout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void fromTheSpeakersSettingsAVoiceprintGetsItsOwnVoiceButOnlyUnderADefaultWakeWord() throws Exception {
        CloudCommandManager manager = CloudCommandManager.getInstance();
        manager.addTagGroup(new TagGroup(0, "Gran"));
        // Set before the about screen loads, so the screen first shows this wake word.
        manager.switchWakeWords("叮咚叮咚粤语版");
        AboutDINGDONGActivity about = Robolectric.buildActivity(AboutDINGDONGActivity.class).setup().get();
        await(() -> text(about, R.id.about_vbox_version_tv).startsWith("3.07.320")
                && "叮咚叮咚粤语版".equals(text(about, R.id.vbox_wake_up_tv)));
        about.findViewById(R.id.voiceprint_recognition).performClick();
        // Under this wake word the click only toasts wake_tip and opens nothing.
        assertEquals(about.getString(R.string.wake_tip), toast());
        manager.switchWakeWords("叮咚");
        // The screen updates while it is open: after setting "叮咚" it shows "叮咚叮咚".
        await(() -> "叮咚叮咚".equals(text(about, R.id.vbox_wake_up_tv)));
        about.findViewById(R.id.voiceprint_recognition).performClick();
        // Starting the list is asynchronous here, so the test waits for the intent before open
        // consumes it.
        await(() -> shadowOf(about).peekNextStartedActivity() != null);
        VoicedataActivity list = open(about, VoicedataActivity.class);
        ListView rows = list.findViewById(R.id.voice_list);
        await(() -> rowTexts(rows).contains("Gran"));
        rows.performItemClick(null, rowIndex(rows, "Gran"), 0);
        VoiceprintSettingsActivity settings = openForResult(list, VoiceprintSettingsActivity.class);
        settings.findViewById(R.id.rl_pronunciation_person).performClick();
        VoiceprintTtsActivity tts = openForResult(settings, VoiceprintTtsActivity.class);
        ListView voices = tts.findViewById(R.id.set_tts_listview);
        await(() -> rowTexts(voices).contains("楠楠"));
        // Picks row 3 of the voice list; giveBack then delivers the choice that the back press
        // finished with.
        voices.performItemClick(voices.getAdapter().getView(3, null, voices), 3, 3);
        tts.onBackPressed();
        giveBack(tts, settings);
        assertEquals("楠楠", text(settings, R.id.tv_person_name));
    }
}
