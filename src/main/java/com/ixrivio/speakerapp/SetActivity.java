/*
 * Settings screen for the linked device: wake word, voice gender, nickname, date and time, and
 * restoring all settings. onCreate wires every row to one click listener, registers vboxListener
 * with the command manager, asks the device for its current sound and wake words, and fetches the
 * nickname over HTTP. Replies from the device go through handler23 before they touch the views.
 * Wake word and gender are picked in sub-activities under request codes 1 and 2, whose results
 * onActivityResult checks and applies. Restore goes through a confirmation popup, a device clear
 * and an HTTP request. eventParams collects fields for the FlowerCollector events.
 */
package com.ixrivio.speakerapp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.NicknameDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.WakeupConfig;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.NickNameInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.data.RenamePair;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.util.HashMap;

@TargetApi(12)
public class SetActivity extends BaseActivity {

	/**
	 * Index 0 is female and 1 is male. These indexes match the "0"/"1" values sent by switchSound
	 * and the status mapping in handler23.
	 */
	private String[] genders = new String[]{"女", "男"};// Vbox性别选项
	/**
	 * Passed to the selector as its starting index and compared against the returned pick, so an
	 * unchanged choice sends nothing to the device.
	 */
	private int genderIndex = 0;// 当前性别下标
	private TextView wakeWordText;
	private TextView genderText;
	private TextView nickNameText;
	private TextView showNicknameText;
	/**
	 * Shared by every reported event: vboxId is set in onCreate, vboxName after the nickname
	 * fetch, and result and resultDescription by restoreCallback. A key that is not rewritten
	 * keeps its earlier value in later events.
	 */
	private HashMap<String, String> eventParams = new HashMap<String, String>();
	/**
	 * Assigned in showRestoreDialog and dismissed by restoreCallback.onSuccess.
	 */
	private DeletePopWindow restoreDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_set);
		((RelativeLayout)findViewById(R.id.set_wake_word)).setOnClickListener(clickListener);// 唤醒词
		((RelativeLayout)findViewById(R.id.set_selGender)).setOnClickListener(clickListener);// vbox的性别
		((LinearLayout)findViewById(R.id.set_vbox_nickname)).setOnClickListener(clickListener);// 昵称
		nickNameText = (TextView) findViewById(R.id.nick_name);
		((RelativeLayout)findViewById(R.id.set_date_vbox)).setOnClickListener(clickListener);// 日期
		((RelativeLayout)findViewById(R.id.set_reduction)).setOnClickListener(clickListener);// 还原
		wakeWordText = (TextView)findViewById(R.id.set_wake_word_text);
		genderText = (TextView)findViewById(R.id.general_gender_text);
		((ImageView)findViewById(R.id.base_title_back)).setOnClickListener(clickListener);
		showNicknameText = (TextView)findViewById(R.id.set_show_nickname);
		// The listener is registered before the sound and wake-word requests, so their replies
		// find it in place.
		CloudCommandManager.getInstance().addListener(vboxListener);
		CloudCommandManager.getInstance().requestSound();
		CloudCommandManager.getInstance().requestWakeWords();
		eventParams.put("vboxId", VboxPrefs.getInstance().getLinkVboxName(false));
		new VboxApiClient().requestNickNameInfo(nicknameCallback);
		FlowerCollector.setUserID(this, VboxPrefs.getInstance().buildRequestJson(this));
	}
	
	/**
	 * Updates the nickname views and eventParams only when a non-empty nickname comes back.
	 * Failures and errors are ignored, so the layout's default text stays.
	 */
	private VboxApiClient.ResponseCallback<NickNameInfo> nicknameCallback = new VboxApiClient.ResponseCallback<NickNameInfo>() {
		@Override
		public void onSuccess(ResponseWrapper<NickNameInfo> result) {
			if (result != null && result.respParam != null && StringUtils.isNotEmpty((CharSequence) result.respParam.nickName)) {
				nickNameText.setText(result.respParam.nickName);
				showNicknameText.setText(result.respParam.nickName);
				eventParams.put("vboxName", result.respParam.nickName);
			}
		}

		@Override
		public void onResult(ResponseWrapper<NickNameInfo> obj) {
		}

		@Override
		public void onError(VolleyError error) {
		}
	};
	
	// 唤醒词、性别、昵称等的点击事件
	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.base_title_back:
				SetActivity.this.finish();
				break;
			case R.id.set_reduction://还原所有设置
				showRestoreDialog();
				break;
			case R.id.set_vbox_nickname://昵称
				// The dialog is prefilled with the nickname currently shown.
				final NicknameDialog nicknameDia = new NicknameDialog(SetActivity.this, nickNameText.getText().toString());
				nicknameDia.setListener(new com.iflytek.vbox.dialog.NicknameDialog.NicknameCallback() {
					@Override
					public void onNicknameSet(String nickname) {
						// The pair is built from the old text before nickNameText is overwritten
						// below. Moving the setText calls above this line would report the new
						// name as both old and new.
						RenamePair renamePair = new RenamePair(nickNameText.getText().toString(), nickname);
						StatsReporter.getInstance().reportVboxEdit(SetActivity.this, "3", JsonUtils.toJson(renamePair), 
								"1", "", VboxPrefs.getInstance().getLinkVboxName(false));
						app.notifyStateListeners();
						app.triggerRefresh();
						ToastUtil.showToast("设置昵称成功");
						nickNameText.setText(nickname);
						showNicknameText.setText(nickname);
					}
				});
				nicknameDia.show();
				nicknameDia.setCanceledOnTouchOutside(true);// 点击窗口外可关闭
				// Clearing these flags lets the dialog window take focus. Together with the
				// visible soft-input mode and the toggle below, this brings up the keyboard for
				// editing.
				nicknameDia.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 让获取焦点
				nicknameDia.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				InputMethodManager imm = (InputMethodManager) SetActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.set_wake_word:
				// Four gates run in order: phone network, device connection, playing mode, working
				// state. The first one that fails shows its toast and stops the action.
				if (!NetworkMonitor.getInstance().isNetworkConnected()) {
					ToastUtil.showToast(getString(R.string.phone_net_unlinked));
					return;
				} else if (!CloudCommandManager.getInstance().isConnected()) {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
					return;
				}
				if (CloudCommandManager.getInstance().isPlayingMode){
					ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
					return;
				} else if (CloudCommandManager.getInstance().isWorkingState()) {
					ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
					return;
				}
				Intent intent = new Intent(SetActivity.this, SetWakeWordActivity.class);
				// Request code 1 is handled by the wake-word branch of onActivityResult.
				startActivityForResult(intent, 1);
				break;
			case R.id.set_selGender:
				if (!NetworkMonitor.getInstance().isNetworkConnected()) {
					ToastUtil.showToast(getString(R.string.phone_net_unlinked));
					return;
				} else if (!CloudCommandManager.getInstance().isConnected()) {
					ToastUtil
							.showToast(getString(R.string.vbox_offline_forbiden));
					return;
				}
				// The selector gets a title, the current index and the options. The pick comes
				// back as the "value" extra read under request code 2.
				Intent sounds = new Intent(SetActivity.this, SelectRadioDataActivity.class);
				sounds.putExtra("title",  "语音");
				sounds.putExtra("index",  genderIndex);
				sounds.putExtra("data",   genders);
				startActivityForResult(sounds, 2);
				break;
			case R.id.set_date_vbox://日期和时间
				Intent dIntent = new Intent(SetActivity.this,DateAndTimeActivity.class);
				SetActivity.this.startActivity(dIntent);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Records the outcome in eventParams and reports a "clear_VboxSetting" event. On success it
	 * dismisses the popup, opens VBOXMainActivity and finishes this screen.
	 */
	private VboxApiClient.ResponseCallback<TypeTokenHolder> restoreCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

		@Override
		public void onSuccess(ResponseWrapper<TypeTokenHolder> result) {
			eventParams.put("result", "1");// 1代表成功，0代表失败
			eventParams.put("resultDescription", "成功");
			FlowerCollector.onEvent(SetActivity.this, "clear_VboxSetting", eventParams);
			restoreDialog.dismiss();
			Intent in = new Intent(SetActivity.this, VBOXMainActivity.class);
			startActivity(in);
			finish();
		}

		@Override
		public void onResult(ResponseWrapper<TypeTokenHolder> result) {
			// When the server sends no message, resultDescription keeps whatever value an earlier
			// attempt left.
			eventParams.put("result", "0");// 1代表成功，0代表失败
			if(result != null && result.respBase != null && result.respBase.message != null) {
				ToastUtil.showToast(result.respBase.message);
				eventParams.put("resultDescription", result.respBase.message);
			}
			FlowerCollector.onEvent(SetActivity.this, "clear_VboxSetting", eventParams);
		}

		@Override
		public void onError(VolleyError error) {
			eventParams.put("result", "0");// 1代表成功，0代表失败
			eventParams.put("resultDescription", "网络原因");
			FlowerCollector.onEvent(SetActivity.this, "clear_VboxSetting", eventParams);
			ToastUtil.showToast(getString(R.string.net_error));
		}
	};

	
	/**
	 * This no-argument Handler binds to the looper of the thread that builds the activity, which
	 * is the main thread. Listener callbacks are posted here so that view updates run on that
	 * thread.
	 */
	private Handler handler23 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1377793:// 唤醒词
				String current = (String) msg.obj;
				showWakeWord(current);
				break;
			case 1377576:// 音色，即性别
				// Any non-zero status maps to index 1; for example, status 2 shows the male
				// option.
				int sound = (Integer) msg.obj;
				if (sound == 0) {
					setGender(0);
				} else {
					setGender(1);
				}
				break;
			default:
				break;
			}
		}
	};
	
	CommandListener vboxListener = new NoOpCommandListener() {
		@Override
		public void onPlaybackChanged(WakeupConfig config) {
			super.onPlaybackChanged(config);
			// Only the current wake word is forwarded, under message code 1377793.
			handler23.sendMessage(handler23.obtainMessage(1377793, config.getCurrent()));
		}
		@Override
		public void onStatusChanged(int status) {
			super.onStatusChanged(status);
			handler23.sendMessage(handler23.obtainMessage(1377576, status));
		}
	};
	
	public void showWakeWord(String current){
		wakeWordText.setText(current+current);
		VboxPrefs.getInstance().setVboxWakeInfo(current+current);
	}

	
	
	//设置性别  index：0就是女声，1就是男声 
	private void setGender(int index){
		// An out-of-range index is logged, and both the shown text and genderIndex stay as they
		// were.
		if (index >= 0 && index < genders.length) {
			genderIndex = index;
			genderText.setText(genders[index]);
		} else {
			LogUtil.warn("MainActivity", "index 超出性别的下标");
		}
	}
	
	//设置页面返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Null data, such as when the user backs out, is ignored. Before the returned word is
		// shown, the same four gates used for the wake-word row are checked again. A missing extra
		// yields an empty string.
		if(requestCode == 1) {
			if (data != null) {
				if (!NetworkMonitor.getInstance().isNetworkConnected()) {
					ToastUtil.showToast(getString(R.string.phone_net_unlinked));
					return;
				} else if (!CloudCommandManager.getInstance().isConnected()) {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
					return;
				}
				if (CloudCommandManager.getInstance().isPlayingMode){
					ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
					return;
				} else if (CloudCommandManager.getInstance().isWorkingState()) {
					ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
					return;
				}
				Bundle bundle = data.getExtras();
				String name = bundle.getString("get_wake_word", "");
				showWakeWord(name);
			}
			return;
		} else if (requestCode == 2) {
			if (data != null) {
				if (!NetworkMonitor.getInstance().isNetworkConnected()) {
					ToastUtil.showToast(getString(R.string.phone_net_unlinked));
					return;
				} else if (!CloudCommandManager.getInstance().isConnected()) {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
					return;
				}
				// A missing extra defaults to 0. The sound is switched only when the pick differs
				// from genderIndex; 0 sends "0" and any other value sends "1".
				int tone = data.getIntExtra("value", 0);
				if (tone != genderIndex) {
					if (tone == 0) {
						CloudCommandManager.getInstance().switchSound("0");
					} else {
						CloudCommandManager.getInstance().switchSound("1");
					}
					ToastUtil.showToast("设置成功了快去试试吧");
					setGender(tone);
				}
			}
		}
	}

	// 还原所有设置的确定按钮
	private void showRestoreDialog(){
		// On confirm the popup checks the device connection, then playing mode, then working
		// state. Only when all pass does it clear the device data first and then send the HTTP
		// reset request.
		restoreDialog = new DeletePopWindow(this, "还原所有设置", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CloudCommandManager.getInstance().isConnected()) {
					if (CloudCommandManager.getInstance().isPlayingMode){
						ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
					} else if (CloudCommandManager.getInstance().isWorkingState()) {
						ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
					} else {
						CloudCommandManager.getInstance().clearDeviceData();
						VboxApiClient httpClient = new VboxApiClient();
						httpClient.requestEmptyAction(restoreCallback);
					}
				} else {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
				}
			}
		});
		// The popup is anchored to set_content at the bottom centre of the screen.
		restoreDialog.showAtLocation((View) findViewById(R.id.set_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so FlowerCollector sees each visible session of this screen.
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
		// Removes the listener from the singleton manager, so device replies no longer reach
		// handler23 after this screen is destroyed.
		CloudCommandManager.getInstance().removeListener(vboxListener);
	}
}
