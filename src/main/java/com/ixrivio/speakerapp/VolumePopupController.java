/*
 * Bottom popup with a seek bar, min and max icons and volume-key handling that sends a volume
 * level through CloudCommandManager. The level is kept in a local field that runs from 0 up to 16
 * on model F or J devices, or 24 otherwise. Each change re-arms two 3-second timers on one
 * Handler: one hides the panel, the other marks the volume idle again. Touching the panel or the
 * seek bar pauses the hide timer.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;

/**
 * 音量调节控制器
 */
public class VolumePopupController implements View.OnClickListener {

	private Activity activity;
	private View anchorView;

	private PopupWindow popupWindow;
	private View contentView;

	private LinearLayout volumeLayout;
	private SeekBar seekBar;
	private ImageView minVolumeIcon;
	private ImageView maxVolumeIcon;

	/**
	 * This is the controller's own copy of the level. setVolume syncs it from outside without
	 * sending it to the device.
	 */
	private int volume = 0;

	/** Seekbar拖动完成后判断系统音量是否稳定 */
	private boolean isIdle = true;

	/**
	 * Created as a field, so it binds to the Looper of the thread that builds the controller. That
	 * thread must have one, such as the UI thread.
	 */
	private Handler handler = new Handler();

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops auto-hide while dragging. Releasing the thumb applies the level and re-arms
			// the timer.
			handler.removeCallbacks(hideRunnable);
		}

		@Override public void onStopTrackingTouch(SeekBar seekBar) {
			volume = seekBar.getProgress();
			applyVolume();
		}
	};

	private Runnable resetIdleRunnable = new Runnable() {
		@Override public void run() {
			isIdle = true;
		}
	};

	/** 超过3s 收起音量面板 */
	private Runnable hideRunnable = new Runnable() {
		@Override public void run() {
			dismiss();
		}
	};

	public VolumePopupController(Activity activity, View anchorView) {
		this.activity = activity;
		this.anchorView = anchorView;

		initPopup();
		bindListeners();
	}

	private void initPopup() {
		contentView = LayoutInflater.from(activity).inflate(R.layout.pop_volume, null);
		volumeLayout = (LinearLayout) contentView.findViewById(R.id.player_voice_layout);
		seekBar = (SeekBar) contentView.findViewById(R.id.voice_seekbar);
		minVolumeIcon = (ImageView) contentView.findViewById(R.id.iv_min_volume);
		maxVolumeIcon = (ImageView) contentView.findViewById(R.id.iv_max_volume);

		popupWindow = new PopupWindow(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.IVBoxAnimationFade);
		// A background together with outside-touchable is the usual PopupWindow setup for closing
		// on a tap outside.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override public void onDismiss() {
				// Removes the pending hide so a post left from an earlier showing cannot close a
				// later one.
				handler.removeCallbacks(hideRunnable);
			}
		});

		// The seek-bar range must match getMaxVolume, or progress and level would disagree.
		if (DeviceSkinManager.getInstance().isDeviceModelF() || DeviceSkinManager.getInstance().isDeviceModelJ()) {
			seekBar.setMax(16);
		} else {
			seekBar.setMax(24);
		}
	}

	private void bindListeners() {
		minVolumeIcon.setOnClickListener(this);
		maxVolumeIcon.setOnClickListener(this);

		seekBar.setOnSeekBarChangeListener(seekListener);

		volumeLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						handler.removeCallbacks(hideRunnable);
						break;
					case MotionEvent.ACTION_UP:
						handler.postDelayed(hideRunnable, 3000);
						break;
				}
				// Returning false leaves touches to reach the seek bar and icons inside the
				// layout.
				return false;
			}
		});
	}

	public void show() {
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		handler.postDelayed(hideRunnable, 3000);
	}

	public void dismiss() {
		if (isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * 增加音量Key
	 */
	public void onVolumeUp(KeyEvent event) {
		// Acts on the first press and then every tenth auto-repeat. For example, repeat counts 0,
		// 10 and 20 give three steps.
		if (event.getRepeatCount() % 10 == 0) {
			if (!isShowing()) {
				show();
			}
			if (DeviceSkinManager.getInstance().isDeviceModelF() || DeviceSkinManager.getInstance().isDeviceModelJ()) {
				if (volume < 16) {
					++volume;
				}
			} else {
				if (volume < 24) {
					++volume;
				}
			}
			applyVolume();
		}
	}

	/**
	 * 减小音量Key
	 */
	public void onVolumeDown(KeyEvent event) {
		if (event.getRepeatCount() % 10 == 0) {
			if (!isShowing()) {
				show();
			}
			// The level stops at 0 but applyVolume still runs, so the timers are re-armed even
			// when the level does not change.
			if (volume > 0) {
				--volume;
			}
			applyVolume();
		}
	}

	/**
	 * 判断系统音量是否稳定
	 */
	public boolean isIdleState() {
		return isIdle;
	}

	public void setVolume(int volume) {
		this.volume = volume;
		seekBar.setProgress(volume);
	}

	public void applyVolume() {
		// An out-of-range level, set through setVolume, is neither shown nor sent, but both timers
		// below still reset.
		if (volume <= this.getMaxVolume() && volume >= 0) {
			seekBar.setProgress(volume);
			setSystemVolume(volume);
		}
		handler.removeCallbacks(resetIdleRunnable);
		isIdle = false;
		handler.postDelayed(resetIdleRunnable, 3000);

		handler.removeCallbacks(hideRunnable);
		handler.postDelayed(hideRunnable, 3000);
	}

	public int getMaxVolume() {
		return DeviceSkinManager.getInstance().isDeviceModelF() || DeviceSkinManager.getInstance().isDeviceModelJ() ? 16 : 24;
	}

	/**
	 * Triggered by the min icon; sets the level to 0 and sends it.
	 */
	private void setMinVolume() {
		volume = 0;
		applyVolume();
	}

	/**
	 * Triggered by the max icon; sets the level to the device's maximum of 16 or 24 and sends it.
	 */
	private void setMaxVolume() {
		if (DeviceSkinManager.getInstance().isDeviceModelF() || DeviceSkinManager.getInstance().isDeviceModelJ()) {
			volume = 16;
		} else {
			volume = 24;
		}
		applyVolume();
	}

	private void setSystemVolume(int volume) {
		CloudCommandManager.getInstance().setVolume(volume);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_min_volume:
				setMinVolume();
				break;
			case R.id.iv_max_volume:
				setMaxVolume();
				break;
		}
	}

}
