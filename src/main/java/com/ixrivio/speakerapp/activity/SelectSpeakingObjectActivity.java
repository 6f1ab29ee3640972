/*
 * Lets the user pick which voiceprint groups apply and returns the picks when leaving. On start it
 * shows a loading dialog, registers cloudListener and asks CloudCommandManager for the voiceprint
 * list. The reply fills the speakers list, appends a stranger entry, adds the all-people header
 * and preselects rows from the speakingObject extra. SpeakingObjectAdapter reports changes through
 * onSelectionChanged, which keeps the header checkbox in step. Leaving by the back key or the
 * arrow builds selectedSpeakers from those states and returns them with the total count, or
 * cancels when nothing is picked.
 */
package com.ixrivio.speakerapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.ixrivio.adapter.SpeakingObjectAdapter;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectSpeakingObjectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SpeakingObjectAdapter.CheckedChangeListener {
    private TextView titleView;
    private ListView listView;
    private SpeakingObjectAdapter speakerAdapter;
    private LinearLayout headerLayout;
    private CheckBox allCheckBox;
    private TextView allNameView;
    /**
     * Holds the voiceprint groups from the cloud plus the stranger entry at the end; onBackPressed
     * reads checkedStates by the same indices.
     */
    private List<TagGroup> speakers;
    private List<TagGroup> selectedSpeakers;
    /**
     * Holds the last state reported by the adapter and stays null until the first
     * onSelectionChanged, which onBackPressed treats as the user never changing the selection.
     */
    private SparseBooleanArray checkedStates;
    /**
     * Tracks the header's all-people state, and a header tap flips it.
     */
    private boolean allChecked = true;
    /**
     * Holds ids or names passed in for preselection; it may be null, and an entry ALL means
     * everything.
     */
    private String[] speakingObjectIds;
    private View headerView;
    private TextView emptyView;
    /**
     * Read from the isAdd extra with default true, and decides whether an untouched list returns
     * every entry or nothing.
     */
    private boolean isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_speaking_object);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.base_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_title);
        titleView.setText(R.string.speaking_object);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);
        emptyView = (TextView) findViewById(R.id.tv_no_voiceprint);

        headerView = LayoutInflater.from(this).inflate(R.layout.head_speaking_object, null, false);
        headerLayout = (LinearLayout) headerView.findViewById(R.id.rl_root_layout);
        allCheckBox = (CheckBox) headerView.findViewById(R.id.checkBox);
        allNameView = (TextView) headerView.findViewById(R.id.tv_name);
        headerLayout.setOnClickListener(this);
        allNameView.setText("所有人");
    }

    private void initData() {
        // The dialog is closed in onSlotsReceived.
        showLoadingDialog(0);
        speakingObjectIds = this.getIntent().getStringArrayExtra("speakingObject");
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        LogUtil.debug("gys","isAdd = " + isAdd);
        // Ids are joined only for the debug log.
        if(speakingObjectIds != null) {
            StringBuffer buffer = new StringBuffer();
            for (String id : speakingObjectIds) {
                buffer.append(id).append(",");
            }
            LogUtil.debug("gys","mVoiceprintIds = " + buffer.toString());
        }
        speakers = new ArrayList<TagGroup>();
        selectedSpeakers = new ArrayList<TagGroup>();
        // The listener is added before the request so the reply reaches it, and onDestroy removes
        // it.
        CloudCommandManager.getInstance().addCommandListener(cloudListener);
        CloudCommandManager.getInstance().requestVoiceprintList();
        speakerAdapter = new SpeakingObjectAdapter(speakers);
        listView.setAdapter(speakerAdapter);
        speakerAdapter.setOnCheckedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back:
                onBackPressed();
                break;
            case R.id.rl_root_layout:
                // A header tap checks or clears every row in the adapter and keeps allChecked and
                // the header box together.
                if (allChecked) {
                    allCheckBox.setChecked(false);
                    speakerAdapter.setAllChecked(false);
                    allChecked = false;
                } else {
                    allCheckBox.setChecked(true);
                    speakerAdapter.setAllChecked(true);
                    allChecked = true;
                }
                break;

        }
    }

    private CommandListener cloudListener = new NoOpCommandListener() {

        @Override
        public void onSlotsReceived(List<TagGroup> voiceprints) {
            super.onSlotsReceived(voiceprints);
            dismissDialog();
            // A null or empty reply leaves speakers empty and shows the empty view instead of the
            // list.
            if (voiceprints != null && !voiceprints.isEmpty()) {
                speakers.clear();
                speakers.addAll(voiceprints);
                TagGroup unknownTag = new TagGroup(-1, "陌生人");
                // The stranger entry, id -1, goes at index voiceprints.size(), which is last: 3
                // voiceprints give 4 rows with the stranger at index 3.
                speakers.add(voiceprints.size(),unknownTag);
                /* 已传入选中的说话对象 */
                if (speakingObjectIds != null) {
                    /* 列表总数和集合相等 */
                    if (speakingObjectIds.length == speakers.size()) {
                        allChecked = true;
                    } else {
                        allChecked = false;
                    }
                } else {
                    allChecked = true;
                }
                // allChecked was set just above: with ids passed in it is true only when their
                // count equals the row count including the stranger, e.g. 4 ids for 4 rows, and
                // with none passed it is true.
                allCheckBox.setChecked(allChecked);
                // The header is removed first so a repeated reply does not add it twice.
                listView.removeHeaderView(headerView);
                listView.addHeaderView(headerView);
                if (speakingObjectIds != null && speakingObjectIds.length > 0) {
                    // ALL checks every row whatever the count, other ids are matched through
                    // checkByNames, and a null or empty array checks every row.
                    if (Arrays.asList(speakingObjectIds).contains("ALL")) {
                        speakerAdapter.setAllChecked(true);
                        allCheckBox.setChecked(true);
                    } else {
                        speakerAdapter.checkByNames(speakingObjectIds);
                    }
                } else {
                    speakerAdapter.setAllChecked(true);
                }
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(SelectSpeakingObjectActivity.this);
    }

    @Override
    protected void onDestroy() {
        CloudCommandManager.getInstance().removeCommandListener(cloudListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (speakers.size() > 0) {
            // With no reported selection and isAdd set, every row including the stranger is
            // returned; without isAdd nothing is added and the result is a cancel.
            if (checkedStates == null) {
                if (isAdd) {
                    for (int i = 0; i < speakers.size(); i++) {
                        selectedSpeakers.add(speakers.get(i));
                    }
                }
            } else {
                // Rows are included where the sparse array holds true at that index, and missing
                // indices read as false.
                for (int i = 0; i < speakers.size(); i++) {
                    if (checkedStates.get(i)) {
                        selectedSpeakers.add(speakers.get(i));
                    }
                }
            }
        }

        // Also reached when the list is empty, so an empty or failed fetch cancels.
        if (selectedSpeakers.size() == 0) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("speakingObject", (Serializable) selectedSpeakers);
            // The total row count, including the stranger entry, is sent alongside the picks.
            intent.putExtra("voiceprintSize", speakers.size());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onSelectionChanged(SparseBooleanArray checkedStates) {
        this.checkedStates = checkedStates;
        /* 如果选中的个数与之相等，则全部选中 */
        LogUtil.debug("gys","size = " + checkedStates.size());
        // SparseBooleanArray.size() counts stored keys, not true values; when it equals the row
        // count the header box is ticked, otherwise it is cleared.
        if (checkedStates.size() == speakers.size()) {
            allCheckBox.setChecked(true);
            allChecked = true;
        } else {
            allCheckBox.setChecked(false);
            allChecked = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row carries the adapter's ViewHolder as its tag, so a tap anywhere on the row
        // toggles that row's checkbox.
        SpeakingObjectAdapter.ViewHolder holder = (SpeakingObjectAdapter.ViewHolder) view.getTag();
        holder.checkBox.toggle();
    }
}
