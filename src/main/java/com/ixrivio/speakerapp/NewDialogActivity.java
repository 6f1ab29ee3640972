/*
 * A form for creating or editing a question-and-answer pair. The intent extra "newdialog_state"
 * picks the mode; in edit mode the CutsSessionItem stored under
 * IntelligentActivity.newDialogAction fills in the fields. Text watchers strip spaces, keep only
 * what keepChineseAndPunctuation returns, update the counters, and cap the question at 10
 * characters and the answer at 100. Save checks that both fields are filled, wraps the answer in a
 * one-element JSON list, and calls either add or edit. On success the activity finishes with
 * result 1507875 in new mode, or result 1507876 plus the updated item in edit mode.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.CutsSessionItem;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;

import java.util.ArrayList;
import java.util.List;

public class NewDialogActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private EditText answerEdit;
    private EditText questionEdit;
    private ImageView backButton;
    private TextView answerCount;
    private TextView questionCount;
    private TextView saveButton;
    private VboxApiClient requestManager;
    /**
     * Null in new mode; in edit mode it is updated in place when saving and then returned to the
     * caller.
     */
    private CutsSessionItem dialogData;
    private boolean isNewDialog = true;

    VboxApiClient.ResponseCallback<TypeTokenHolder> requestCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> typeTokenHolderResponseWrapper) {
            dismissDialog();

            // dialogData was already given the new title and content in onClick, so the returned
            // extra carries the edited values.
            if (!isNewDialog) {
                Intent intent = new Intent();
                intent.putExtra("newdialog_content", dialogData);
                NewDialogActivity.this.setResult(1507876, intent);
            } else {
                Intent intent = new Intent();
                NewDialogActivity.this.setResult(1507875, intent);
            }
            NewDialogActivity.this.finish();
        }

        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> typeTokenHolderResponseWrapper) {
            dismissDialog();
            if (typeTokenHolderResponseWrapper != null && typeTokenHolderResponseWrapper.respBase != null && typeTokenHolderResponseWrapper.respBase.message != null) {
                ToastUtil.showToast(typeTokenHolderResponseWrapper.respBase.message);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissDialog();
            ToastUtil.showToast(NewDialogActivity.this.getString(R.string.net_error));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to new mode when the extra is absent.
        isNewDialog = getIntent().getBooleanExtra("newdialog_state", true);
        if (isNewDialog) {
            dialogData = null;
        } else {
            dialogData = (CutsSessionItem) getIntent().getSerializableExtra(IntelligentActivity.newDialogAction);
        }

        setContentView(R.layout.new_dialog_layout);
        initViews();
        populateFields();
    }

    private void populateFields() {
        requestManager = new VboxApiClient();

        if (isNewDialog) {
            titleView.setText(R.string.new_dialog);
        } else {
            titleView.setText(R.string.edit_dialog);
            questionEdit.setText(dialogData.title);
            questionEdit.setSelection(questionEdit.getEditableText().length());

            // content holds a JSON list of strings; only the first entry is shown, which matches
            // save, where a one-string list is written.
            List<String> content = JsonUtils.fromJson(dialogData.content, ArrayList.class);
            if (content != null && content.size() > 0) {
                answerEdit.setText(content.get(0));
            }
        }
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.title_text_id);
        this.answerEdit = (EditText) findViewById(R.id.dialog_dingdong_answer);
        this.questionEdit = (EditText) findViewById(R.id.dialog_your_question);
        this.backButton = (ImageView) findViewById(R.id.base_dialog_back);
        this.backButton.setOnClickListener(this);

        this.answerCount = (TextView) findViewById(R.id.answer_textcount);
        this.questionCount = (TextView) findViewById(R.id.question_textcount);
        this.saveButton = (TextView) findViewById(R.id.base_dialog_save);
        this.saveButton.setOnClickListener(this);

        answerEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence filtered;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When filtering changes the text, setText replaces it and runs this watcher
                // again; on that second pass the text already equals the filtered result, so it
                // stops there. The cursor moves to the end.
                String input = answerEdit.getText().toString();
                filtered = StringUtils.keepChineseAndPunctuation(input.replace(" ", ""));
                if (!input.equals(filtered)) {
                    answerEdit.setText(filtered);
                    answerEdit.setSelection(filtered.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // filtered is set in onTextChanged, which runs before afterTextChanged for the
                // same edit.
                answerCount.setText(String.valueOf(filtered.length()));
                int editStart = answerEdit.getSelectionStart();
                int editEnd = answerEdit.getSelectionEnd();

                // 回答输入
                if (filtered.length() > 100) {
                    // Above 100 characters the character just before the cursor is removed. For
                    // example, typing a 101st character at the end with the cursor at 101 deletes
                    // the range 100 to 101.
                    editable.delete(editStart - 1, editEnd);
                    answerEdit.setText(editable);
                    answerEdit.setSelection(editStart - 1);
                }
            }
        });

        questionEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence filtered;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String input = questionEdit.getText().toString();
                filtered = StringUtils.keepChineseAndPunctuation(input.replace(" ", ""));
                if (!input.equals(filtered)) {
                    questionEdit.setText(filtered);
                    questionEdit.setSelection(filtered.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same scheme as the answer field, with a cap of 10 characters.
                questionCount.setText(String.valueOf(filtered.length()));
                int editStart = questionEdit.getSelectionStart();
                int editEnd = questionEdit.getSelectionEnd();

                // 问题输入
                if (filtered.length() > 10) {
                    editable.delete(editStart - 1, editEnd);
                    questionEdit.setText(editable);
                    questionEdit.setSelection(editStart - 1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        FlowerCollector.onResume(NewDialogActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        FlowerCollector.onPause(NewDialogActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_dialog_back:
                finish();
                break;
            case R.id.base_dialog_save:
                // The fully qualified StringUtils is used here because the imported StringUtils is
                // the vbox one used for filtering.
                if (com.iflytek.utils.string.StringUtils.isEmpty(questionEdit.getText())) {
                    ToastUtil.showToast("请输入问题");
                    return;
                } else if (com.iflytek.utils.string.StringUtils.isEmpty(answerEdit.getText())) {
                    ToastUtil.showToast("请输入回答");
                    return;
                }
                showLoadingDialog(0);

                // The answer is sent as a JSON list holding one string, the same format that
                // populateFields reads back.
                List<String> content = new ArrayList<>();
                content.add(answerEdit.getText().toString());
                String answer = JsonUtils.toJson(content);

                if (isNewDialog) {
                    requestManager.requestCutsSessionAdd(questionEdit.getText().toString(), answer, "2", requestCallback);
                } else {
                    // The item is changed in place before the request is sent, so it keeps the new
                    // values even if the edit request fails. The edit sends the item's tid and an
                    // empty string as its last text argument.
                    if (dialogData != null) {
                        dialogData.title = questionEdit.getText().toString();
                        dialogData.content = answer;
                        requestManager.requestCutsSessionEdit(dialogData.tid, dialogData.title, dialogData.content, "", requestCallback);
                    }
                }
                break;
        }
    }
}
