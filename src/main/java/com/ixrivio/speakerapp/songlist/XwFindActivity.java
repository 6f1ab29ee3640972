/*
 * Hosts a song-list page. It reads the list's number, type, description and name from its start
 * intent, shows the name as the title, and puts an ItemFragment built from the other three into
 * the frame. For one list number it also shows one of two QQ state buttons and records in
 * VboxPrefs that this list is shown, so onResume can refresh the buttons from the stored QQ VIP
 * value. Clicks go back, open search or binding, or, after network and speaker checks, open the
 * activation detail screen.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.response.FindItemInfo;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.VBOXSearchActivity;
import com.ixrivio.speakerapp.XwActivationDetailActivity;
import com.ixrivio.speakerapp.XwBindActivity;
import com.viewpagerindicator.ItemFragment;

import java.util.ArrayList;
import java.util.List;

public class XwFindActivity extends BaseActivity implements View.OnClickListener {
	private FrameLayout contentFrame;
	private String songListType;
	private String songListNo;
	private String songListDesc;
	private String songListName;
	private TextView titleView;
	private List<FindItemInfo> findItems = new ArrayList<>();
	private List<SongEntity> songs = new ArrayList<>();

	/**
	 * The extra keys here must match those read in readIntent.
	 */
	public static void start(Context context, String songListNo, String songListType, String songListDesc, String songListName) {
		Intent intent = new Intent(context, XwFindActivity.class);
		intent.putExtra("song_list_no", songListNo);
		intent.putExtra("song_list_type", songListType);
		intent.putExtra("song_list_desc", songListDesc);
		intent.putExtra("song_list_name", songListName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The layout is set before initViews looks up its views, and readIntent runs first so the
		// title and fragment arguments are filled.
		setContentView(R.layout.vbox_xw_layout);
		readIntent();
		initViews();
		initData();
	}

	private void readIntent() {
		Intent intent = getIntent();
		songListNo = intent.getStringExtra("song_list_no");
		songListType = intent.getStringExtra("song_list_type");
		songListDesc = intent.getStringExtra("song_list_desc");
		songListName = intent.getStringExtra("song_list_name");
	}

	private void initViews() {
		contentFrame = (FrameLayout) findViewById(R.id.xw_framelayout);
		titleView = (TextView) findViewById(R.id.find_title);
		titleView.setText(songListName);
		findViewById(R.id.actionbar_left).setOnClickListener(this);
		findViewById(R.id.vbox_find_search).setOnClickListener(this);
		findViewById(R.id.qq_state_no).setOnClickListener(this);
		findViewById(R.id.qq_state_yes).setOnClickListener(this);
		// 只有该歌单显示 QQ 绑定状态入口
		if ("28200001".equalsIgnoreCase(songListNo)) {
			findViewById(R.id.find_layout).setBackgroundColor(getResources().getColor(R.color.new_find));
			// onResume checks this stored flag, so every other list number clears it, and a true
			// value left by an earlier screen cannot bring the buttons back.
			VboxPrefs.getInstance().setXwFind(true);
			// A QQ VIP value of 1 shows the yes button, and any other value shows the no button. 8
			// is View.GONE and 0 is View.VISIBLE.
			if (StringUtils.equals("1", VboxPrefs.getInstance().getQqVip())) {
				findViewById(R.id.qq_state_no).setVisibility(8);
				findViewById(R.id.qq_state_yes).setVisibility(0);
			} else {
				findViewById(R.id.qq_state_yes).setVisibility(8);
				findViewById(R.id.qq_state_no).setVisibility(0);
			}
		} else {
			VboxPrefs.getInstance().setXwFind(false);
			findViewById(R.id.qq_state_yes).setVisibility(8);
			findViewById(R.id.qq_state_no).setVisibility(8);
		}
		showFragment();
	}

	private void initData() {}

	private void showFragment() {
		ItemFragment fragment = ItemFragment.newInstance(songListNo, songListType, songListDesc);
		// replace swaps out any fragment already in the frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.xw_framelayout, fragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
		// The buttons are worked out from preferences again on each resume, so a VIP value changed
		// while another screen was open shows here.
		if (VboxPrefs.getInstance().isXwFind()) {
			if (StringUtils.equals("1", VboxPrefs.getInstance().getQqVip())) {
				findViewById(R.id.qq_state_no).setVisibility(8);
				findViewById(R.id.qq_state_yes).setVisibility(0);
			} else {
				findViewById(R.id.qq_state_yes).setVisibility(8);
				findViewById(R.id.qq_state_no).setVisibility(0);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.actionbar_left:
				finish();
				break;
			case R.id.qq_state_yes:
				// The yes button needs a phone network and a connected speaker. It opens the
				// detail screen only when the stored QQ info is not blank; otherwise the tap does
				// nothing more.
				if (!NetworkMonitor.getInstance().isNetworkConnected()) {
					ToastUtil.showToast(getString(R.string.phone_net_unlinked));
					break;
				}
				if (!CloudCommandManager.getInstance().isConnected()) {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
					break;
				}
				if (StringUtils.isNotBlank(VboxPrefs.getInstance().getQqInfo())) {
					LogUtil.debug("xiaowei", "\u8fdb\u5165\u6fc0\u6d3b\u8be6\u60c5\u9875");
					startActivity(new Intent(this, XwActivationDetailActivity.class));
				}
				break;
			case R.id.qq_state_no:
				// The no button opens binding with no checks.
				startActivity(new Intent(this, XwBindActivity.class));
				break;
			case R.id.vbox_find_search:
				startActivity(new Intent(this, VBOXSearchActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
