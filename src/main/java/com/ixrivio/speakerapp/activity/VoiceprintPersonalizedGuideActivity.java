/*
 * Walks the user through two steps whose fragments are declared in the layout: music tags first,
 * then a synthesis voice. The fragments report choices through listener callbacks into
 * selectedTags and callback. Nothing is sent until a button press, which saves into the TagGroup
 * passed in the intent. The step is recognised by the next button's text, which goTtsStep changes
 * to the complete string. Every exit, including back, goes to VoicedataActivity.
 */
package com.ixrivio.speakerapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.VoiceParams;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.iflytek.vbox.embedded.network.http.entity.response.TagInfo;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.VoicedataActivity;
import com.ixrivio.speakerapp.fragment.MusicTagsFragment;
import com.ixrivio.speakerapp.fragment.TtsSettingFragment;

import java.util.List;

/**
 * 声纹个性化引导页
 * 库内声纹初始化页
 */
public class VoiceprintPersonalizedGuideActivity extends BaseActivity implements View.OnClickListener, MusicTagsFragment.TagSelectionListener,TtsSettingFragment.VoiceSelectionListener{

    private TextView mTvTitle, mTvContent, mSelectedView, mUnSelectedView, mNextView, mJumpOver;

    /**
     * Index 0 holds the tags fragment and index 1 the TTS fragment; showFragment and goToTtsStep
     * use these indices.
     */
    private Fragment[] fragments;

    // 选中的标签
    private List<TagInfo> selectedTags;
    // 选中的发音人
    private VoiceParams callback;

    /**
     * Read from the "voiceprintEntity" extra, then changed in place and sent through
     * updateVoiceprint.
     */
    private TagGroup vpEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceprint_personalized_guide);

        initViews();
        initFragments();
    }

    private void initViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mSelectedView = (TextView) findViewById(R.id.tv_selected);
        mUnSelectedView = (TextView) findViewById(R.id.tv_un_selected);
        mNextView = (TextView) findViewById(R.id.tv_next);
        mJumpOver = (TextView) findViewById(R.id.tv_jump_over);

        mNextView.setOnClickListener(this);
        mJumpOver.setOnClickListener(this);
    }

    private void initFragments() {
        fragments = new Fragment[2];
        fragments[0] = getSupportFragmentManager().findFragmentById(
                R.id.fragment_music_tags);
        fragments[1] = getSupportFragmentManager().findFragmentById(
                R.id.fragment_tts_setting);

        showFragment(0);

        ((MusicTagsFragment)fragments[0]).setSelectionListener(this);
        ((TtsSettingFragment) fragments[1]).setSelectionListener(this);

        vpEntity = (TagGroup) getIntent().getSerializableExtra("voiceprintEntity");
    }

    private void showFragment(int index) {
        // Skipped while finishing. Otherwise both fragments are hidden and the chosen one shown,
        // with commitAllowingStateLoss so the commit does not throw after state is saved.
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .hide(fragments[0]).hide(fragments[1])
                    .show(fragments[index]).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_next:
                // On the second step the button shows the complete text; the voice is saved only
                // when one was selected.
                if(getString(R.string.complete).equals(mNextView.getText())){
                    if(callback != null){
                        vpEntity.setTtsInfo(callback);
                        CloudCommandManager.getInstance().updateVoiceprint(vpEntity);
                    }
                    // 声纹个性化完成 跳转到听什么界面;
                    openVoicedataPage();
                }else{
                    // 跳转到合成引擎界面
                    goToTtsStep(true);
                }
                break;

            case R.id.tv_jump_over:
                // Skips the current step without saving anything.
                if(getString(R.string.complete).equals(mNextView.getText())){
                    openVoicedataPage();
                }else{
                    // 跳转到合成引擎界面
                    goToTtsStep(false);
                }
                break;
        }
    }

    private void goToTtsStep(boolean isSave) {
        // 保存声纹属性
        LogUtil.debug("gys","mSelectedTags = " + (selectedTags == null ? 0 : selectedTags.size()));
        // Stores selectedTags as reported; it is still null if the tags fragment never called
        // back.
        if(isSave){
            vpEntity.setTags(selectedTags);
            CloudCommandManager.getInstance().updateVoiceprint(vpEntity);
        }
        showFragment(1);
        mTvTitle.setText(getString(R.string.vbox_tts_title));
        mTvContent.setText(getString(R.string.tts_setting_tip));
        mNextView.setText(getString(R.string.complete));
        // Swaps the two step-indicator backgrounds to mark the second step.
        mSelectedView.setBackgroundResource(R.drawable.unselected_circle);
        mUnSelectedView.setBackgroundResource(R.drawable.selected_circle);
    }

    @Override
    public void onBackPressed() {
        openVoicedataPage();
    }

    private void openVoicedataPage(){
        Intent intent = new Intent(this,VoicedataActivity.class);
        // If VoicedataActivity is already in the task, the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void onTagsSelected(List<TagInfo> selectedTags) {
        this.selectedTags = selectedTags;
    }

    @Override
    public void onVoiceSelected(VoiceParams voiceInfo) {
        this.callback = voiceInfo;
    }
}
