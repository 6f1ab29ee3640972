/*
 * Shows the device's text-to-speech voices and lets the user preview and choose one. loadTtsList
 * attaches the adapter and ttsListener, then asks CloudCommandManager for the voice info;
 * onNotification replaces ttsList and the current voice, which the adapter draws as radio rows
 * with a play button. Every action that reaches the device (preview, selection, opening the
 * per-voice settings screen) must first pass checkVboxReady. That check needs a phone network, a
 * connected device and a known version at or above a fixed minimum. Choosing a voice saves its
 * name locally and sends its parameters through the manager.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.util.VoiceParams;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.TtsInfoResponse;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.activity.TTSSettingActivity;

import java.util.ArrayList;
import java.util.List;

public class SetTTSActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * ttsList and selected are shared by the listener and the adapter. The list stays empty until
     * onNotification fills it and sets selected in the same call, so any row getView draws already
     * has selected assigned.
     */
    private List<VoiceParams> ttsList = new ArrayList<VoiceParams>();
    private VoiceParams selected;
    private ImageView mBack;
    private ListView mTTSListView;
    private TtsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_tts_layout);
        initViews();
        // 加载TTS列表
        loadTtsList();
    }

    private void initViews() {
        mBack = (ImageView) findViewById(R.id.set_tts_back);
        mBack.setOnClickListener(this);
        mTTSListView = (ListView) findViewById(R.id.set_tts_listview);
        mTTSListView.setOnItemClickListener(this);
    }

    /**
     * 加载TTS列表
     */
    private void loadTtsList() {
        // The loading dialog stays up until onNotification calls dismissDialog.
        showLoadingDialog(0);
        mAdapter = new TtsAdapter(this);
        mTTSListView.setAdapter(mAdapter);
        // The listener is registered before requestTtsInfo so that the reply has somewhere to go.
        CloudCommandManager.getInstance().addListener(ttsListener);
        CloudCommandManager.getInstance().requestTtsInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_tts_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        // 先判断网络和Vbox的连接、版本和状态等
        if (checkVboxReady()) {
            // 显示TTSSettingActivity
            if (DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelN()) {
                // Only when isDeviceModelM or isDeviceModelN is true does a row tap open the
                // settings screen, with the tapped VoiceParams as the "TTSINFO" extra; on other
                // models the tap only runs the readiness check.
                VoiceParams ttsItem = ttsList.get(position);
                Intent ttsSettingIntent = new Intent(SetTTSActivity.this, TTSSettingActivity.class);
                ttsSettingIntent.putExtra("TTSINFO", ttsItem);
                startActivity(ttsSettingIntent);
            }
        }
    }

    /**
     * 执行设置TTS、试听、合成语速/音量等动作前需检查网络、Vbox
     */
    private boolean checkVboxReady() {
        // Checks run in order: phone network, device connection, presence of a version, then the
        // version value. The first failure shows its own toast and returns false.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            return false;
        } else {
            if (!CloudCommandManager.getInstance().isConnected()) {
                ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
                return false;
            }
            String vboxVersion = VboxPrefs.getInstance().getVboxVersion();
            if (StringUtils.isEmpty(vboxVersion)) {
                ToastUtil.showToast(getString(R.string.no_qry_vbox_version));
                return false;
            }
            // stripNonDigits keeps only the digits before the numeric comparison; a version whose
            // digits form 307319 is rejected, and 307320 passes.
            if (StringUtils.isNotEmpty(vboxVersion) && Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVersion)) < 307320) {
                ToastUtil.showToast(getString(R.string.vbox_version_low));
                return false;
            }
        }
        return true;
    }

    /**
     * 监听VBox返回的TTS列表回调
     */
    CommandListener ttsListener = new NoOpCommandListener() {
        @Override
        public void onNotification(TtsInfoResponse ttsData) {
            // Each notification replaces the whole list instead of merging, and adopts the
            // device's current voice as the selection.
            dismissDialog();
            ttsList.clear();
            ttsList.addAll(ttsData.ttsInfoList);
            selected = ttsData.current;
            mAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
        // Registering and requesting again on every resume refreshes the list when the user
        // returns, for example after TTSSettingActivity closes.
        CloudCommandManager.getInstance().addListener(ttsListener);
        CloudCommandManager.getInstance().requestTtsInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed in onDestroy rather than onPause, so replies still arrive while
        // another screen is on top.
        CloudCommandManager.getInstance().removeListener(ttsListener);
    }

    /**
     * TTS列表Adapter类
     */
    class TtsAdapter extends BaseAdapter {
        /**
         * One holder field is reused across getView calls; it only refers to the row currently
         * being bound.
         */
        private TtsViewHolder holder = null;
        private Context mContext;

        /**
         * 构造函数 初始化mContext
         */
        public TtsAdapter(Context context) {
            mContext = context;
        }

        /**
         * Writes the activity's selected field and redraws every row, so only the new voice's
         * radio stays checked.
         */
        public void setSelectedTts(VoiceParams voiceParams) {
            selected = voiceParams;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ttsList.size();
        }

        @Override
        public Object getItem(int position) {
            return ttsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            if (convertView == null) {
                holder = new TtsViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.select_tts_item, null);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.tts_select);
                holder.nameText = (TextView) convertView.findViewById(R.id.tts_name);
                holder.descText = (TextView) convertView.findViewById(R.id.tts_desc);
                holder.playButton = (Button) convertView.findViewById(R.id.tts_play);
                convertView.setTag(holder);
            } else {
                holder = (TtsViewHolder) convertView.getTag();
            }
            holder.radioButton.setClickable(true);
            final VoiceParams voiceParams = ttsList.get(position);
            // Clearing the listener first stops a recycled row's old listener, which is bound to a
            // different voice, from firing when setChecked resets the state for this position.
            holder.radioButton.setOnCheckedChangeListener(null);
            holder.radioButton.setChecked(voiceParams.id.equalsIgnoreCase(selected.id));
            holder.nameText.setText(voiceParams.name);
            // The description is showText when it is non-empty. Otherwise it joins a type label
            // ("cloud" or anything else) and a sex label (1, 0, or any other value mapping to
            // unknown) with two spaces.
            if (voiceParams.showText != null && voiceParams.showText.length() > 0) {
                holder.descText.setText(voiceParams.showText);
            } else {
                String type = "cloud".equalsIgnoreCase(voiceParams.type) ? getString(R.string.cloud_pronunciation) : getString(R.string.local_pronunciation);
                String sex = "";
                if (1 == voiceParams.sex) {
                    sex = getString(R.string.youth_girl);
                } else if (0 == voiceParams.sex) {
                    sex = getString(R.string.youth_male);
                } else {
                    sex = getString(R.string.unknown);
                }
                holder.descText.setText(type + "  " + sex);
            }
            // 设置播放事件监听
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 检查Vbox
                    if (checkVboxReady()) {
                        // Even when the device is ready, a preview is refused in playing mode or
                        // standby state, each with its own toast; only after both checks does
                        // auditionVoice send the voice.
                        if (CloudCommandManager.getInstance().isPlayingMode) {
                            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                            return;
                        }
                        if (CloudCommandManager.getInstance().isStandbyState()) {
                            ToastUtil.showToast(getString(R.string.vbox_is_call));
                            return;
                        }
                        // 执行试听动作
                        CloudCommandManager.getInstance().auditionVoice(voiceParams);
                    }
                }

            });
            // 设置选择事件Listener
            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // 判断网络版本等
                    if (checkVboxReady()) {
                        // Unchecking does nothing, and checking the voice that is already selected
                        // sends nothing, so rebinding a row cannot resend the current voice.
                        if (isChecked) {
                            if (!voiceParams.id.equalsIgnoreCase(selected.id)) {
                                // The name goes to prefs, the parameters go to the device, and
                                // then the selection update redraws the list, which unchecks the
                                // previously chosen row.
                                VboxPrefs.getInstance().setVboxTtsInfo(voiceParams.name);
                                CloudCommandManager.getInstance().saveVoiceParams(voiceParams);
                                mAdapter.setSelectedTts(voiceParams);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * 存放列表各项控件类
         */
        class TtsViewHolder {
            RadioButton radioButton;
            TextView nameText;
            TextView descText;
            Button playButton;
        }
    }
}
