/*
 * Base fragment activity with a title bar whose play-state button animates while the
 * cloud-connected device reports play state 3. onCreate registers a connection listener and a
 * command listener with the CloudCommandManager singleton, and onDestroy removes both and cancels
 * the pending animation frame. Both listeners send messages to handler11, so view updates run on
 * the looper of the thread that created the activity. The animationIdle flag keeps the frame
 * runnable from being posted twice. Tapping the button opens PlayActivity only when the network is
 * up and the device is connected and in none of the listed busy states.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlayerState;

public class BaseTitleFragmentActivity extends BaseFragmentActivity {
	private LinearLayout contentLayout;
	private ImageView backButton;
	private ImageView playStateButton;
	private TextView titleText;

	private FragmentBackClickListener backListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_title_layout);
		initViews();
		// These registrations are paired with the removals in onDestroy. Without those removals
		// the singleton would keep calling into a destroyed activity.
		CloudCommandManager.getInstance().addConnectionStateListener(cloudListener);
		CloudCommandManager.getInstance()
		.addCommandListener(vboxStatusListener);

	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.base_layout);
		backButton = (ImageView) findViewById(R.id.base_title_back);
		playStateButton = (ImageView) findViewById(R.id.base_play_state2);
		titleText = (TextView) findViewById(R.id.base_title);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (backListener != null) {
					backListener.onBackClick();
				}
			}
		});
		playStateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPlayStateClick();
			}
		});
	}

	private void onPlayStateClick() {
		// The checks run in order and the first match shows its toast: no network, then
		// disconnected, then playing mode, working, standby. PlayActivity opens only when every
		// check passes.
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			return;
		}
		if (CloudCommandManager.getInstance().isConnected()) {
			if (CloudCommandManager.getInstance().isPlayingMode) {
				ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
			} else if (CloudCommandManager.getInstance().isWorkingState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
			} else if (CloudCommandManager.getInstance().isStandbyState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_call));
			} else {
				Intent intent = new Intent(this, PlayActivity.class);
				startActivity(intent);
			}
		} else {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CloudCommandManager.getInstance().removeConnectionStateListener(cloudListener);
		CloudCommandManager.getInstance()
				.removeCommandListener(vboxStatusListener);
		// Stops the self-reposting frame runnable so it no longer touches playStateButton after
		// destroy.
		handler11.removeCallbacks(animationRunnable);
	}

	protected void setBackListener(FragmentBackClickListener listener) {
		this.backListener = listener;
	}

	interface FragmentBackClickListener {
		void onBackClick();
	}
	private Handler handler11 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 1 and 0 come from cloudListener. What 0 also runs into the 150511 branch, but
			// its obj is null, so the null check skips onVboxStatus.
			switch (msg.what) {
			case 1:
				stopAnimation();
				break;
			case 0:
				stopAnimation();
			
			case 150511:
			{
				PlayerState state = (PlayerState) msg.obj;
				if (state != null) {
					onVboxStatus(state);
				}
			}
				break;

			default:
				break;
			}
		
		}
	};

	/**
	 * Forwards each non-null session update to handler11 as what 150511, carrying the PlayerState
	 * as obj.
	 */
	CommandListener vboxStatusListener = new NoOpCommandListener() {

		@Override
		public void onSessionUpdate(PlayerState playerState) {
			super.onSessionUpdate(playerState);
			if (playerState != null) {
				handler11.sendMessage(handler11.obtainMessage(
					150511,
					playerState));
			}
		}
	};

	private void onVboxStatus(PlayerState state) {
		// Play state 3 starts the animation. Any other value marks it idle and resets the button
		// to its first frame.
		if (state.getPlayState() == 3) {
			startAnimation();
		} else {
			animationIdle = true;
			stopAnimation();
		}
	}

	private void startAnimation() {
		// The flag stops repeated state-3 updates from posting a second runnable while one is
		// already cycling.
		if (animationIdle) {
			handler11.post(animationRunnable);
			animationIdle = false;
		}
	}

	private void stopAnimation() {
		// Cancels the next frame and shows i1. It leaves animationIdle alone, so callers that need
		// a restart set the flag themselves.
		handler11.removeCallbacks(animationRunnable);
		playStateButton.setImageResource(R.drawable.i1);
	}

	/**
	 * True while no frame runnable is scheduled. startAnimation clears it, and onVboxStatus and
	 * cloudListener set it.
	 */
	private boolean animationIdle = true;
	private int animationFrame = 0;

	Runnable animationRunnable = new Runnable() {

		@Override
		public void run() {
			// Frames cycle 1 through 7: after 7 the counter resets to 0 and is then incremented to
			// 1. The delay 1000 / 7 is 142 ms in integer division, so a full cycle takes about 994
			// ms.
			if (animationFrame == 7) {
				animationFrame = 0;
			}
			animationFrame++;
			switch (animationFrame) {
			case 1:
				playStateButton.setImageResource(R.drawable.i1);
				break;
			case 2:
				playStateButton.setImageResource(R.drawable.i2);
				break;
			case 3:
				playStateButton.setImageResource(R.drawable.i3);
				break;
			case 4:
				playStateButton.setImageResource(R.drawable.i4);
				break;
			case 5:
				playStateButton.setImageResource(R.drawable.i5);
				break;
			case 6:
				playStateButton.setImageResource(R.drawable.i6);
				break;
			case 7:
				playStateButton.setImageResource(R.drawable.i7);
				break;
			default:
				break;
			}
			handler11.postDelayed(animationRunnable, 1000 / 7);
		}
	};
	CloudCommandManager.ConnectionStateListener cloudListener = new CloudCommandManager.ConnectionStateListener() {
		@Override
		public void onConnectStateChanged(boolean connected) {
			// Any connection change marks the animation idle and stops it, so the next state-3
			// update starts it again.
			animationIdle = true;
			if (connected) {
				handler11.sendMessage(handler11.obtainMessage(1));
			} else {
				handler11.sendMessage(handler11.obtainMessage(0));
			}
		}

		@Override
		public void onBindSuccess(boolean isBinded) {
		}
	};
}
