/*
 * Lets the user pick the speech voice for one voiceprint entry received through the intent, then
 * hands the choice back. initData reads the entry, registers voiceprintListener and requests the
 * voice list; the reply fills ttsList behind a fixed default row and refreshes the adapter.
 * Tapping a row checks its radio button, whose listener accepts the pick only when
 * checkVoiceprintAvailable passes and records it in checkedName and checkedPosition. onBackPressed
 * compares checkedName with originalName: when they match it closes normally, and when they differ
 * it stores the chosen entry, sends the update and returns the entry as the result.
 */
package com.ixrivio.speakerapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.util.VoiceParams;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.iflytek.vbox.embedded.cloudcmd.TtsInfoResponse;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.List;

/****************************************************************
 * 声纹tts角色设置界面
 ****************************************************************/
public class VoiceprintTtsActivity extends BaseActivity
implements View.OnClickListener, AdapterView.OnItemClickListener{
    private ListView listView;
    private TextView titleView;

    /**
     * Every row is checked or unchecked by comparing its name with this value, ignoring case, so
     * it decides which single button shows as on.
     */
    private String checkedName; //tts选择名称
    private String originalName; //原始名称
    /**
     * Index into ttsList of the last accepted pick, where 0 is the default row; it is read only
     * when checkedName differs from originalName.
     */
    private int checkedPosition = 0;
    private List<com.iflytek.vbox.android.util.VoiceParams> ttsList;
    private TtsListAdapter adapter;
    /**
     * Entry received under "voiceprint_entity"; on a changed pick its ttsInfo is replaced and the
     * whole object is returned under the same key.
     */
    private TagGroup voiceprintEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voiceprint_tts);
        initViews();
        initData();
    }

    /**
     * 初始化view
     */
    private void initViews(){
        findViewById(R.id.base_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_title);
        listView = (ListView) findViewById(R.id.set_tts_listview);
        listView.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleView.setText(getString(R.string.vbox_tts_title));

        voiceprintEntity = (TagGroup)getIntent()
                .getSerializableExtra("voiceprint_entity");
        // The extra must be present, since it is dereferenced here; an entry with no voice yet
        // takes the default row's name, so leaving without a pick changes nothing.
        if(voiceprintEntity.ttsInfo == null) {
            checkedName = "默认"; //tts选择名称
            originalName = "默认"; //原始名称
        }else {
            checkedName = voiceprintEntity.ttsInfo.name; //tts选择名称
            originalName = voiceprintEntity.ttsInfo.name;
        }

        ttsList = new ArrayList<com.iflytek.vbox.android.util.VoiceParams>();
        // The loading dialog stays up until the listener receives the list reply.
        showLoadingDialog(0);
        adapter = new TtsListAdapter(this);
        listView.setAdapter(adapter);
        // The listener is registered before the request so the reply cannot arrive unheard;
        // onDestroy removes it again.
        CloudCommandManager.getInstance().addCommandListener(voiceprintListener);
        CloudCommandManager.getInstance().requestTtsInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the shared manager from calling into this finished screen.
        CloudCommandManager.getInstance().removeCommandListener(voiceprintListener);
        super.onDestroy();
    }

    /**
     * 监听器方法
     */
    CommandListener voiceprintListener = new NoOpCommandListener() {
        @Override
        public void onNotification(TtsInfoResponse p) {
            dismissDialog();
            // The list is rebuilt on each reply: row 0 is always a locally built default entry and
            // the received voices start at row 1, so adapter positions equal ttsList indexes.
            ttsList.clear();
            VoiceParams temp = new VoiceParams("默认");
            ttsList.add(0, temp);
            ttsList.addAll(p.ttsInfoList);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.base_back:
            onBackPressed();
            break;
        }
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        // An exact match means no change, which includes picking another voice and then the
        // original again, so the screen closes without setting a result.
        if(originalName.equals(checkedName)){
            super.onBackPressed();
        }else {
            LogUtil.debug("dev", "mCheckedPosition = " + checkedPosition);
            // checkedPosition was set together with checkedName in the row listener, so it points
            // at the chosen entry; choosing row 0 stores the locally built default entry.
            VoiceParams ent = ttsList.get(checkedPosition);
            
                voiceprintEntity.ttsInfo = ent;  
                CloudCommandManager.getInstance().updateVoiceprint(voiceprintEntity);
            
            Intent intent = new Intent();
            intent.putExtra("voiceprint_entity", voiceprintEntity);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        TtsListAdapter.TtsItemViewHolder holder = (TtsListAdapter.TtsItemViewHolder) view.getTag();
        // RadioButton.toggle only checks and never unchecks, so tapping the already checked row
        // does nothing, while tapping another row fires that row's change listener.
        holder.radioButton.toggle();
    }

    /**item定义*/
    class TtsListAdapter extends BaseAdapter {
        class TtsItemViewHolder{
            RadioButton radioButton;
            TextView nameView;
            TextView descView;
        }

        private Context context;
        /**
         * A single holder field is shared by all getView calls; each call reloads it from the
         * row's tag, so it only ever holds the row currently being bound.
         */
        private TtsItemViewHolder holder = null; //优化listview

        public TtsListAdapter(Context context){
            this.context = context;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                holder = new TtsItemViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_voiceprint_select_tts, null);
                holder.radioButton = (RadioButton)convertView.findViewById(R.id.tts_select);
                holder.nameView = (TextView)convertView.findViewById(R.id.tts_name);
                holder.descView = (TextView)convertView.findViewById(R.id.tts_desc);
                convertView.setTag(holder);
            }else {
                holder = (TtsItemViewHolder) convertView.getTag();
            }

            holder.radioButton.setClickable(true);
            VoiceParams ent = ttsList.get(position);
            // Row 0 is the default entry and shows no description line.
            if(position == 0){
                holder.nameView.setText("默认");
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.nameView.setText(ent.name);
                holder.descView.setVisibility(View.VISIBLE);
            }
            LogUtil.debug("dev", "姓名2 = "+checkedName);
            // Cleared before setChecked so that checking a recycled row does not fire the listener
            // left over from the position it showed before.
            holder.radioButton.setOnCheckedChangeListener(null);
            holder.radioButton.setChecked(ent.name.equalsIgnoreCase(checkedName));
            if(ent.showText != null && ent.showText.length() > 0){
                holder.descView.setText(ent.showText);
            }else{
                // Without showText, the line is built from type and sex. For example, type "Cloud"
                // with sex 0 gives the cloud text, two spaces, then the young male text; any sex
                // other than 0 or 1 gives the unknown text.
                String desc1 = "cloud".equalsIgnoreCase(ent.type) ?
                        getString(R.string.cloud_pronunciation) :
                            getString(R.string.local_pronunciation);
                        String desc2 = 1 == ent.sex ? getString(R.string.youth_girl) :
                            ent.sex == 0? getString(R.string.youth_male) :
                                getString(R.string.unknown);
                        holder.descView.setText(desc1 + "  " + desc2);
            }

            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking and an unavailable speaker are ignored here, and a pick of the
                    // name already chosen is skipped below.
                    if((!checkVoiceprintAvailable()) || (!isChecked)){
                        return;
                    }
                    com.iflytek.vbox.android.util.VoiceParams ent = ttsList.get(position);
                    String name = ent.name;
                    if(!name.equalsIgnoreCase(checkedName)){
                        checkedPosition = position;
                        checkedName = ttsList.get(position).name;
                        // Rebinding all rows re-applies checkedName, which unchecks the previously
                        // chosen row.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }
    }

    /** 检查网络、盒子在线状态及固件版本*/
    private boolean checkVoiceprintAvailable() {
        // Checks run in order and stop at the first failure, each with its own toast: phone
        // network, speaker connection, a stored firmware version, then a high enough version.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
        } else if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        } else {
            String vboxVer = VboxPrefs.getInstance().getVboxVersion();
            if (StringUtils.isEmpty(vboxVer)) {
                ToastUtil.showToast(getString(R.string.no_qry_vbox_version));
            } else if(StringUtils.isNotEmpty(vboxVer) &&
                    (Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVer)) < 307320)){
                ToastUtil.showToast(getString(R.string.vbox_version_low));
            }else {
                return true; 
            }
        }
        return false;
    }
}
