/*
 * Lets the user pick music preference tags for a voiceprint. All tags come from the server through
 * requestTags and are shown as chips in a TagFlowLayout, preselected by name from the voiceprint's
 * current tags or, when it has none, from each tag's own isSelected flag. Leaving the page by
 * either back path writes the chosen tags into the voiceprint, sends it through
 * CloudCommandManager and returns it with RESULT_OK; there is no separate save button.
 */
package com.ixrivio.speakerapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TagInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TagList;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 音乐偏好设置
 */
public class MusicHobbiesActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout titleLayout;
    private TextView titleText;
    private TagFlowLayout tagLayout;

    /**
     * Stays null until the tag request succeeds; onBackPressed uses this to decide whether there
     * is anything to save.
     */
    private TagAdapter<TagInfo> tagAdapter;

    private VboxApiClient api;
    /**
     * Server tag list, indexed by the positions the layout reports as selected.
     */
    private List<TagInfo> tags;
    private List<TagInfo> selectedTags;

    private TagGroup voiceprint;
    private List<TagInfo> voiceprintTags;
    /**
     * Positions to preselect, filled by setSelected and handed to setSelectedList.
     */
    private Set<Integer> selectedPositions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_hobbies);
        initViews();
        initData();
    }

    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.base_layout_title);
        findViewById(R.id.base_back).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.base_title);
        tagLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
    }

    private void initData() {
        // The dialog stays until one of the three callbacks dismisses it.
        showLoadingDialog(0);
        titleText.setText(getString(R.string.music_hobbies));
        tags = new ArrayList<TagInfo>();
        selectedTags = new ArrayList<>();
        selectedPositions = new HashSet<>();
        voiceprint = (TagGroup) getIntent().getSerializableExtra("voiceprint_entity");
        // The voiceprint extra must be present; its current tags decide the preselection.
        voiceprintTags  = voiceprint.getTags();
        api = new VboxApiClient();
        api.requestTags(new VboxApiClient.ResponseCallback<TagList>() {
            @Override
            public void onSuccess(ResponseWrapper<TagList> responseBody) {
                dismissDialog();
                // Cleared before the success check, so a failed response leaves no chips and
                // tagAdapter null.
                tags.clear();
                if (responseBody.isSuccess()) {
                    tags.addAll(responseBody.respParam.tags);
                    tagAdapter = new TagAdapter<TagInfo>(tags) {

                        @Override
                        public View getView(FlowLayout parent, int position, TagInfo tagInfo) {
                            TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.flow_tv_layout, parent, false);
                            tv.setText(tagInfo.tagName);
                            return tv;
                        }

                        @Override
                        public boolean setSelected(int position, TagInfo tagInfo) {
                            // Tags are matched by tagName; e.g. server tags [Rock, Jazz, Pop] and
                            // voiceprint tags [Jazz] put position 1 in selectedPositions.
                            if(voiceprintTags !=null && voiceprintTags.size()>0) {
                                for (int i = 0; i < voiceprintTags.size(); i++) {
                                    if (tagInfo.tagName.equals(voiceprintTags.get(i).tagName)) {
                                        selectedPositions.add(position);
                                        return true;
                                    }
                                }
                                return false;
                            }else if("1".equals(tagInfo.isSelected)){
                                // The server's isSelected "1" counts only when the voiceprint has
                                // no tags; the position is recorded but false is returned, so its
                                // selection comes from setSelectedList.
                                selectedPositions.add(position);
                            }
                            return false;
                        }
                    };
                    tagLayout.setAdapter(tagAdapter);
                    // Applied after setAdapter, using the positions gathered by setSelected.
                    tagAdapter.setSelectedList(selectedPositions);
                }
            }

            @Override
            public void onResult(ResponseWrapper<TagList> responseBody) {
                dismissDialog();
                if (responseBody.hasReturnDesc()) {
                    ToastUtil.showToast(responseBody.respBase.message);
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtil.showToast(getString(R.string.net_error));

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                // Routing through onBackPressed makes the header arrow save as well.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With no loaded list there are no choices, so the page closes with no update and no
        // result.
        if (tagAdapter == null) {
            finish();
            return;
        }
        Set<Integer> selectedList = tagLayout.getSelectedList();
        // Each selected position is looked up in tags; with nothing selected the voiceprint gets
        // an empty list.
        for (Integer index : selectedList) {
            selectedTags.add(tags.get(index));
        }
        voiceprint.setTags(selectedTags);
        // The update is sent on every exit once tags have loaded, even if the selection is
        // unchanged.
        CloudCommandManager.getInstance().updateVoiceprint(voiceprint);
        LogUtil.debug("gys", "选中的tag size = " + selectedTags.size());
        Intent intent = new Intent();
        intent.putExtra("voiceprint_entity", voiceprint);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
