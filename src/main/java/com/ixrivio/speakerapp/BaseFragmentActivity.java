/*
 * Base fragment-hosting screen with BaseActivity's duties except its countdown and key switch. It
 * registers with BaseApplication from onCreate to onDestroy, keeps one LoadingDialog, hides the
 * soft keyboard on taps outside a focused EditText, and maps the volume keys to device volume
 * commands. A listener attached between onResume and onPause copies the device volume into a local
 * field. Each key step pauses that copying for three seconds through a Handler created in
 * onCreate.
 */
package com.ixrivio.speakerapp;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.iflytek.app.BaseApplication;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.dialog.LoadingDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlayerState;

import java.util.ArrayList;
import java.util.List;

/**
 * TargetApi only tells lint that the calls here are meant for Honeycomb and later; it does no
 * version check at run time.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaseFragmentActivity extends FragmentActivity implements LoadingDialog.LoadingCancelListener{
	protected ChatApplication app;
	private LoadingDialog dialog;
	private InputMethodManager inputMethodManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		app = (ChatApplication)getApplication();
		// Created here rather than at the declaration; onKeyDown posts to it, so it must exist
		// before key events arrive.
		handler = new Handler();
	}
	
	protected void showLoadingDialog(int code) {
		dismissDialog();
		dialog = new LoadingDialog(this, code);
		dialog.setCancelable(true);
		dialog.setListener(this);
		dialog.show();
	}
	
	/**
	 * The reference is cleared only while the dialog is still showing.
	 */
	protected void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onDialogCancel(LoadingDialog dialog) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissDialog();	
		BaseApplication.getInstance().removeActivity(this);
	}
	
	
	//在使用EditText时＋＋＋慎用＋＋＋
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		 if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			 if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null ) {
				// Only when the focus is an EditText: taps inside exempt views pass straight
				// through, taps outside the field's visible rect hide the keyboard, and the event
				// always continues to super.
				if(getCurrentFocus() instanceof EditText){
					boolean isInside = false;
					Rect rect = new Rect();
					if (hideSoftInputExemptViews != null) {
						for (View v : hideSoftInputExemptViews) {
							v.getGlobalVisibleRect(rect);
							if (rect.contains((int) ev.getX(), (int) ev
									.getY())) {
								isInside = true;
								break;
							}
						}
						if (isInside) {
							return super.dispatchTouchEvent(ev);
						}
					}

					getCurrentFocus().getGlobalVisibleRect(rect);
					if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
						if (inputMethodManager == null)
							inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	
	/**
	 * Views registered here stay exempt for the activity's life.
	 */
	List<View> hideSoftInputExemptViews = new ArrayList<View>();
	
	public void registerHideSoftInputExceView(View view)
	{
		hideSoftInputExemptViews.add(view);
	}
	
	/*******************************************************************************
	 * volume controller of Vbox 
	 ******************************************************************************/
	
	private int volume = CloudCommandManager.getInstance().vboxVolume;
	/**
	 * False for 3000 ms after each key step, so session updates do not overwrite the value just
	 * sent; the volume field above is seeded from CloudCommandManager when the activity is
	 * constructed.
	 */
	private boolean volumeEnabled = true;
	private Handler handler;
	
	/**
	 * Copies the session's volume only while volumeEnabled is true.
	 */
	CommandListener volumeListener = new NoOpCommandListener() {
		@Override
		public void onSessionUpdate(PlayerState state) {
			super.onSessionUpdate(state);
			if (volumeEnabled) {
				volume = state.getVolume();
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Attached only while resumed; onPause removes it again.
		CloudCommandManager.getInstance().addListener(volumeListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CloudCommandManager.getInstance().removeListener(volumeListener);
	}
	
	private void setVolume(int vol) {
		CloudCommandManager.getInstance().setVolume(vol);
	}

	private Runnable resetVolumeRunnable = new Runnable() {
		@Override
		public void run() {
			volumeEnabled = true;
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean needHandle = true;
		// When disconnected or in isPlayingMode, every key, volume keys included, goes to the
		// framework.
		if(!CloudCommandManager.getInstance().isConnected() || CloudCommandManager.getInstance().isPlayingMode)
			return super.onKeyDown(keyCode, event);
		
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 音量增加
			// Steps on the first press and on every tenth auto-repeat, for example repeat counts
			// 0, 10 and 20 while the key is held.
			if (event.getRepeatCount() % 10 == 0) {
				// Models F and J cap at 16 and all others at 24; the value is sent even when it is
				// already at the cap or, going down, at 0.
				if((DeviceSkinManager.getInstance()).isDeviceModelF() || (DeviceSkinManager.getInstance()).isDeviceModelJ()){
					if (volume < 16) {
						volume++;
					}
				} else {
					if (volume < 24) {
						volume++;
					}
				}
				setVolume(volume);
				
				// Each step restarts the 3 s window before session updates are accepted again.
				handler.removeCallbacks(resetVolumeRunnable);
				volumeEnabled = false;
				handler.postDelayed(resetVolumeRunnable, 3000);
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // 音量减少
			if (event.getRepeatCount() % 10 == 0) {
				if (volume > 0) {
					volume--;
				}
				setVolume(volume);
				
				handler.removeCallbacks(resetVolumeRunnable);
				volumeEnabled = false;
				handler.postDelayed(resetVolumeRunnable, 3000);
			}
		} else {
			needHandle = super.onKeyDown(keyCode, event);
		}		
		
		// Volume keys return true while connected, so they are consumed here.
		return needHandle;
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
