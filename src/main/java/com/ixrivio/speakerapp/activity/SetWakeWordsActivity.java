/*
 * Shows the speaker's wake words as a list of radio rows, lets the user make one of them active
 * and opens the custom wake word screen. initData registers wakeWordListener with the
 * CloudCommandManager singleton and then requests the words. The callback rebuilds the shared
 * lists from the WakeupConfig, either from typed groups or from one flat list, and refreshes the
 * adapter. The adapter reads those same outer fields to draw and check rows. Checking a row saves
 * the word to VboxPrefs, sends the switch command, reports the change and closes the screen.
 * Navigation and item clicks are gated by checkBlocked.
 */
package com.ixrivio.speakerapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.WakeWordItem;
import com.iflytek.vbox.embedded.cloudcmd.WakeupConfig;
import com.iflytek.vbox.embedded.cloudcmd.WordList;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class SetWakeWordsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backButton;
    private ImageView addButton;
    private ListView wakeWordListView;
    private View footerView;
    private LinearLayout addOtherLayout;

    private WakeWordAdapter adapter;
    /**
     * Filled only when the reply carries a flat word list; it is the extra handed to the custom
     * screen while wakeWordGroups is empty.
     */
    private ArrayList<String> allWakeWords = new ArrayList<String>();
    /**
     * Whether this is empty after a reply decides which set of extras onClick sends to the custom
     * screen.
     */
    private List<WordList> wakeWordGroups = new ArrayList<WordList>();
    /**
     * Words passed to the custom screen. Type "1" words go in doubled and type "3" words as they
     * are. Type "2" words are not added.
     */
    private ArrayList<String> customWakeWords = new ArrayList<String>();
    /**
     * Backing rows for the adapter. No header is added, so a list position is also an index into
     * this list.
     */
    private ArrayList<WakeWordItem> wakeWordItems = new ArrayList<WakeWordItem>();

    /**
     * A row is checked only when both its word and its type match these two fields, compared
     * ignoring case.
     */
    private String currentWakeWord = "";
    private String currentWakeWordType = "1";
    /**
     * Size of the last non-empty type "3" group; keeps its previous value if a later reply has no
     * such group.
     */
    private int customWakeWordCount = 0;

	/**
	 * Extends the no-op listener and overrides only the callback that carries the WakeupConfig
	 * with the wake word data.
	 */
	CommandListener wakeWordListener = new NoOpCommandListener() {
        @Override
        public void onPlaybackChanged(WakeupConfig config) {
            super.onPlaybackChanged(config);
            // Closes the loading dialog opened in initData.
            dismissDialog();
            // A non-empty grouped list is read by type; otherwise the flat word list is used.
            if(config.getWakeupWordList() != null && config.getWakeupWordList().size() != 0){
                    //new wakeup word type
                    wakeWordGroups.clear();
                    customWakeWords.clear();
                    wakeWordItems.clear();
                    wakeWordGroups.addAll(config.getWakeupWordList());
                    // Groups whose type is not "1", "2" or "3" add no rows.
                    for (int i = 0; i < wakeWordGroups.size(); i++) {
                        WordList list = wakeWordGroups.get(i);
                        if("1".equals(list.getType())){
                            //1-系统内置唤醒词
                            if(list.getWordList() != null && list.getWordList().size() > 0){
                                for (int j = 0; j < list.getWordList().size(); j++) {
                                    WakeWordItem item = new WakeWordItem("1", list.getWordList().get(j));
                                    wakeWordItems.add(item);
                                    // For example, word "ab" gives a row with "ab" but a
                                    // custom-list entry "abab".
                                    customWakeWords.add(item.getWord() + item.getWord());
                                }
                            }
                        } else if ("2".equals(list.getType())) {
                            //2-方言预制唤醒词
                            if(list.getWordList() != null && list.getWordList().size() > 0){
                                for (int j = 0; j < list.getWordList().size(); j++) {
                                    WakeWordItem item = new WakeWordItem("2", list.getWordList().get(j));
                                    wakeWordItems.add(item);
                                }
                            }
                        } else if ("3".equals(list.getType())) {
                            //自定义唤醒词
                            if(list.getWordList() != null && list.getWordList().size() > 0){
                                customWakeWordCount = list.getWordList().size();
                                for (int j = 0; j < list.getWordList().size(); j++) {
                                    WakeWordItem item = new WakeWordItem("3", list.getWordList().get(j));
                                    wakeWordItems.add(item);
                                    customWakeWords.add(item.getWord());
                                }
                            }
                        }
                    }
            }else{
                    //old wakeup word type,一次性返回所有唤醒词
                    allWakeWords.clear();
                    allWakeWords.addAll(config.getWordList());
                    wakeWordItems.clear();
                    List<String> words = config.getWordList();
                    for (int j = 0; j < words.size(); j++) {
                        // Each flat word becomes a type "1" row already doubled, so "ab" is stored
                        // as "abab".
                        WakeWordItem item = new WakeWordItem("1", words.get(j) + words.get(j));
                        wakeWordItems.add(item);
                    }
            }
            // Set after the rows are rebuilt, so the redraw below checks the matching row.
            currentWakeWordType = config.getType();
            currentWakeWord = config.getCurrent();
			//update list
            wakeWordListView.removeFooterView(footerView);
            // The add button is made visible here, once wake word data has arrived.
            addButton.setVisibility(View.VISIBLE);
            wakeWordListView.addFooterView(footerView, null, false);
            adapter.notifyDataSetChanged();
            LogUtil.debug("gyss", "mWakeWordList = " + allWakeWords.toString() + "mCurrWake = " + currentWakeWord);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wake_words);
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.set_wakeword_back);
        backButton.setOnClickListener(this);
        addButton = (ImageView) findViewById(R.id.base_title_add);
        addButton.setOnClickListener(this);
        wakeWordListView = (ListView) findViewById(R.id.set_wakeword_listview);
        wakeWordListView.setOnItemClickListener(this);

        footerView = LayoutInflater.from(this).inflate(R.layout.awake_word_footer,  null);
        addOtherLayout = (LinearLayout) footerView.findViewById(R.id.add_other_wake_word_layout);
        addOtherLayout.setOnClickListener(this);
    }

    private void initData() {
        // Stays up until the listener callback dismisses it.
        showLoadingDialog(0);
        adapter = new WakeWordAdapter(this);
        wakeWordListView.setAdapter(adapter);
		
		//keep the listening status
        CloudCommandManager.getInstance().addCommandListener(wakeWordListener);
        CloudCommandManager.getInstance().requestWakeWords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_wakeword_back:
                finish();
                break;
            case R.id.base_title_add:
            // The title add button and the footer row share one action, and both are refused while
            // checkBlocked reports a problem.
            case R.id.add_other_wake_word_layout:
                if(!checkBlocked()){
                    Intent intent = new Intent(this, CustomAwakeningWordsActivity.class);
                    if(wakeWordGroups.size() == 0){
                        //old mode of use
                        intent.putStringArrayListExtra("allCustomWakeWord", allWakeWords);
                    } else {
                        //new mode of use
                        intent.putExtra("allCustomWakeWord", customWakeWords);
                        // The custom word count is sent only in grouped mode.
                        intent.putExtra("customWakeWordSize", customWakeWordCount);
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(!checkBlocked()){
            // Only type "3" rows open the editor, with the tapped word preselected; taps on other
            // rows do nothing here.
            WakeWordItem item = wakeWordItems.get(position);
            if("3".equals(item.getType())){
                Intent intent = new Intent(this, CustomAwakeningWordsActivity.class);
                intent.putExtra("wakeWord", item.getWord());
                intent.putExtra("allCustomWakeWord", customWakeWords);
                startActivity(intent);
            }
        }
    }

    private class WakeWordAdapter extends BaseAdapter {

        private ViewHolder holder = null;
        /**
         * Starts at -1, so the first checked row always counts as a change.
         */
        private int selectedPosition = -1;
        private Activity context;

        public WakeWordAdapter(Activity context) {
            super();
            this.context = context;
        }

        /**
         * Writes the outer activity's selection fields and redraws, so every row's check state
         * follows the new choice.
         */
        public void updateSelection(String currentWord, String type) {
            currentWakeWord = currentWord;
            currentWakeWordType = type;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return wakeWordItems.size();
        }

        @Override
        public Object getItem(int position) {
            return wakeWordItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused. The holder stored in the tag avoids repeated view
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.select_radio_item, null);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.cb_data);
                holder.textView = (TextView) convertView.findViewById(R.id.txt_data);
                holder.pointerIcon = (ImageView) convertView.findViewById(R.id.iv_pointer);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            WakeWordItem item = wakeWordItems.get(position);
            // The old listener is detached before setChecked. Otherwise redrawing a recycled row
            // could fire the previous row's listener and switch the wake word by accident.
            holder.radioButton.setOnCheckedChangeListener(null);
            if(item.getWord().equalsIgnoreCase(currentWakeWord) && item.getType().equalsIgnoreCase(currentWakeWordType)){
                holder.radioButton.setChecked(true);
            } else{
                holder.radioButton.setChecked(false);
            }
            if ("1".equalsIgnoreCase(wakeWordItems.get(position).getType())) {
            	// Short type "1" words are shown doubled. For example, "ab" is shown as "abab",
            	// while a three-letter word is shown unchanged.
            	if(wakeWordItems.get(position).getWord().length() <= 2){
                holder.textView.setText(wakeWordItems.get(position).getWord() + wakeWordItems.get(position).getWord());
            	} else {
            		holder.textView.setText(wakeWordItems.get(position).getWord());
            	}
            } else {
                holder.textView.setText(wakeWordItems.get(position).getWord());
            }

            holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked acts; unchecking is ignored.
                    if (isChecked) {
                        if (selectedPosition != position) {
                            //update VboxPrefs first
                            String newWakeWord = wakeWordItems.get(position).getWord();
                            if ("1".equalsIgnoreCase(wakeWordItems.get(position).getType()) && newWakeWord.length() <= 2) {
                                // For short type "1" words the stored wake info is the doubled
                                // word, which matches what the row displays.
                                VboxPrefs.getInstance().setVboxWakeInfo(newWakeWord + newWakeWord);
                            } else {
                                VboxPrefs.getInstance().setVboxWakeInfo(newWakeWord);
                            }
                            //special process for custom word
                            if("3".equalsIgnoreCase(wakeWordItems.get(position).getType())){
                                // Custom words are sent with a suffix. For example, "xy" is sent
                                // as "xy_custom", while VboxPrefs above keeps "xy".
                                CloudCommandManager.getInstance().switchWakeWords(newWakeWord + "_custom");
                            } else {
                                CloudCommandManager.getInstance().switchWakeWords(newWakeWord);
                            }
                            // Runs before updateSelection, so currentWakeWord still holds the old
                            // word and the report gets the old and new words.
                            StatsReporter.getInstance().reportAwokenEdit(context, currentWakeWord, newWakeWord);
                            updateSelection(wakeWordItems.get(position).getWord(), wakeWordItems.get(position).getType());
                            selectedPosition = position;
                            ToastUtil.showToast(getString(R.string.set_wake_word_succeed));
                            // The screen closes right after a successful switch.
                            finish();
                        }
                    }
                }
            });

            // The pointer icon marks custom rows, the only rows that open the editor when tapped.
            if("3".equalsIgnoreCase(wakeWordItems.get(position).getType())){
                holder.pointerIcon.setVisibility(View.VISIBLE);
            } else {
                holder.pointerIcon.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            RadioButton radioButton;
            TextView textView;
            ImageView pointerIcon;
        }
    }

	/**
	 * Checks phone network, speaker connection, playing mode, working state and standby in that
	 * order. The first one that fails shows its toast and returns true. False is returned only
	 * when all pass.
	 */
	private boolean checkBlocked() {
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            return true;
        }else if(!CloudCommandManager.getInstance().isConnected()) {
        	ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			return true;
        }else if(CloudCommandManager.getInstance().isPlayingMode){
            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
            return true;
		}else if(CloudCommandManager.getInstance().isWorkingState()){
			ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
			return true;
		} else if(CloudCommandManager.getInstance().isStandbyState()){
			ToastUtil.showToast(getString(R.string.vbox_is_call));
			return true;
		}
		return false;
	}
	
	@Override
    protected void onResume() {
		super.onResume();
        // Paired with the FlowerCollector.onPause call in onPause.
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
        // Unregisters the listener added in initData, so the singleton manager stops calling into
        // this finished activity and its views.
        CloudCommandManager.getInstance().removeCommandListener(wakeWordListener);
    }
}
