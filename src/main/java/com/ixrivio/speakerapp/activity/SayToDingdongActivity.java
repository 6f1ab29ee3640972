/*
 * Lets the user edit a short phrase of at most 10 characters and hands it back to the caller as
 * the activity result. Any starting text arrives in the sayToDingdongContent extra, and the result
 * uses the same key. A TextWatcher strips spaces, passes the text through
 * keepChineseAndPunctuation, updates the counter and trims input past 10 characters. The save
 * button in the title bar looks faded and has no click listener while the text is empty, and it is
 * wired up as soon as there is content.
 */
package com.ixrivio.speakerapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

public class SayToDingdongActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView saveButton;
    private TextView countView;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_to_dingdong);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.base_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_title);
        saveButton = (TextView) findViewById(R.id.base_title_opera);
        editText = (EditText) findViewById(R.id.edit_text);
        countView = (TextView) findViewById(R.id.tv_count);

        // Starts in the faded colour with no listener, and initData or the watcher switches it on
        // once text exists.
        saveButton.setTextColor(getResources().getColor(R.color.color_A7E6F9));

        showSoftInput();
    }

    private void initData() {
        titleView.setText(R.string.say_to_dingdong);

        /* 显示保存按钮 */
        saveButton.setVisibility(View.VISIBLE);
        /* 默认显示保存 */
        saveButton.setText(R.string.save_keep);

        /* 初始化数据 */
        String content = this.getIntent().getStringExtra("sayToDingdongContent");
        // Only preset text enables saving up front; with none, the button stays inactive until the
        // user types.
        if (!TextUtils.isEmpty(content)) {
            editText.setText(content);
            // Moves the caret to the end of the preset text, and the counter then shows its length
            // against the 10-character limit.
            editText.setSelection(content.length());
            /* 调整字数个数 */
            countView.setText(String.format(getString(R.string.oneinput_dialog_edit_num), content.length(), 10));

            /* 改变文本颜色 */
            saveButton.setTextColor(getResources().getColor(R.color.WHITE_color));
            saveButton.setOnClickListener(this);
        }

        /* 输入框的监听器 */
        editText.addTextChangedListener(new TextWatcher() {

            // Holds the filtered text from the latest onTextChanged; afterTextChanged runs after
            // it for the same edit and reads this value for the counter and the limit check.
            private CharSequence cleanedText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = editText.getText().toString();
                // Spaces are removed before filtering, so typing a space never changes the
                // content.
                cleanedText = StringUtils.keepChineseAndPunctuation(content.replace(" ", ""));
                // The text is rewritten only when filtering changed something, because setText
                // fires this watcher again, and this check keeps text that already matches from
                // being set once more.
                if (!content.equals(cleanedText)) {
                    editText.setText(cleanedText);
                    editText.setSelection(cleanedText.length());
                }
                /* 内容为空，不准许保存 */
                if (!TextUtils.isEmpty(cleanedText)) {
                    saveButton.setTextColor(getResources().getColor(R.color.WHITE_color));
                    saveButton.setOnClickListener(SayToDingdongActivity.this);
                } else {
                    saveButton.setTextColor(getResources().getColor(R.color.color_A7E6F9));
                    // Removing the listener, not just changing the colour, is what blocks saving
                    // empty text.
                    saveButton.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(String.format(getString(R.string.oneinput_dialog_edit_num), cleanedText.length(), 10));
                int selectionStart = editText.getSelectionStart();
                int selectionEnd = editText.getSelectionEnd();
                // Over 10 characters, the character before the caret and any selected span are
                // cut. For example, typing an 11th character at the end with the caret at 11
                // deletes the range 10 to 11, after which the text and caret are set back.
                if (cleanedText.length() > 10) {
                    s.delete(selectionStart - 1, selectionEnd);
                    editText.setText(s);
                    editText.setSelection(Math.min(selectionStart - 1, editText.getText().length()));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(SayToDingdongActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                this.finish();
                break;
            case R.id.base_title_opera:
                saveContent();
                break;
        }
    }

    /**
     * 保存输入的内容并返回
     */
    private void saveContent() {
        // Trimmed again as a final check, so text that is only whitespace is refused with the hint
        // toast.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(R.string.say_to_dingdong_hint);
        } else {
            Intent intent = new Intent();
            // Uses the same extra key as the input, so the caller reads and writes one name.
            intent.putExtra("sayToDingdongContent", text);
            /* 返回输入的内容 */
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }
}
