/*
 * Renames a voiceprint user: the TagGroup from the "voiceprint_entity" extra prefills the field,
 * and save trims the input, rejects an empty name with a toast, closes with no result when the
 * name is unchanged, and otherwise pushes the renamed entity through CloudCommandManager and
 * returns it with RESULT_OK.
 */
package com.ixrivio.speakerapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

/**
 * 设置声纹用户名字
 */
public class EditVoiceprintNicknameActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView saveView;
    private EditText nameEdit;

    /**
     * Name as loaded, compared with the trimmed input so an unchanged save sends nothing.
     */
    private String originalName;
    private TagGroup voiceprint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_voiceprint_nickname);
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.base_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.base_title);
        saveView = (TextView) findViewById(R.id.base_title_opera);
        saveView.setVisibility(View.VISIBLE);
        saveView.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.name_edit);
    }

    private void initData() {
        titleText.setText(getString(R.string.set_account_nickname));
        saveView.setText(getString(R.string.save_keep));
        // The extra is required, since its name is read right away.
        voiceprint   = (TagGroup) getIntent().getSerializableExtra("voiceprint_entity");
        originalName = voiceprint.name;
        if (!TextUtils.isEmpty(originalName)) {
            nameEdit.setText(originalName);
            // Puts the cursor at the end of the prefilled name.
            nameEdit.setSelection(originalName.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                finish();
                break;
            case R.id.base_title_opera:
                save();
                break;
        }
    }

    private void save() {
        String newName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showToast(getString(R.string.sw_not_empty));
        } else {
            // The comparison uses trimmed text, so original "Ann" with input " Ann " closes
            // without sending an update.
            if (newName.equals(originalName)) {
                finish();
            } else {
                voiceprint.setName(newName);
                // The update is sent before the result is set, and the caller receives the entity
                // carrying the new name.
                CloudCommandManager.getInstance().updateVoiceprint(voiceprint);
                Intent intent = new Intent();
                intent.putExtra("voiceprint_entity", voiceprint);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
