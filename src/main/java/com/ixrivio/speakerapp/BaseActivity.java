/*
 * Base screen for the app's activities. It registers each instance with BaseApplication for as
 * long as the activity lives, keeps at most one LoadingDialog at a time, and turns the hardware
 * volume keys into volume commands for the connected device through CloudCommandManager. A
 * CommandListener attached between onResume and onPause keeps a local volume copy in step with
 * device session updates. The key handler briefly stops those updates from overwriting the steps
 * it has just sent. Taps outside a focused EditText hide the soft keyboard unless they land on a
 * registered exempt view.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.iflytek.app.BaseApplication;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.dialog.LoadingDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlayerState;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements LoadingDialog.LoadingCancelListener{
	protected ChatApplication app;
	
	private LoadingDialog dialog;
	/**
	 * Message what-code for the loading-dialog countdown; dismissDialog removes any pending ones,
	 * so closing the dialog also stops the countdown.
	 */
	private final int timeoutMessageId = 0x0677;
	/**
	 * Milliseconds counted by the countdown; each handled message adds 1000 to it.
	 */
	private int elapsedTime = 0;
	private InputMethodManager inputMethodManager;
	
	/**
	 * Called once when the countdown passes 5000 ms, just before the dialog is dismissed; null
	 * means no callback runs.
	 */
	OnTimeoutListener timeoutListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Paired with removeActivity in onDestroy, so the application's activity list holds this
		// instance only while it is alive.
		BaseApplication.getInstance().addActivity(this);
		
		super.onCreate(savedInstanceState);
		// The cast requires the application class to be ChatApplication or a subclass, otherwise
		// it throws ClassCastException.
		app = (ChatApplication)getApplication();
	}
	
	public interface OnTimeoutListener{
		public void onTimeout();
	}

	/**
	 * Replaces any current loading dialog with a cancellable one tagged by code; user cancels come
	 * back through onDialogCancel.
	 */
	protected void showLoadingDialog(int code) {
		dismissDialog();
		dialog = new LoadingDialog(this, code);
		dialog.setCancelable(true);

		dialog.setListener(this);
		dialog.show();
	}

	protected void showDialogWithMessage(int code, String msg) {
		dismissDialog();
		dialog = new LoadingDialog(this, code, msg);
		dialog.setCancelable(true);

		dialog.setListener(this);
		dialog.show();
	}

	/**
	 * The reference is cleared only while the dialog is still showing, so a dialog that has
	 * already closed stays referenced until the next show call replaces it.
	 */
	protected void dismissDialog() {
		handler.removeMessages(timeoutMessageId);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Lets a caller close only its own dialog; for example, a response for code 2 leaves a dialog
	 * shown with code 3 open.
	 */
	protected void dismissDialogIfMatches(int code) {
		if (dialog != null && code == dialog.getCode()) {
			dismissDialog();
		}
	}

	/**
	 * Empty hook; subclasses override it to react when the user cancels a loading dialog.
	 */
	@Override
	public void onDialogCancel(LoadingDialog dialog) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Attached only while resumed, so the local volume follows device updates only for the
		// foreground screen.
		CloudCommandManager.getInstance().addListener(volumeListener);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		CloudCommandManager.getInstance().removeListener(volumeListener);
	}
	
	/**
	 * Local copy of the device volume, seeded from CloudCommandManager when the activity is
	 * constructed, then changed by session updates and by the volume keys.
	 */
	private int volume = CloudCommandManager.getInstance().vboxVolume;
	/**
	 * False for 3000 ms after each key step, so incoming session updates cannot overwrite the
	 * value just sent.
	 */
	private boolean volumeEnabled = true;
	
	CommandListener volumeListener = new NoOpCommandListener() {
		@Override
		public void onSessionUpdate(PlayerState state) {
			super.onSessionUpdate(state);
			if (volumeEnabled) {
				volume = state.getVolume();
			}
		};
	};
	
	private void setVolume(int vol) {
		CloudCommandManager.getInstance().setVolume(vol);
	}

	private Runnable resetVolumeRunnable = new Runnable() {
		@Override
		public void run() {
			volumeEnabled = true;
		}
	};
	
	/**
	 * A no-argument Handler is bound to the looper of the thread that constructs the activity; it
	 * runs both the countdown and resetVolumeRunnable.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case timeoutMessageId:{
				// Counts one second per message: starting from 0, the sixth message raises the
				// value to 6000, and the seventh, about six seconds after the first, fires
				// onTimeout and closes the dialog.
				if(elapsedTime > 5000){
					handler.removeMessages(timeoutMessageId);
					if(timeoutListener!=null){
						timeoutListener.onTimeout();
					}
					dismissDialog();

				}else{
					elapsedTime += 1000;
					handler.sendMessageDelayed(handler.obtainMessage(timeoutMessageId), 1000);
				}
				
			}	
			default:
				break;
			}
		}
	};	
	
	/*
	 * 是否拦截KEY_DOWN事件
	 */
	private boolean keyHandlingEnabled = true;
	
	/**
	 * When false, onKeyDown hands every key, volume keys included, to the framework.
	 */
	protected void setKeyHandlingEnabled(boolean keyHandlingEnabled) {
		this.keyHandlingEnabled = keyHandlingEnabled;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean needHandle = true;
		if(keyHandlingEnabled)
		{
			// With no device connection, or while isPlayingMode is set, volume keys fall back to
			// the framework default.
			if(!CloudCommandManager.getInstance().isConnected() || CloudCommandManager.getInstance().isPlayingMode)
				return super.onKeyDown(keyCode, event);

			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 音量增加
				// Acts on the first press (repeat count 0) and on every tenth auto-repeat while
				// the key is held, so repeat counts 0 to 25 give three steps.
				if (event.getRepeatCount() % 10 == 0) {
					// Model F devices cap at 16 and all others at 24; at the cap the unchanged
					// value is still sent.
					if((DeviceSkinManager.getInstance()).isDeviceModelF()){
					if (volume < 16) {
						volume++;
					}
				}
				else {
					if (volume < 24) {
						volume++;
					}
				}
				setVolume(volume);

					// Each step restarts the 3000 ms hold, so the local value stays in charge
					// until 3 s after the last step.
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
		} else {
			needHandle = super.onKeyDown(keyCode, event);
		}
		
		// Returns true for volume keys while connected, which consumes them so the framework does
		// not change the phone's own volume as well.
		return needHandle;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any dialog and its countdown so no window outlives the activity.
		dismissDialog();	
		BaseApplication.getInstance().removeActivity(this);
	}
	
	/**
	 * Waits 250 ms, then toggles the soft keyboard; toggleSoftInput shows it when it is hidden and
	 * hides it when it is shown.
	 */
	public void showSoftInput()  {                               
		handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);                             
			}
		}, 250);

	}
	
	/**
	 * Needs a focused view, since the window token comes from getCurrentFocus().
	 */
	protected void hideSoftInput(){
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
	}
	
	//在使用EditText时＋＋＋慎用＋＋＋
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		 // Acts only on ACTION_DOWN while an EditText has focus; the event always continues to
		 // super, so the tap still reaches its target.
		 if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			 if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null ) {
				if(getCurrentFocus() instanceof EditText){
					boolean isInside = false;
					Rect rect = new Rect();
					// A tap inside any registered exempt view, such as a send button next to the
					// field, keeps the keyboard open.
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
					// A tap outside the focused EditText's visible rect hides the keyboard; a tap
					// on the field itself leaves it open.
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
	 * Views added here are not removed anywhere in this class, so they stay exempt for the
	 * activity's life.
	 */
	List<View> hideSoftInputExemptViews = new ArrayList<View>();
	
	public void registerHideSoftInputExceView(View view)
	{
		hideSoftInputExemptViews.add(view);
	}
	
	/**
	 * Confirming finishes every tracked activity and then ends the process with System.exit(0);
	 * cancelling only closes the dialog.
	 */
	protected void showExitDialog(){
		CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout).setListener(new DialogListener() {
			
			@Override
			public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
				holder.setText2(R.id.btn_cancel, BaseActivity.this.getString(R.string.cancel));
				holder.setText2(R.id.btn_ok, BaseActivity.this.getString(R.string.submit));
				holder.setText2(R.id.tv_content, BaseActivity.this.getString(R.string.exist_sure));
				
				holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						BaseApplication.getInstance().finishAllActivities();
						BaseActivity.this.finish();
						System.exit(0);  
						dialog.dismiss();
					}
				});
				
				holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						
					}
				});
				
			}
		}).show(getSupportFragmentManager());	
	}

	/**
	 * Sends code and userOrToken through requestSectionAdd and calls onValidated only for a
	 * non-null response whose isSuccess is true; the onResult and onError callbacks do nothing.
	 */
	protected void validateThen(final String code, final String userOrToken){
		new VboxApiClient().requestSectionAdd(new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
			@Override
			public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
				if(response!=null && response.isSuccess()){
					onValidated(code, userOrToken);
				}
			}

			@Override
			public void onResult(ResponseWrapper<TypeTokenHolder> response) {

			}

			@Override
			public void onError(VolleyError e) {

			}
		}, code, userOrToken);

	}

	/**
	 * Empty by default; subclasses override it to continue after validateThen succeeds.
	 */
	protected void onValidated(String code,String token){
		//Noop
	}

}
