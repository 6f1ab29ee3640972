/*
 * Shows one voiceprint read from the "voice_name" extra: its nickname, synthesis voice and music
 * tags. Rows open editor activities with the entity as "voiceprint_entity" and request codes 1000,
 * 1001 and 1002. onActivityResult takes the returned entity in place of the current one and
 * refreshes only the matching view. Back returns the entity to the caller with RESULT_OK.
 * Re-record and delete leave the screen through other activities.
 */
package com.ixrivio.speakerapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.VoiceParams;
import com.iflytek.vbox.android.view.wheel.DisplayUtils;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.iflytek.vbox.embedded.network.http.entity.response.TagInfo;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.VoicedataActivity;
import com.ixrivio.speakerapp.VoiceprintIntroduceOneActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 声纹属性设置页面
 */
public class VoiceprintSettingsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout nicknameLayout,hobbiesLayout,pronunciationLayout;
    private TextView titleView, nicknameText, personNameText, reRecordText, deleteVoiceprintText;

    private VoiceParams ttsVoice;
    private TagGroup voiceprintEntity;

    private TagFlowLayout tagFlowLayout;

    private TagAdapter<TagInfo> tagAdapter;
    /**
     * Holds every tag index, so all tags are always shown as selected.
     */
    private Set<Integer> selectedPositions;

    /**
     * Stays at 0 for unlisted widths and keeps its value across later calls.
     */
    private int flowMaxHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceprint_settings);
        initViews();
        showVoiceprintInfo();
    }

    private void initViews() {

        findViewById(R.id.base_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_title);
        nicknameLayout = (RelativeLayout)findViewById(R.id.rl_vbox_nickname);
        nicknameText = (TextView) findViewById(R.id.tv_vbox_nickname);
        hobbiesLayout = (RelativeLayout)findViewById(R.id.ll_music_hobbies);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        pronunciationLayout = (RelativeLayout)findViewById(R.id.rl_pronunciation_person);
        personNameText = (TextView) findViewById(R.id.tv_person_name);
        reRecordText = (TextView) findViewById(R.id.tv_re_record);
        deleteVoiceprintText = (TextView) findViewById(R.id.tv_del_voiceprint);
        nicknameLayout.setOnClickListener(this);
        hobbiesLayout.setOnClickListener(this);
        pronunciationLayout.setOnClickListener(this);
        reRecordText.setOnClickListener(this);
        deleteVoiceprintText.setOnClickListener(this);

        adjustFlowHeight();
    }

    /**
     * The tag area is capped at a fixed pixel height chosen by screen width (1440, 1080 or 720).
     * Other widths leave the cap at 0, which means no cap, and the measured height is kept.
     */
    private void adjustFlowHeight() {

        int widthPixels = DisplayUtils.screenWidth(this);
        int densityDpi = DisplayUtils.getDensityDpi(this);
        LogUtil.debug("gys", "densityDpi = " + densityDpi);
        LogUtil.debug("gys", "widthPixels = " + widthPixels);

        if (1440 == widthPixels) {
            if (640 == densityDpi) {
                flowMaxHeight = 322;
            } else {
                flowMaxHeight = 262;
            }
        } else if (1080 == widthPixels) {
            flowMaxHeight = 224;
        } else if (720 == widthPixels) {
            flowMaxHeight = 162;
        }

        // One-shot listener: it removes itself after the first layout, so adjustFlowHeight must be
        // called again to recheck the height after the tags change.
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int height = tagFlowLayout.getMeasuredHeight();
                LogUtil.debug("gys", "mFlowLayoutHeight = " + flowMaxHeight);
                // The cap is applied only when the measured height exceeds it; shorter tag areas
                // keep their own height.
                if (flowMaxHeight > 0 && height > flowMaxHeight) {
                    ViewGroup.LayoutParams params = tagFlowLayout.getLayoutParams();
                    params.height = flowMaxHeight;
                    tagFlowLayout.setLayoutParams(params);
                }
                // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
                // earlier removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    tagFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tagFlowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                LogUtil.debug("gys", "height = " + height);
            }
        });
    }

    private void showVoiceprintInfo() {
        titleView.setText(R.string.voiceprint_setting);
        voiceprintEntity = (TagGroup) getIntent().getSerializableExtra("voice_name");
        // Without the extra, every field keeps its layout default.
        if (voiceprintEntity != null) {
            nicknameText.setText(voiceprintEntity.name);
            ttsVoice = voiceprintEntity.ttsInfo;
            if (ttsVoice == null) {
                // A fixed placeholder is shown when the entity has no synthesis voice.
                personNameText.setText("默认");
            } else {
                personNameText.setText(ttsVoice.name);
            }

            List<TagInfo> tags = voiceprintEntity.tags;
            showHobbyTags(tags);
        }
    }

    /**
     * 显示标签
     *
     * @param tags 标签集合
     */
    private void showHobbyTags(List<TagInfo> tags) {

        // A null or empty list leaves the flow layout's visibility and old adapter as they were.
        if (tags != null && tags.size() > 0) {

            tagFlowLayout.setVisibility(View.VISIBLE);
            // A new adapter is built on each call, so a returned tag list fully replaces the old
            // one.
            tagAdapter = new TagAdapter<TagInfo>(tags) {

                @Override
                public View getView(FlowLayout parent, int position, TagInfo entity) {

                    TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_tv_layout_settings, parent, false);
                    tv.setText(entity.tagName);
                    return tv;
                }
            };

            tagFlowLayout.setAdapter(tagAdapter);
            selectedPositions = new HashSet<>();
            for (int i = 0; i < tags.size(); i++) {
                selectedPositions.add(i);
            }
            tagAdapter.setSelectedList(selectedPositions);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                onBackPressed();
                break;
            // 点击编辑昵称
            case R.id.rl_vbox_nickname:
                Intent editNicknameIntent = new Intent(this, EditVoiceprintNicknameActivity.class);
                editNicknameIntent.putExtra("voiceprint_entity", voiceprintEntity);
                // The request codes tell onActivityResult which view to refresh: 1002 for
                // nickname, 1001 for tags and 1000 for voice.
                startActivityForResult(editNicknameIntent, 1002);
                break;

            // 点击音乐偏好
            case R.id.ll_music_hobbies:

                Intent musicIntent = new Intent(this, MusicHobbiesActivity.class);
                musicIntent.putExtra("voiceprint_entity", voiceprintEntity);
                startActivityForResult(musicIntent, 1001);
                break;

            // 点击发音人
            case R.id.rl_pronunciation_person:

                Intent ttsIntent = new Intent(this, VoiceprintTtsActivity.class);
                ttsIntent.putExtra("voiceprint_entity", voiceprintEntity);
                startActivityForResult(ttsIntent, 1000);
                break;

            // 重新录制
            case R.id.tv_re_record:
                Intent intent = new Intent(this,VoiceprintIntroduceOneActivity.class);
                intent.putExtra("voice_name",voiceprintEntity);
                // Passes the voice_type value "2" along with the entity to the intro screen.
                intent.putExtra("voice_type","2");
                startActivity(intent);
                break;
            // 删除声纹
            case R.id.tv_del_voiceprint:
                // After requesting deletion, returns to VoicedataActivity with CLEAR_TOP instead
                // of reporting a result to the caller.
                CloudCommandManager.getInstance().deleteVoiceprint(voiceprintEntity);
                Intent i = new Intent(this,VoicedataActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Always returns RESULT_OK with the current entity, whether or not anything was edited.
        Intent data = new Intent();
        data.putExtra("voiceprint_entity", voiceprintEntity);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled editors change nothing. On success, the returned entity replaces the current
        // one for every request code.
        if (RESULT_OK == resultCode) {
            voiceprintEntity = (TagGroup)data.getSerializableExtra("voiceprint_entity");

            if (1000 == requestCode) {
                personNameText.setText(voiceprintEntity.ttsInfo.name);
            } else if (1001 == requestCode) {
                List<TagInfo> tags = voiceprintEntity.getTags();
                if (tags != null && tags.size() != 0) {
                    showHobbyTags(tags);
                } else {
                    tagFlowLayout.setVisibility(View.GONE);
                }
                // Re-registers the one-shot height check so it measures the new tag set.
                adjustFlowHeight();
            } else if (1002 == requestCode) {
                nicknameText.setText(voiceprintEntity.name);
            }
        }
    }
}
