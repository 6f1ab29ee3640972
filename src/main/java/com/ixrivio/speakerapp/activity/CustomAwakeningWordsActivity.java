/*
 * Lets the user add a custom wake word, or replace or delete the one passed in the launching
 * intent. Typed text is checked locally and then sent to wakeWordApi for evaluation (type "0"),
 * which returns a level and one or more pinyin readings. A chosen reading is then submitted (type
 * "1") to get a URL. The word, readings, level and URL are pushed to the device through
 * CloudCommandManager as an add or replace packet, and a self-reposting runnable animates progress
 * until resultListener reports a status or 30 seconds pass. The shared flags saving, exiting,
 * saveDone and hasMultipleCandidates coordinate the async callbacks, dialogs and back handling.
 */
package com.ixrivio.speakerapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.ExitDialog2;
import com.iflytek.vbox.dialog.PlayTipsDialog;
import com.iflytek.vbox.dialog.WakeWordPopup;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.RandomCodePacket;
import com.iflytek.vbox.embedded.cloudcmd.ResultStatus;
import com.iflytek.vbox.embedded.network.http.entity.response.Pinyin;
import com.iflytek.vbox.embedded.network.http.entity.response.RecommendTheme;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.ixrivio.speakerapp.AboutDINGDONGActivity;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 自定义唤醒词
 *
 */
public class CustomAwakeningWordsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView clearImage, starImage;
    private TextView pinyinView, saveButton, evaluateButton, deleteButton;
    private EditText editText;
    private VboxApiClient wakeWordApi;
    private ProgressBar progressBar;
    private WakeWordPopup candidatePopup;
    private List<String> allWakeWords;
    /**
     * wakeWord is the trimmed text from the last save or evaluate. extraWakeWord is the word being
     * edited, and is empty when adding. pinyin is the chosen reading, cleared on every edit.
     * prePinyin comes from onBindingResult, and url comes from the save response.
     */
    private String wakeWord, extraWakeWord, pinyin, pinyinDisplay, level, url, prePinyin;
    /**
     * Count supplied by the caller; validateWakeWord rejects any submission once it reaches 7.
     */
    private int customWakeWordSize;
    /**
     * Despite the name, this marks an evaluate-only request: evaluateWakeWord sets it true so
     * results just show the reading, while saveWakeWord sets it false so evaluation continues
     * straight into saving.
     */
    private boolean hasMultipleCandidates = false;
    private WeakReference<CustomAwakeningWordsActivity> activityRef;
    private String saveType = "0";//相应 packetType :    0:评估 ,1：保存，2：替换，3：删除， 4：放弃替换
    /**
     * Set before leaving so that a save response arriving later is ignored by saveCallback.
     */
    private boolean exiting = false;
    /**
     * True from the save request until a failure, a result status or the tip dialog clears it;
     * while true, back asks for confirmation instead of leaving.
     */
    private boolean saving = false;
    /**
     * Set by resultListener; progressRunnable checks it on its next tick to fill and hide the bar.
     */
    private boolean saveDone = false;

    /**
     * Static, so it is shared by every instance; posted ticks keep running after finish unless
     * progressRunnable is removed.
     */
    private static Handler uiHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_awakening_words);
        // Views must exist first, because initData writes into editText and hides or shows
        // deleteButton.
        initViews();
        initData();
    }

    private void initViews() {

        findViewById(R.id.set_wakeword_back).setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.base_title_save);
        saveButton.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.edit_text);
        pinyinView = (TextView) findViewById(R.id.tv_pronunciation);
        evaluateButton = (TextView) findViewById(R.id.evaluate_awakening_word);
        evaluateButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.del_awake_word);
        deleteButton.setOnClickListener(this);
        starImage = (ImageView) findViewById(R.id.iv_star);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        clearImage = (ImageView) findViewById(R.id.iv_clear);
        clearImage.setOnClickListener(this);
        // Attached before initData runs, so prefilling an existing word also goes through the
        // watcher and leaves pinyin empty.
        editText.addTextChangedListener(textWatcher);
    }

    private void initData() {
        Intent intent = getIntent();
        // May be null; validateWakeWord checks for null before scanning it for duplicates.
        allWakeWords = intent.getStringArrayListExtra("allCustomWakeWord");
        extraWakeWord = intent.getStringExtra("wakeWord");
        customWakeWordSize = intent.getIntExtra("customWakeWordSize", 0);
        activityRef = new WeakReference<>(this);
        // An empty extra means adding a new word, so delete is hidden; otherwise the word is
        // prefilled with the cursor at its end.
        if (TextUtils.isEmpty(extraWakeWord)) {
            deleteButton.setVisibility(View.GONE);
        } else {
            editText.setText(extraWakeWord);
            editText.setSelection(extraWakeWord.length());
            deleteButton.setVisibility(View.VISIBLE);
            // The device's answer is not read here; onBindingResult in resultListener later shows
            // its reading and stores prePinyin for replace and give-up packets.
            CloudCommandManager.getInstance().getCustomWakeUpWord(extraWakeWord);
        }
        wakeWordApi = new VboxApiClient();
        candidatePopup = new WakeWordPopup(activityRef.get());
        candidatePopup.setListener(new WakeWordPopup.WakeWordListener() {
            @Override
            public void onWordChosen(Pinyin pinyin) {
                // A candidate without a reading is ignored, leaving the earlier state untouched.
                if (pinyin == null || TextUtils.isEmpty(pinyin.pinyin))
                    return;
                CustomAwakeningWordsActivity.this.pinyin = pinyin.pinyin;
                pinyinDisplay = pinyin.pinyinShow;
                pinyinView.setVisibility(View.VISIBLE);
                pinyinView.setText(getString(R.string.pinyin) + pinyin.pinyinShow);
                // Uses the level stored by the last evaluation: "B" shows four stars, "A" shows
                // five, and any other level leaves the star image as it was.
                if ("B".equalsIgnoreCase(level)) {
                    starImage.setVisibility(View.VISIBLE);
                    starImage.setBackgroundResource(R.drawable.star4);
                } else if ("A".equalsIgnoreCase(level)) {
                    starImage.setVisibility(View.VISIBLE);
                    starImage.setBackgroundResource(R.drawable.star5);
                }
                // Only when the popup came from the save path does choosing a reading go on to
                // submit it with type "1".
                if (!hasMultipleCandidates) {
                    showLoadingDialog(1);
                    saving = true;
                    wakeWordApi.requestWakeWord(wakeWord, CustomAwakeningWordsActivity.this.pinyin, "1", saveCallback);
                    LogUtil.debug("CustomAwakeningWordsActivity", "B  mWakeWord=" + wakeWord + "  mPinyin=" + CustomAwakeningWordsActivity.this.pinyin + "  1");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Results are delivered only while resumed, so statuses that arrive while paused never
        // reach this screen.
        CloudCommandManager.getInstance().addCommandListener(resultListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CloudCommandManager.getInstance().removeCommandListener(resultListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CloudCommandManager.getInstance().removeCommandListener(resultListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_wakeword_back:
                // During a save, leaving needs confirmation, because the device may be midway
                // through applying the word.
                if (saving) {
                    showCancelConfirm();
                } else {
                    exiting = true;
                    finish();
                }
                break;
            case R.id.base_title_save:
                saveWakeWord();
                break;
            case R.id.iv_clear:
                // Setting empty text also triggers the watcher, which clears pinyin and hides the
                // clear icon.
                editText.setText("");
                pinyinView.setVisibility(View.GONE);
                starImage.setVisibility(View.GONE);
                break;
            case R.id.evaluate_awakening_word:
                evaluateWakeWord();
                break;
            case R.id.del_awake_word:
                onDeleteClicked();
                break;
            default:
                break;
        }
    }

    private void onDeleteClicked() {
        showDeleteConfirm();
    }

    private void showDeleteConfirm() {
        final ExitDialog2 exitDialog = new ExitDialog2(activityRef.get(), getString(R.string.del_wake_word), getString(R.string.cancel), getString(R.string.confirm));
        exitDialog.setListener(new ExitDialog2.ExitDialogListener() {
            @Override
            public void onStandOn() {
                exitDialog.dismiss();
            }

            @Override
            public void onLeaveOut() {
                exitDialog.dismiss();
                // The delete packet carries only the original word and type "3"; resultListener
                // reacts to the matching success status by leaving this screen.
                showLoadingDialog(0);
                saveType = "3";
                RandomCodePacket packet = new RandomCodePacket(extraWakeWord, saveType);
                CloudCommandManager.getInstance().sendRandomCode(packet);
            }
        });
        exitDialog.show();
    }

    private void saveWakeWord() {
        // Resets the bar that progressRunnable increments from its current value.
        progressBar.setProgress(0);
        wakeWord = editText.getText().toString().trim();
        // validateWakeWord returns true when the word must be rejected.
        if (validateWakeWord()) {
            return;
        }
        // No reading means nothing has been evaluated since the last edit, so the word is
        // evaluated first with hasMultipleCandidates false. The callback then saves automatically,
        // unless it has to show the candidate popup.
        if (TextUtils.isEmpty(pinyin)) {
            showLoadingDialog(0);
            hasMultipleCandidates = false;
            wakeWordApi.requestWakeWord(wakeWord, "", "0", evaluateCallback);
        } else {
            saving = true;
            // Type 1 matches the dismissDialogIfMatches(1) calls in saveCallback.
            showLoadingDialog(1);
            wakeWordApi.requestWakeWord(wakeWord, pinyin, "1", saveCallback);
        }
        LogUtil.debug("CustomAwakeningWordsActivity", "save   mPinyin = " + pinyin);
    }

    private void evaluateWakeWord() {
        wakeWord = editText.getText().toString().trim();
        // Evaluation shows the level and reading but does not save, because hasMultipleCandidates
        // is set to true.
        if (!validateWakeWord()) {
            showLoadingDialog(0);
            hasMultipleCandidates = true;
            wakeWordApi.requestWakeWord(wakeWord, "", "0", evaluateCallback);
        }
    }

    /**
     * Checks run in order and stop at the first failure: length under 4 (rejected with no
     * message), unchanged from the original, already in the list, limit of 7 reached, then not
     * purely Chinese. For example, "ab" fails silently, and "hi你好" fails only at the last check.
     */
    private boolean validateWakeWord() {
        if (wakeWord.length() < 4) {
            return true;
        } else if (!TextUtils.isEmpty(extraWakeWord) && extraWakeWord.equals(wakeWord)) {
            ToastUtil.showToast(getString(R.string.wakeup_word_unmodified));
            return true;
        }
        if (allWakeWords != null && allWakeWords.size() > 0) {
            for (int j = 0; j < allWakeWords.size(); j++) {
                if (allWakeWords.get(j).equals(wakeWord)) {
                    ToastUtil.showToast(getString(R.string.wakeWord_exist));
                    return true;
                }
            }
        }
        if (customWakeWordSize >= 7) {
            ToastUtil.showToast(getString(R.string.tooMuch_wakeUp));
            return true;
        }
        if (!wakeWord.matches("[\\u4e00-\\u9fa5]+")) {
            showTipDialog(getString(R.string.wake_word_incorrect));
            return true;
        }
        return false;
    }

    private void showTipDialog(String content) {
        PlayTipsDialog playTipDialog = new PlayTipsDialog(activityRef.get());
        playTipDialog.setListener(new PlayTipsDialog.PlayTipsListener() {
            @Override
            public void onConfirm() {
                playTipDialog.dismiss();
                // Clears saving so that back works normally again after a low-rated word.
                saving = false;
            }
        });
        playTipDialog.show();
        playTipDialog.setContent(content, getString(R.string.wake_word_know));
    }

    private void showCancelConfirm() {
        final ExitDialog2 exitDialog = new ExitDialog2(activityRef.get(), getString(R.string.wake_word_cancel), getString(R.string.wake_word_give_up), getString(R.string.wake_word_wait));
        exitDialog.setListener(new ExitDialog2.ExitDialogListener() {
            @Override
            public void onStandOn() {
                // exiting makes any late save response be dropped, and removing progressRunnable
                // stops the shared handler ticking after finish.
                exiting = true;
                uiHandler.removeCallbacks(progressRunnable);
                LogUtil.debug("CustomAwakeningWordsActivity", "取消  mWakeWord=" + wakeWord + "   mExtraWakeWord = " + extraWakeWord + "  mPinyin=" + pinyin + "  mPrePinyin=" + prePinyin + "  mLevel=" + level + "  mUrl=" + url);
                // Type "4" tells the device to drop the pending replacement; it carries both
                // words, both readings, the level and the URL, but an empty display reading.
                RandomCodePacket packet = new RandomCodePacket(wakeWord, extraWakeWord, pinyin, prePinyin, "", level, url, "4");
                CloudCommandManager.getInstance().sendRandomCode(packet);
                exitDialog.dismiss();
                finish();
            }

            @Override
            public void onLeaveOut() {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Disabling works by removing click listeners and focusability, not by setEnabled, so the
     * views look unchanged.
     */
    private void setButtonsEnabled(boolean enabled) {
        if (enabled) {
            editText.setFocusable(true);
            deleteButton.setOnClickListener(this);
            evaluateButton.setOnClickListener(this);
            clearImage.setOnClickListener(this);
            saveButton.setOnClickListener(this);
        } else {
            editText.setFocusable(false);
            deleteButton.setOnClickListener(null);
            evaluateButton.setOnClickListener(null);
            clearImage.setOnClickListener(null);
            saveButton.setOnClickListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press, with the same logic as the title back button;
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (saving) {
                showCancelConfirm();
            } else {
                exiting = true;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (editable.length() > 0) {
                clearImage.setVisibility(View.VISIBLE);
            } else {
                clearImage.setVisibility(View.GONE);
            }

            // The evaluate button is styled as active from 4 characters, the same minimum that
            // validateWakeWord enforces.
            if (editable.length() > 3) {
                evaluateButton.setBackgroundResource(R.drawable.login_btn_enable_selector);
            } else {
                evaluateButton.setBackgroundColor(getResources().getColor(R.color.color_E2E2E2));
            }

            // A seventh character truncates the text to its first 6 and puts the cursor at the
            // end. The setText call re-enters this method with length 6, so it does not truncate
            // again.
            if (editable.length() > 6) {
                editText.setText(editable.toString().substring(0, 6));
                editText.setSelection(editable.toString().substring(0, 6).length());
                ToastUtil.showToast(getString(R.string.enter_wake_word_tip));
            }
            pinyinView.setVisibility(View.GONE);
            starImage.setVisibility(View.GONE);
            // Any edit invalidates an earlier reading, so the next save evaluates the new text
            // again instead of reusing a stale pinyin.
            pinyin = "";
            hasMultipleCandidates = false;
        }
    };

    CommandListener resultListener = new NoOpCommandListener() {
        @Override
        public void onResultStatus(ResultStatus status) {
            super.onResultStatus(status);
            // A code of "0" with the switch-success or delete-success description ends the flow:
            // it goes to the about activity with FLAG_ACTIVITY_CLEAR_TOP and finishes. Only the
            // switch case sets saveDone.
            if (("0".equalsIgnoreCase(status.code) && "切换成功".equalsIgnoreCase(status.desc)) || ("0".equalsIgnoreCase(status.code) && "删除成功".equalsIgnoreCase(status.desc))) {
                if (("0".equalsIgnoreCase(status.code) && "切换成功".equalsIgnoreCase(status.desc))) {
                    saveDone = true;
                }
                Intent intent = new Intent(CustomAwakeningWordsActivity.this, AboutDINGDONGActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else if ("1".equalsIgnoreCase(status.code) || "2".equalsIgnoreCase(status.code) || "4".equalsIgnoreCase(status.code) || "5".equalsIgnoreCase(status.code) || "6".equalsIgnoreCase(status.code)) {
                saving = false;
                saveDone = true;
            }
            ToastUtil.showToast(status.desc);
        }

        @Override
        public void onBindingResult(RandomCodePacket packet) {
            super.onBindingResult(packet);
            pinyinView.setVisibility(View.VISIBLE);
            pinyinView.setText(getString(R.string.pinyin) + packet.getPinyinShow());
            String levelResult = packet.getLevel();
            // Stored as the reading of the existing word; saveCallback and showCancelConfirm send
            // it as prePinyin in replace and give-up packets.
            prePinyin = packet.getPinyin();

            starImage.setVisibility(View.VISIBLE);
            // Stars are shown for every binding result, but an image is chosen only for "A" and
            // "B".
            if ("A".equalsIgnoreCase(levelResult)) {
                starImage.setBackgroundResource(R.drawable.star5);
            } else if ("B".equalsIgnoreCase(levelResult)) {
                starImage.setBackgroundResource(R.drawable.star4);
            }
        }
    };

    VboxApiClient.ResponseCallback<RecommendTheme> evaluateCallback = new VboxApiClient.ResponseCallback<RecommendTheme>() {
        @Override
        public void onSuccess(ResponseWrapper<RecommendTheme> responseWrapper) {
            dismissDialog();
            if (responseWrapper != null && responseWrapper.isSuccess()) {
                level = responseWrapper.respParam.level;
                // A level "C" word only gets a tip dialog; nothing is saved, and the reading is
                // not stored.
                if ("C".equalsIgnoreCase(level)) {
                    showTipDialog(getString(R.string.wake_word_tip));
                } else if ("B".equalsIgnoreCase(level)) {
                    // With several readings, the popup takes over and onWordChosen decides whether
                    // to save. With exactly one, it is taken at once.
                    if (responseWrapper.respParam.pinyins.size() > 1) {
                        candidatePopup.show(evaluateButton, responseWrapper.respParam.pinyins);
                        return;
                    } else {
                        pinyin = responseWrapper.respParam.pinyins.get(0).pinyin;
                        pinyinView.setVisibility(View.VISIBLE);
                        pinyinDisplay = responseWrapper.respParam.pinyins.get(0).pinyinShow;
                        pinyinView.setText(getString(R.string.pinyin) + pinyinDisplay);
                        starImage.setVisibility(View.VISIBLE);
                        starImage.setBackgroundResource(R.drawable.star4);
                    }
                    // Reached from saveWakeWord, where hasMultipleCandidates is false, so a "B"
                    // word with a single reading is submitted with type "1" right away.
                    if (!hasMultipleCandidates) {
                        showLoadingDialog(1);
                        saving = true;
                        wakeWordApi.requestWakeWord(wakeWord, pinyin, "1", saveCallback);
                        LogUtil.debug("CustomAwakeningWordsActivity", "B  mWakeWord=" + wakeWord + "  mPinyin=" + pinyin + "  1");
                    }
                } else if ("A".equalsIgnoreCase(level)) {
                    if (responseWrapper.respParam.pinyins.size() > 1) {
                        candidatePopup.show(evaluateButton, responseWrapper.respParam.pinyins);
                        return;
                    } else {
                        pinyin = responseWrapper.respParam.pinyins.get(0).pinyin;
                        pinyinView.setVisibility(View.VISIBLE);
                        pinyinDisplay = responseWrapper.respParam.pinyins.get(0).pinyinShow;
                        pinyinView.setText(getString(R.string.pinyin) + pinyinDisplay);
                        starImage.setVisibility(View.VISIBLE);
                        starImage.setBackgroundResource(R.drawable.star5);
                    }
                    // Same as the "B" branch, but with the five-star image for level "A".
                    if (!hasMultipleCandidates) {
                        showLoadingDialog(1);
                        saving = true;
                        wakeWordApi.requestWakeWord(wakeWord, pinyin, "1", saveCallback);
                        LogUtil.debug("CustomAwakeningWordsActivity", "A  mWakeWord=" + wakeWord + "  mPinyin=" + pinyin + "  1");
                    }
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<RecommendTheme> responseWrapper) {
            dismissDialog();
            // Reports a server-side message, if any; no evaluation state changes here.
            if (responseWrapper != null && responseWrapper.hasReturnDesc()) {
                ToastUtil.showToast(responseWrapper.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(getString(R.string.request_net_error));
        }
    };

    VboxApiClient.ResponseCallback<RecommendTheme> saveCallback = new VboxApiClient.ResponseCallback<RecommendTheme>() {
        @Override
        public void onSuccess(ResponseWrapper<RecommendTheme> responseWrapper) {
            dismissDialogIfMatches(1);
            // Once the user has chosen to leave, the URL is not stored and no packet is sent.
            if (exiting)
                return;
            if (responseWrapper != null && responseWrapper.isSuccess()) {
                url = responseWrapper.respParam.url;
                LogUtil.debug("CustomAwakeningWordsActivity", "mUrl=" + url);

                if (exiting) {
                    saving = false;
                    return ;
                }

                RandomCodePacket packet;
                // With an original word present, a type "2" replace packet carries both words and
                // both readings. Otherwise a type "1" add packet carries only the new word's data.
                if (extraWakeWord != null) {
                    LogUtil.debug("CustomAwakeningWordsActivity", "修改  mWakeWord=" + wakeWord + "   mExtraWakeWord = " + extraWakeWord + "  mPinyin=" + pinyin + "  mPrePinyin=" + prePinyin + "  mLevel=" + level + "  mUrl=" + url);
                    packet = new RandomCodePacket(wakeWord, extraWakeWord, pinyin, prePinyin, pinyinDisplay, level, url, "2");
                } else {
                    LogUtil.debug("CustomAwakeningWordsActivity", "添加  mWakeWord=" + wakeWord + "   mPinyin = " + pinyin + "  mPinyinshow=" + pinyinDisplay + "  mLevel=" + level + "  mUrl=" + url);
                    packet = new RandomCodePacket(wakeWord, pinyin, pinyinDisplay, level, url, "1");
                }
                CloudCommandManager.getInstance().sendRandomCode(packet);
                // Input stays locked from here on; the flow ends by leaving the screen through
                // resultListener, the give-up dialog or the 30-second timeout.
                setButtonsEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                // The first tick runs right away instead of after a 500 ms delay.
                uiHandler.post(progressRunnable);
            } else {
                if (responseWrapper != null) {
                    ToastUtil.showToast(responseWrapper.respBase.message);
                }
                // A rejected save frees back navigation and leaves the word editable for another
                // try.
                saving = false;
            }
        }

        @Override
        public void onResult(ResponseWrapper<RecommendTheme> responseWrapper) {
            dismissDialogIfMatches(1);
            if (responseWrapper != null && responseWrapper.hasReturnDesc()) {
                ToastUtil.showToast(responseWrapper.respBase.message);
            }
            // Clears saving along with the message, so back no longer asks to cancel.
            saving = false;
        }

        @Override
        public void onError(VolleyError error) {
            dismissDialogIfMatches(1);
            ToastUtil.showToast(getString(R.string.request_net_error));
            saving = false;
        }
    };

    /**
     * Accumulates across runs and is not reset in the shown code; its halves add exactly in a
     * double, so it can reach 30.0 exactly.
     */
    private double elapsedSeconds = 0;
    /**
     * Drives the progress bar while the device applies the new word. It reposts itself every 500
     * ms and adds 10 each tick. Progress starts at 0 from saveWakeWord, reaches 70 after seven
     * ticks (3.5 s), then jumps to 90 at 4 s and stays there while reposting. Once saveDone is set by a result
     * status, the bar fills to 100 and is hidden.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds += 0.5;
            if (saveDone) {
                progressBar.setProgress(100);
                uiHandler.removeCallbacks(progressRunnable);
                progressBar.setVisibility(View.GONE);
            } else {
                // From 4 seconds on the bar is parked at 90 while ticks keep being posted.
                if (elapsedSeconds >= 4) {
                    progressBar.setProgress(90);
                    uiHandler.postDelayed(progressRunnable, 500);
                } else {
                    progressBar.setProgress(progressBar.getProgress() + 10);
                    uiHandler.postDelayed(progressRunnable, 500);
                }
            }
            // Checked after any repost: on the 60th tick, about 29.5 s after the first immediate
            // run, the pending tick is removed and the user is sent to the about activity with a
            // failure toast. Ticks stop before this only when saveDone is set.
            if (elapsedSeconds == 30) {
                uiHandler.removeCallbacks(progressRunnable);
                ToastUtil.showToast(getString(R.string.generate_wake_word_fail));
                Intent intent = new Intent(CustomAwakeningWordsActivity.this, AboutDINGDONGActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    };


}
