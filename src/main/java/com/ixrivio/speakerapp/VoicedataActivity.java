/*
 * Shows the list of voiceprint entries fetched from CloudCommandManager and lets the user open,
 * edit or add them. onCreate calls initViews and then initData, which shows a loading dialog,
 * registers dataListener and requests the list. The reply arrives in onSlotsReceived, which either
 * shows the "no service" layout or fills voiceprints and refreshes the adapter. Tapping a row
 * opens VoiceprintSettingsActivity for a result, and onActivityResult writes the returned entity
 * back at editPosition. The listener added in initData is removed in onDestroy.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.TagGroup;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.adapter.CommonAdapter;
import com.ixrivio.speakerapp.activity.VoiceprintSettingsActivity;
import com.ixrivio.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 声纹数据库列表
 * 
 */
public class VoicedataActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ImageView backImage;
	private TextView titleView;
	private TextView titleOperaView;
	private ListView voiceList;
	private CommonAdapter<TagGroup> voiceAdapter;
	/**
	 * Given to the adapter in initData and afterwards only changed in place (clear, addAll, set),
	 * never reassigned, with notifyDataSetChanged called after each change.
	 */
	private List<TagGroup> voiceprints = new ArrayList<TagGroup>();
	private LinearLayout addVoiceLayout;
	private TextView addVoiceText;
	private View footerView;
	/**
	 * Row index of the entry last opened in onItemClick; onActivityResult replaces the entity at
	 * this index with the edited one.
	 */
	private int editPosition;
	
	private LinearLayout noServerLayout;
	private TextView callOpenView;
	private String voiceTypeId;
	
	public static boolean dataLoaded = false;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_list_layout);
		// initViews must come first, because initData uses voiceList and footerView, which are
		// looked up there.
		initViews();
		initData();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.base_back:
			finish();
			break;
		case R.id.base_title_opera:{
			String url = VboxPrefs.getInstance().getVoiceprintExplainUrl();
			Intent intent = new Intent(this, BackPasswordActivity.class);
			intent.putExtra("html_url", url);
			intent.putExtra("html_canback", false);
			startActivity(intent);
			break;
		}
			
		case R.id.add_other_vbox_layout://添加声纹，注册
		case R.id.add_other_vbox:
			// At most 10 entries: with 10 or more a toast is shown instead, while with 9 the
			// name-entry screen opens.
			if (voiceprints.size() >= 10) {
				ToastUtil.showToast(getString(R.string.too_more_voiceprint));
			} else {
				Intent intent = new Intent(this, InputNameActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP: if an InputNameActivity is already in the task, the
				// activities above it are removed rather than a second copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
			
		// The button on the "no service" layout opens name entry directly, without the 10-entry
		// check and without CLEAR_TOP.
		case R.id.dingdong_call_open:
			Intent intent = new Intent(this, InputNameActivity.class);
			startActivity(intent);
			break;
			
		}
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.base_back);
		backImage.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.base_title);
		titleOperaView = (TextView) findViewById(R.id.base_title_opera);
		titleOperaView.setOnClickListener(this);
		voiceList = (ListView) findViewById(R.id.voice_list);
		// Inflated without a parent and attached in initData as a list footer, so the add button
		// scrolls with the rows.
		footerView = LayoutInflater.from(this).inflate(R.layout.activity_voice_edit_footer_layout, null);
		addVoiceLayout = (LinearLayout) footerView.findViewById(R.id.add_other_vbox_layout);
		addVoiceLayout.setOnClickListener(this);
		addVoiceText = (TextView) footerView.findViewById(R.id.add_other_vbox);
		addVoiceText.setText(getString(R.string.add_voice));
		addVoiceText.setOnClickListener(this);
		voiceList.setOnItemClickListener(this);
		
		noServerLayout = (LinearLayout)findViewById(R.id.ll_no_open_server);
		callOpenView = (TextView)findViewById(R.id.dingdong_call_open);
		callOpenView.setOnClickListener(this);
	}

	private void initData() {
		// The dialog stays up until onSlotsReceived calls dismissDialog.
		showLoadingDialog(0);
		// The listener is registered before the request is sent, so the callback is in place when
		// the list comes back.
		CloudCommandManager.getInstance().addListener(dataListener);
		
		CloudCommandManager.getInstance().requestVoiceprintList();
		
		voiceAdapter = new CommonAdapter<TagGroup>(this, voiceprints, R.layout.adapter_voice_layout) {
			@Override
			public void convert(CommonViewHolder holder, TagGroup t) {
				holder.setText3(R.id.vbox_type_tv, t.name);
			}
		};
		
		// The list stays hidden until the first reply decides whether the list or the "no service"
		// layout is shown.
		voiceList.setVisibility(View.GONE);
		voiceList.setAdapter(voiceAdapter);
		// isSelectable is false, and the footer sits at position voiceprints.size(), which is why
		// onItemClick bounds-checks the position.
		voiceList.addFooterView(footerView, null, false);
		
		// TextUtils.isEmpty covers both null and "", so voiceTypeId falls back to "0" when
		// stripNonDigits leaves nothing.
		voiceTypeId = TextUtils.isEmpty(StringUtils.stripNonDigits(VboxPrefs.getInstance().getVboxVersion())) ? "0" : StringUtils.stripNonDigits(VboxPrefs.getInstance().getVboxVersion());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With 3 entries, positions 0 to 2 open settings, while position 3 is the footer and is
		// ignored here.
		if (position < voiceprints.size()) {
			TagGroup voiceprintEntity = voiceprints.get(position);
			Intent intent = new Intent(this, VoiceprintSettingsActivity.class);
			intent.putExtra("voice_name", voiceprintEntity);
			editPosition = position;
			startActivityForResult(intent, 1);
		}
		
	}
	
	/**
	 * 当从编辑页进来时，需要使用编辑过的数据更新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with a non-null Intent changes the list, so a cancelled edit leaves the
		// row as it was.
		if(Activity.RESULT_OK == resultCode && data != null) {
			
			TagGroup actr = (TagGroup) data.getSerializableExtra("voiceprint_entity");
			
			voiceprints.set(editPosition, actr);
			voiceAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listener stops list callbacks from reaching this finished activity's views.
		CloudCommandManager.getInstance().removeListener(dataListener);
	}
	
	private CommandListener dataListener = new NoOpCommandListener(){
		// 查询声纹的回调
		@Override
		public void onSlotsReceived(List<TagGroup> slots){
			dismissDialog();
			titleView.setVisibility(View.VISIBLE);
			// A null or empty reply switches the title, hides the explanation link and shows the
			// "no service" layout instead of the list.
			if(slots == null || slots.isEmpty()){
				titleOperaView.setVisibility(View.GONE);
				titleView.setText(getString(R.string.voiceprint_recognition_title));
				noServerLayout.setVisibility(View.VISIBLE);
				voiceList.setVisibility(View.GONE);
			}else{
				titleOperaView.setVisibility(View.VISIBLE);
				titleView.setText(getString(R.string.voiceprint_database));
				voiceList.setVisibility(View.VISIBLE);
				noServerLayout.setVisibility(View.GONE);
				// Clearing before addAll replaces the old rows, so a second reply does not
				// duplicate entries.
				voiceprints.clear();
				voiceprints.addAll(slots);
				voiceAdapter.notifyDataSetChanged();
			}
		}
	};
}
