/*
 * Shows the wake words the device offers and switches the device to the one the user taps.
 * loadWakeWords attaches the adapter and listener, then requests the words; onPlaybackChanged
 * replaces the list and the current word. A row tap must pass several device-state checks. If the
 * tapped word differs from the current one, it is stored, returned to the caller with result code
 * 1, sent with switchWakeWords and reported. After any tap that passes the checks, the screen
 * finishes. The radio buttons only display the selection.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.WakeupConfig;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择唤醒词界面
 */
public class SetWakeWordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<String> wakeWords = new ArrayList<String>();
    /**
     * Holds the current word itself, taken from getCurrent() or setSelectedWord and compared to
     * rows ignoring case. It stays empty until the first callback, so no row is checked before
     * then.
     */
    private String selectItemIndex = "";
    private ImageView mBack;
    private ListView mWakeWordsListView;
    private WakeWordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_wakeword_layout);
        initViews();
        loadWakeWords();
    }

    private void initViews() {
        mBack = (ImageView) findViewById(R.id.set_wakeword_back);
        mBack.setOnClickListener(this);
        mWakeWordsListView = (ListView) findViewById(R.id.set_wakeword_listview);
        mWakeWordsListView.setOnItemClickListener(this);
    }

    /**
     * 加载语音唤醒词
     */
    private void loadWakeWords() {
        showLoadingDialog(0);
        mAdapter = new WakeWordAdapter(this);
        mWakeWordsListView.setAdapter(mAdapter);
        CloudCommandManager.getInstance().addListener(listener);
        CloudCommandManager.getInstance().requestWakeWords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_wakeword_back:
            finish();
            break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        // Checks run in order: phone network, device connection, a combined version-and-playing
        // test, working state, then standby. Each failure shows a toast and returns without
        // finishing the screen.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            return;
        }
        if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
            return;
        }
        String vboxVersion = VboxPrefs.getInstance().getVboxVersion();
        // Playing mode blocks the switch only when the version digits are below 305311; for
        // example, 305310 with isPlayingMode true is refused, and 305311 is allowed. An empty
        // version skips this test.
        if (StringUtils.isNotEmpty(vboxVersion) && Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVersion)) < 305311
                && CloudCommandManager.getInstance().isPlayingMode) {
            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
            return;
        }
        if (CloudCommandManager.getInstance().isWorkingState()) {
            ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
            return;
        }
        if (CloudCommandManager.getInstance().isStandbyState()) {
            ToastUtil.showToast(getString(R.string.vbox_is_call));
            return;
        }
        String word = wakeWords.get(position);
        // The compare ignores case, so tapping the current word skips saving, the result, the
        // command and the report, but the screen still finishes.
        if (!word.equalsIgnoreCase(selectItemIndex)) {
            Intent i = new Intent();
            i.putExtra("get_wake_word", word);
            VboxPrefs.getInstance().setVboxWakeInfo(word + word);
            // Result code 1 with the "get_wake_word" extra carries the new word back to the
            // caller; it is set before finish() so that the caller receives it.
            setResult(1, i);
            // 重新指定唤醒词
            CloudCommandManager.getInstance().switchWakeWords(word);
            // The report is sent while selectItemIndex still holds the old word, before
            // setSelectedWord below overwrites it.
            StatsReporter.getInstance().reportAwokenEdit(this, selectItemIndex, word);
            ToastUtil.showToast(R.string.set_success);
        }
        mAdapter.setSelectedWord(word);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed only here, so word-list replies keep arriving for the whole life
        // of the activity.
        CloudCommandManager.getInstance().removeListener(listener);
    }

    // CloudCommandListener回调
    CommandListener listener = new NoOpCommandListener() {
        @Override
        public void onPlaybackChanged(WakeupConfig visitor) {
            super.onPlaybackChanged(visitor);
            // Each callback closes the loading dialog, replaces the whole list and adopts the
            // device's current word.
            dismissDialog();
            wakeWords.clear();
            List<String> wordList = visitor.getWordList();
            wakeWords.addAll(wordList);
            selectItemIndex = visitor.getCurrent();
            mAdapter.notifyDataSetChanged();
        };
    };

    /**
     * 唤醒词列表Adapter类
     */
    class WakeWordAdapter extends BaseAdapter {
        private WakeWordViewHolder holder = null;
        private Context mContext;

        /**
         * 构造函数 初始化mContext
         */
        public WakeWordAdapter(Context context) {
            mContext = context;
        }

        public void setSelectedWord(String word) {
            selectItemIndex = word;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return wakeWords.size();
        }

        @Override
        public Object getItem(int position) {
            return wakeWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                holder = new WakeWordViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.select_radio_item, null);
                holder.radioButton = (RadioButton) convertView
                        .findViewById(R.id.cb_data);
                holder.wordText = (TextView) convertView
                        .findViewById(R.id.txt_data);
                convertView.setTag(holder);
            } else {
                holder = (WakeWordViewHolder) convertView.getTag();
            }
            // 先不让radiobutton有事件响应
            holder.radioButton.setClickable(false);
            holder.radioButton.setChecked(wakeWords.get(position).equalsIgnoreCase(selectItemIndex));
            holder.wordText.setText(wakeWords.get(position) + wakeWords.get(position));
            
            return convertView;
        }

        /**
         * 存放列表各项控件类
         */
        class WakeWordViewHolder {
            RadioButton radioButton;
            TextView wordText;
        }
    }
}
