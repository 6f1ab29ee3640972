/*
 * A sleep-timer screen that switches between a wheel picker for hours and minutes and a countdown
 * view. On resume it registers a command listener and asks the device for its current sleep time;
 * the reply either restores a running countdown or shows the picker. The start/cancel button sends
 * a new duration in minutes, or -1 to cancel. The local countdown ticks once per second through a
 * handler until it reaches zero, then closes the screen. Title and tip texts are chosen per device
 * model in onCreate, before the views are built.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.view.CountDownView;
import com.iflytek.vbox.android.view.wheel.NumericWheelAdapter;
import com.iflytek.vbox.android.view.wheel.OnWheelScrollListener;
import com.iflytek.vbox.android.view.wheel.WheelView;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.SleepStatus;
import com.iflytek.vbox.embedded.cloudcmd.SleepTime;

public class VboxTimingActivity extends BaseTitleActivity implements View.OnClickListener,
		BaseTitleActivity.BackClickListener {
	private View contentView;
	private CountDownView countDownView;
	private TextView startOrCancelButton;
	private TextView tipText;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private LinearLayout timePickerLayout;
	private TextView timingText;
	/**
	 * Drives the once-per-second countdown runnable; showSetting removes that runnable through the
	 * same handler.
	 */
	private Handler handler = new Handler();
	private String deviceModel = "";
	private String startText = "";
	private String cancelText = "";
	private String tipSleepText = "";
	private String tipAutoStopText = "";
	/**
	 * Holds the device-reported or user-chosen timer. Minutes and seconds both at zero means no
	 * timer is running, which decides whether the button starts or cancels.
	 */
	private int minutes;
	private int seconds;
	private int remainingSeconds;  //剩余的秒
	private float scale;
	private int sleepTime;  //设置的总时间长度
	/**
	 * A reply with non-negative minutes and seconds means a timer is active, so its values and
	 * total are stored and the countdown resumes. A null or negative reply shows the picker
	 * instead. A sleep status of 0 closes the screen.
	 */
	private CommandListener commandListener = new NoOpCommandListener() {

		@Override
		public void onRequestSent(SleepTime sleepTime) {
			super.onRequestSent(sleepTime);
			if (sleepTime != null && sleepTime.timeM >= 0 && sleepTime.timeS >= 0) {
				minutes = sleepTime.timeM;
				seconds = sleepTime.timeS;
				VboxTimingActivity.this.sleepTime = sleepTime.sleepTime;
				showCountDown();
			} else {
				showSetting();
			}
		}

		@Override
		public void onSleepStatus(SleepStatus status) {
			super.onSleepStatus(status);
			if (status.isSleep == 0) {
				finish();
			}
		}
		
	};
	
	private Runnable countDownRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Removing the callback before re-posting keeps at most one tick pending, even if
			// showCountDown posted the runnable again. At zero the screen finishes.
			if (remainingSeconds > 0) {
				remainingSeconds--;
				timingText.setText(formatTime(remainingSeconds));
				handler.removeCallbacks(countDownRunnable);
				handler.postDelayed(countDownRunnable, 1000);
			} else {
				finish();
				handler.removeCallbacks(countDownRunnable);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.timing_layout, null);
		deviceModel = DeviceSkinManager.getInstance().getDeviceModel();
		String titleText = "";
		// Models matching codes A, E, G, J or K use the shutoff wording, O uses its own strings,
		// and every other model uses the generic timed texts.
		if (DeviceSkinManager.getInstance().matchesCodeA(deviceModel)
				|| DeviceSkinManager.getInstance().matchesCodeE(deviceModel)
				|| DeviceSkinManager.getInstance().matchesCodeG(deviceModel)
				|| DeviceSkinManager.getInstance().matchesCodeJ(deviceModel)
				|| DeviceSkinManager.getInstance().matchesCodeK(deviceModel)) {
			titleText = getString(R.string.auto_shutoff);
			setYouthTexts();
		} else if (DeviceSkinManager.getInstance().matchesCodeO(deviceModel)) {
			titleText = getString(R.string.auto_stop_sony);
			startText = getString(R.string.start_auto_stop);
			cancelText = getString(R.string.cancel);
			tipSleepText = getString(R.string.sony_vbox_enter_shutoff);
			tipAutoStopText = getString(R.string.sony_auto_stop_youth);
		} else {
			titleText = getString(R.string.timed);
			startText = getString(R.string.start_auto_stop);
			cancelText = getString(R.string.cancel);
			tipSleepText = getString(R.string.vbox_enter_sleep);
			tipAutoStopText = getString(R.string.auto_stop);
		}
		addContentViewWithTitle(contentView, true, titleText);
		setBackListener(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
		// The listener is registered before the request so that the reply reaches onRequestSent.
		registerListener();
		CloudCommandManager.getInstance().requestSleepTime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
		unregisterListener();
		CloudCommandManager.getInstance().requestSleepTime();
	}

	private void initViews() {
		// Sizes scale against a 1080-pixel reference on the first screen dimension. At 720, the
		// text size is 60*720/1080 = 40 and the scale is 1080/720 = 1.5.
		int textSize = 60 * PhoneUtils.getScreenSize(this)[0] / 1080;
		scale = 1080 / ((float) PhoneUtils.getScreenSize(this)[0]);
		countDownView = (CountDownView) contentView.findViewById(R.id.timing_countdown_view);
		countDownView.setScaleSize(scale);
		startOrCancelButton = (TextView) contentView.findViewById(R.id.start_or_cancel_btn);
		tipText = (TextView) contentView.findViewById(R.id.tip_tv);
		hourWheel = (WheelView) contentView.findViewById(R.id.hour_wheelview);
		minuteWheel = (WheelView) contentView.findViewById(R.id.minute_wheelview);
		timePickerLayout = (LinearLayout) contentView.findViewById(R.id.time_picker_layout);
		timingText = (TextView) contentView.findViewById(R.id.timing_tv);
		startOrCancelButton.setOnClickListener(this);
		// hour
		hourWheel.setGravity(2);
		hourWheel.setTextSize(textSize);
		hourWheel.setVisibleItems(5);
		hourWheel.setCyclic(false);
		hourWheel.setLabel(getString(R.string.hour_sony));
		// Hours run 0 to 23 and do not wrap; minutes run 0 to 59, wrap around, and start at 30.
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		// minute
		minuteWheel.setGravity(1);
		minuteWheel.setTextSize(textSize);
		minuteWheel.setVisibleItems(5);
		minuteWheel.setCyclic(true);
		minuteWheel.setLabel(getString(R.string.minute_sony));
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		minuteWheel.setCurrentItem(30);
		// Only the minute wheel has this listener. When a scroll ends on 0 minutes while hours
		// read 0, the minutes move to 1, so the shortest timer is one minute.
		minuteWheel.addScrollListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollStart(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollEnd(WheelView wheel) {
				// zero hours and zero minutes is not allowed
				if (wheel.getCurrentItem() == 0 && hourWheel.getCurrentItem() == 0) {
					wheel.setCurrentItem(1);
				}
			}
		});
	}

	private void registerListener() {
		CloudCommandManager.getInstance().addCommandListener(commandListener);
	}

	private void unregisterListener() {
		CloudCommandManager.getInstance().removeCommandListener(commandListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_or_cancel_btn:
			// Example: 1 hour and 30 minutes give 90 minutes, which are sent to the device and
			// kept as the total; showCountDown then counts down from 90*60 = 5400 seconds.
			// Otherwise the running timer is cancelled with -1 and the picker comes back.
			if (minutes == 0 && seconds == 0) {
				minutes = 60 * hourWheel.getCurrentItem() + minuteWheel.getCurrentItem();
				sleepTime = minutes;
				CloudCommandManager.getInstance().setTimeSleep(minutes);
				showCountDown();
			} else {
				minutes = 0;
				seconds = 0;
				CloudCommandManager.getInstance().setTimeSleep(-1);
				showSetting();
			}
			break;
		}
	}

	/** 设置时间 */
	private void showSetting() {
		timePickerLayout.setVisibility(View.VISIBLE);
		timingText.setVisibility(View.INVISIBLE);
		tipText.setText(tipSleepText);
		startOrCancelButton.setText(startText);
		countDownView.setStartOrStop(false);
		// Stops the local ticks so the hidden countdown text is no longer updated.
		handler.removeCallbacks(countDownRunnable);
	}

	/** 显示倒计时 */
	private void showCountDown() {
		timePickerLayout.setVisibility(View.INVISIBLE);
		timingText.setVisibility(View.VISIBLE);
		tipText.setText(tipAutoStopText);
		startOrCancelButton.setText(cancelText);
		// For example, 2 minutes 15 seconds start the countdown at 135; the countdown view
		// receives both the total and the remaining time.
		remainingSeconds = minutes * 60 + seconds; //剩余的秒
		countDownView.setStartOrStop(true);
		countDownView.setTime(sleepTime, remainingSeconds);
		handler.post(countDownRunnable);
	}

	private String formatTime(int time) {
		// 3725 seconds give "01 : 02 : 05". Below one hour the hour part is dropped, so 125
		// seconds give "02 : 05".
		int hour = time / 3600;
		int minute = time / 60 % 60;
		int second = time % 60;
		return hour != 0 ? String.format("%02d : %02d : %02d", hour, minute, second) : String.format("%02d : %02d", minute, second);
	}
	
	private void setYouthTexts() {
		startText = getString(R.string.start_auto_stop);
		cancelText = getString(R.string.cancel);
		tipSleepText = getString(R.string.vbox_enter_shutoff);
		tipAutoStopText = getString(R.string.auto_stop_youth);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
