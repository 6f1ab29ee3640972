/*
 * Edits the custom alarm text, up to 200 characters, prefilled from the "alarm_ring_diy" extra,
 * and returns it under that same key with RESULT_OK when the title button is tapped and the text
 * is not empty. Back closes with no result set. An input filter rejects emoji-range characters,
 * and a text watcher keeps the character counter current.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DIY内容设置
 */
public class AlarmRingDIYActivity extends BaseActivity implements OnClickListener {

    private EditText editText;

    private TextView countText;

    InputFilter emojiFilter = new InputFilter() {
        // Matches characters in two surrogate-pair ranges and the U+2600 to U+27FF block.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
        Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        // If any matching character is in the inserted text, returning "" drops the whole
        // insertion, not just that character; null accepts it unchanged. Example: pasting "hi☀"
        // inserts nothing.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if(emojiMatcher.find()){
                return "";
            }
            return null;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        String currentText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Records the full text after each change; afterTextChanged uses its length for the "n
            // of 200" counter.
            currentText = editText.getText().toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String desc = String.format(AlarmRingDIYActivity.this.getResources().getString(R.string.oneinput_dialog_edit_num),
                    currentText.length(), 200);
            countText.setText(desc);
        }
    };

    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_ring_diy);
        editText = (EditText) findViewById(R.id.edit);
        // The emoji filter runs first, so rejected input never reaches the 200-character length
        // filter.
        editText.setFilters(new InputFilter[] {emojiFilter, new InputFilter.LengthFilter(200)});
        countText = (TextView) findViewById(R.id.num);
        // The watcher is added before the prefill setText, so restored content also updates the
        // counter.
        editText.addTextChangedListener(textWatcher);
        content = getIntent().getStringExtra("alarm_ring_diy");
        if(StringUtils.isNotEmpty(content)) {
            editText.setText(content);
        }
        findViewById(R.id.base_back).setOnClickListener(this);
        findViewById(R.id.base_title_opera).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.base_back:
            // With no setResult the caller gets RESULT_CANCELLED and keeps its current selection.
            finish();
            break;
        case R.id.base_title_opera:
            content = editText.getText().toString();
            // Empty text shows a toast and keeps the screen open.
            if(StringUtils.isNotEmpty(content)){
                Intent intent = new Intent();
                intent.putExtra("alarm_ring_diy", editText.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else{
                ToastUtil.showToast(R.string.content_is_empty);
            }
            break;
        default:
            break;
        }
    }

}
