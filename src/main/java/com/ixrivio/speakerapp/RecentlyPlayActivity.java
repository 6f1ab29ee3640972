/*
 * Hub screen for recent playback: it shows counts of recent music, radio and broadcast, opens each
 * detail screen, and can clear broadcast records. requestSetting shows a loading dialog and sends
 * setSettingInfo with filters 1, 4 and 5 from onCreate and again from every onResume. The counts
 * come back through playStateListener.onIdsReceived, and a clear result comes back through
 * onVolumeChanged. The listener is added in bindListener and removed in onDestroy.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.dialog.TipDialog.TipListener;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;

import java.util.ArrayList;
import java.util.List;

public class RecentlyPlayActivity extends BaseEnterFragmentActivity implements View.OnClickListener {
	private ImageView iv_backImageView;
	private TextView tv_Title, recent_listen_music_number, recent_listen_radio_number, recent_listen_broadcast_number;
	private ImageView clear_broadcast ;
	private RelativeLayout recently_listen_music, recently_listen_radio, recently_listen_broadcast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(getLayoutInflater().inflate(R.layout.recent_play, null));
		initView();
		bindListener();
		requestSetting() ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestSetting();
	};

	@Override
	protected void onDestroy() {
		CloudCommandManager.getInstance().removeCommandListener(playStateListener);
		super.onDestroy();
	}

	private void bindListener() {
		CloudCommandManager.getInstance().addCommandListener(playStateListener);
		iv_backImageView.setOnClickListener(this);
		clear_broadcast.setOnClickListener(this);
		recently_listen_music.setOnClickListener(this);
		recently_listen_radio.setOnClickListener(this);
		recently_listen_broadcast.setOnClickListener(this);
	}

	private void initView() {
		iv_backImageView = (ImageView) findViewById(R.id.iv_back);
		tv_Title = (TextView) findViewById(R.id.tv_title);
		clear_broadcast = (ImageView) findViewById(R.id.iv_clear);
		 recent_listen_music_number = (TextView)findViewById(R.id.tv_recent_listen_music_number);
		// Every count shows zero until the device answers.
		recent_listen_music_number.setText(getString(R.string.songlist_num, 0));
		 recently_listen_music = (RelativeLayout)findViewById(R.id.rl_recent_listen_music);
		recent_listen_radio_number = (TextView)findViewById(R.id.tv_recent_listen_radio_number);
		recent_listen_radio_number.setText(getString(R.string.radiolist_num, 0));
		recently_listen_radio = (RelativeLayout)findViewById(R.id.rl_recent_listen_radio);
		recent_listen_broadcast_number =(TextView) findViewById(R.id.tv_recent_listen_broadcast_number);
		recent_listen_broadcast_number.setText(getString(R.string.broadcastlist_num, 0));
		recently_listen_broadcast =(RelativeLayout) findViewById(R.id.rl_recent_listen_broadcast);
		
	}

	private void requestSetting() {
		showLoadingDialog(0);
		// The initial capacity is 1, but ArrayList grows as needed, so all three filters are kept,
		// in the order 1, 4, 5.
		List<Integer> typefilters = new ArrayList<Integer>(1);
		typefilters.add(1);
		typefilters.add(4);
		typefilters.add(5);
		CloudCommandManager.getInstance().setSettingInfo(typefilters);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_clear:
			clearBroadCast();
			break;
		case R.id.rl_recent_listen_music:
			openMusic() ; 
			break;
		case R.id.rl_recent_listen_radio:
			openRadio() ; 
			break ; 
		case R.id.rl_recent_listen_broadcast : 
			openBroadcast() ; 
			break ; 
		}
	}

	/**
	 * Checks the phone network and then the device connection before asking for confirmation; only
	 * onYes sends clearPlayRecord(3), with a loading dialog.
	 */
	private void clearBroadCast() {
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			return;
		}
		if (!CloudCommandManager.getInstance().isConnected()) {// 是否连接vbox
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			return;
		}
		TipDialog dialog = new TipDialog(this);
		dialog.setListener(new TipListener() {
			
			@Override
			public void onYes() {
				showLoadingDialog(0);
				CloudCommandManager.getInstance().clearPlayRecord(3);
			}
			
			@Override
			public void onNo() {}
		});
		dialog.show();
		// Text, colours and cancel-on-outside-touch are applied after show().
		dialog.setContent(getString(R.string.ensure_clear_play_record), getString(R.string.submit),getString(R.string.cancel));
		dialog.setButtonColors();
		dialog.setCanceledOnTouchOutside(true);		
	}
	private void openBroadcast() {
		Intent intent2 = new Intent (RecentlyPlayActivity.this,RecentlyBroadcastActivity.class);
		startActivity(intent2);
	}

	private void openMusic() {
		Intent intent = new Intent(RecentlyPlayActivity.this, RecentlyListenMusicActivity.class);
		startActivity(intent);
	}

	private void openRadio() {
		Intent intent = new Intent(RecentlyPlayActivity.this, RecentlyRadioActivity.class);
		// Opens RecentlyRadioActivity.
		startActivity(intent);
	}
	private List<SongItem> recentlist = new ArrayList<SongItem>();
	CommandListener playStateListener = new NoOpCommandListener() {

		// A value of -1 shows a failure toast, and 0 resets all three counts to zero; any other
		// value only closes the dialog.
		@Override
		public void onVolumeChanged(int value) {
			dismissDialog();
			if (value == -1) {
				ToastUtil.showToast(getString(R.string.failed));
			} else if (value == 0) {
				recentlist.clear();
				recent_listen_music_number.setText(getString(R.string.songlist_num, 0));
				recent_listen_radio_number.setText(getString(R.string.radiolist_num, 0));
				recent_listen_broadcast_number.setText(getString(R.string.broadcastlist_num,0));
			}
		}

		@Override
		public void onIdsReceived(List<Integer> ids) {
			dismissDialog();
			// Only a list of exactly three values is used: index 0 for music, 1 for radio, 2 for
			// broadcast. For example, [12, 3, 0] shows 12, 3 and 0, while null or any other size
			// only closes the dialog.
			if (null != ids && ids.size() == 3) {
			int count = ids.get(0);
			recent_listen_music_number.setText(getString(R.string.songlist_num, count));
			count = ids.get(1);
			recent_listen_radio_number.setText(getString(R.string.radiolist_num, count));
			
			count = ids.get(2);
			recent_listen_broadcast_number.setText(getString(R.string.broadcastlist_num, count));
			}
		}
	};

}
