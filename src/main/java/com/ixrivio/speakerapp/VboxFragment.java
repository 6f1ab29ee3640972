/*
 * Drives the home screen for a linked speaker. It loads the account's bound devices, picks one and
 * connects it through CloudCommandManager, then reshapes the screen from the device's model code,
 * its push events and the HTTP replies. Cloud and connection callbacks may arrive on other
 * threads, so they are passed to uiHandler as messages, while VboxApiClient replies write to views
 * and VboxPrefs directly. The model code chooses the function panel, theme image, timer label and
 * panel height; sleep state drives a blurred overlay with a frame loop; a pushed sleep timer
 * drives a one-second countdown label. Views are bound before listeners are registered, and panel
 * heights exist only after the first layout pass.
 */
package com.ixrivio.speakerapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.BlurPostprocessor;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.utils.phone.ScreenUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.DeviceSkinManager.DeviceSkin;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.PowerPercentView;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.ThirdLoginMsg;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.TypedAddition;
import com.iflytek.vbox.embedded.cloudcmd.SleepStatus;
import com.iflytek.vbox.embedded.cloudcmd.SleepTime;
import com.iflytek.vbox.embedded.cloudcmd.PlayerState;
import com.iflytek.vbox.embedded.cloudcmd.VboxInfo;
import com.iflytek.vbox.embedded.cloudcmd.WakeupConfig;
import com.iflytek.vbox.embedded.cloudcommand.CloudConnector.CloudConnectState;
import com.iflytek.vbox.embedded.cloudcommand.CloudConnector;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.FlagRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.NoticeItem;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxInstrsResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.MappedInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.MappedVboxId;
import com.iflytek.vbox.embedded.network.http.entity.response.NickNameInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SwitchInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TokenInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxAccountInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxVipStatus;
import com.iflytek.vbox.embedded.network.http.entity.response.VipInfoResult;
import com.iflytek.vbox.embedded.network.http.entity.response.VipReq;
import com.ixrivio.speakerapp.activity.AddressBookActivity;
import com.ixrivio.speakerapp.activity.EdifierS2000LinkNetOne;
import com.ixrivio.speakerapp.activity.LeaveMessageH5Activity;
import com.ixrivio.speakerapp.activity.TimedDormancyActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VboxFragment extends BaseFragment implements View.OnClickListener, ChatApplication.RefreshListener {
	/**
	 * Remaining sleep-timer time pushed by the device in onRequestSent. countdownTask renders and
	 * decrements both once per second, and startTimingActivity forwards their current values to
	 * the timer screen as the minute and second extras.
	 */
	private int timerMinutes = 0, timerSeconds = 0;
	private View rootView;
	/**
	 * Panel heights computed once in setupLayoutListener. The compact height leaves room for the
	 * panel title row and is floored at 180 dp; the full height adds the title row back.
	 * setPaopaoHeight applies one of them for each model code.
	 */
	private int compactPaopaoHeight;
	private int fullPaopaoHeight;
	/**
	 * Raw sleepTime value from the last SleepTime push. It is reset to 0 when the push has
	 * negative fields and is passed on as the sleeptime extra.
	 */
	private int sleepTimeValue = 0;
	private VboxApiClient vboxHttpClient; // 网络请求客户端
	/**
	 * Holds only the devices whose mode passes matchesCodeN. deviceListListener fills it and hands
	 * exactly this filtered list to DeviceSkinManager.setEntries.
	 */
	private ArrayList<VboxAccountInfo> deviceList; // 当前用户的绑定设备列表

	private ImageView mainBgImage;
	private TextView nicknameText, nicknameNoText; // 昵称

	private ImageView titleAddImage; // 添加按钮

	private Animation enterAnimation; // 通知栏的进入动画
	private Animation exitAnimation; // 通知栏出去的动画

	/**
	 * False for five seconds after a tap on the sleep button, so handleDeviceState ignores pushed
	 * play states while the device is still applying the new sleep mode. enableUpdateTask sets it
	 * back to true.
	 */
	private boolean canUpdateMode = true;
	/**
	 * True while the sleep overlay is showing. onSleepClicked reads it to decide which sleep mode
	 * to send and which animation to run.
	 */
	private boolean sleepActive = false;
	/**
	 * Holds 6 for sleeping and -1 for awake. selectDevice sets it to 0, which matches neither, so
	 * the first state pushed after a device switch always starts or stops the overlay.
	 */
	private int lastMode = -1; // 上次的休眠状态，状态不变时不重复切换动画
	/**
	 * Mode derived from the latest push: 6 when the device reports sleep, otherwise -1. It is
	 * compared with lastMode before any animation runs.
	 */
	private int currentMode = 0;
	/**
	 * Frame counter for sleepFrameTask; startSleepAnimation resets it to 0.
	 */
	private int sleepFrameIndex = 0;
	private ImageView sleepZImage;
	private ImageView sleepBgImage;
	private ImageView sleepBlearImage;
	private ImageView sleepBlearMatte;
	private ImageView commandCancelImage;
	// 背景图
	private ImageView normalFrameImage, juxingFrameImage, malaoshiFrameImage, zhaotianyuFrameImage,
			zhouzhengnanFrameImage,
			mengyeFrameImage;

	private RelativeLayout powerLayout;
	private RelativeLayout unConnectLayout;
	private RelativeLayout vboxBjLayout;
	private RelativeLayout sleepVboxLayout;
	private LinearLayout sleepLayout;
	private LinearLayout paopaoLayout;
	private LinearLayout phoneNetLayout;
	private LinearLayout unlinkLayout;
	private LinearLayout paopaoTitleLayout;
	private ImageView powerImage;
	private PowerPercentView powerPercentView;
	private ImageView sleepImage;
	private ImageView sleepImageMrzz;
	private RelativeLayout xwNoLayout;
	private RelativeLayout xwYesLayout;

	private DeviceSkin themeType;
	private SimpleDraweeView sleepBlearDrawee;// 显示模糊后的图片
	/**
	 * Latest blurred snapshot shown in sleepBlearDrawee. Each sleep start replaces it, and
	 * onDestroy recycles it.
	 */
	private Bitmap blurBitmap;      // recycle
	/**
	 * Measured size of mainBgImage after the first layout. captureView renders the blur source at
	 * exactly this size, so both values stay 0 until setupLayoutListener has run.
	 */
	private int measureVboxUpperBgHeight;
	private int measureVboxUpperBgWidth;
	// 功能菜单
	private LinearLayout dingdongFunctionLayout;
	private LinearLayout myHelperCommandLayout;
	private LinearLayout alarmLayout;
	private LinearLayout smartLayout;
	private LinearLayout timeToSleepLayout;
	private LinearLayout openLayout;
	private LinearLayout settingLayout;
	private LinearLayout afantyFeaturesLayout;
	private LinearLayout voiceprintAfantyLayout;
	private LinearLayout callPhoneAfantyLayout;
	private LinearLayout leaveMessageAfantyLayout;
	private RelativeLayout afantyCallLayout;
	// JBL
	private LinearLayout jblFunctionLayout;
	private LinearLayout jblHelperLayout;
	private LinearLayout jblSettingLayout;
	private LinearLayout jblAlarmLayout;
	private LinearLayout jblSmartLayout;
	private LinearLayout jblNewHelpLayout;
	// Youth
	private LinearLayout youthFunctionLayout;
	private LinearLayout youthHelperLayout;
	private LinearLayout youthSettingLayout;
	private LinearLayout youthSmartLayout;
	private LinearLayout youthTimeToSleepLayout;
	private LinearLayout youthAlarmLayout;
	private LinearLayout youthServiceLayout;
	// HL02
	private LinearLayout hl02FunctionLayout;
	private LinearLayout hl02HelperLayout;
	private LinearLayout hl02SettingLayout;
	private LinearLayout hl02SmartLayout;
	private LinearLayout hl02AlarmLayout;
	private LinearLayout hl02TimeToSleepLayout;
	private LinearLayout hl02NewHelpLayout;
	// 漫步者
	private LinearLayout edifierFunctionLayout, edifierAlarmLayout, edifierTimeToSleepLayout,
			edifierSettingLayout;
	// 定时文字
	private TextView timeToSleepText, youthTimeText, edifierTimeText, hlo2TimeText;
	// 漫步者S2000
	private LinearLayout edifierS2000FunctionLayout, edifierS2000CommandLayout,
			edifierS2000TimeSleepLayout, edifierS2000SettingLayout, edifierS2000NewHelpLayout;
	private TextView edifierS2000TimeText;
	// A3
	private LinearLayout a3FunctionLayout, a3AlarmLayout, a3NewHelpLayout, a3HelperLayout,
			a3SettingLayout, a3SmartLayout, a3TimeToSleepLayout;
	private TextView a3TimeText;
	// 新橙功能
	private LinearLayout xinchengFunctionLayout, smartConversionLayout, xinchengCallPhoneLayout,
			xinchengLeaveMessageLayout;
	private LinearLayout xinchengHelperLayout, xinchengOpenLayout, xinchengSmartLayout,
			xinchengTimeToSleepLayout;
	private LinearLayout xinchengAlarmLayout, xinchengSettingLayout;

	/**
	 * Idle label for every timer text view, set by whichever layout method ran last. countdownTask
	 * and stopCountdown put it back when no timer is running.
	 */
	private String timedText = "";

	private TextView baseTitleChangeText; // 切换设备的文本
	private TextView baseTitleNoText;
	private TextView netAgainText;
	private TextView vboxBjText;

	private TextView sleepVboxText;

	/**
	 * uuid of the newest unread instruction notice, set in commandNoticeListener. The cancel
	 * button marks it read, and openBackPassword appends it to the help URL.
	 */
	private String vboxUuid = "";

	/**
	 * Names of the filtered devices. They are joined with "|" for the mapping request and saved
	 * through setVboxIds.
	 */
	private List<String> deviceNames = new ArrayList<String>();
	/**
	 * Maps each vboxId to its mapped id and is filled by mappingListener. showAlarmLayout and
	 * showTimedLayoutB request mappings only while this map is empty.
	 */
	private HashMap<String, String> mappedVboxIds = new HashMap<String, String>();
	/**
	 * Model code from the last skin change, or from VboxPrefs in refreshDeviceMode. hideLinkedView
	 * reads it to choose between the battery and the sleep controls.
	 */
	private String currentModeCode = "01";
	private boolean useWakeFlag = true;
	/**
	 * Set by each wakeup-config push. showVoiceprintTip refuses to open the voiceprint screen
	 * while it is false.
	 */
	private boolean wakeDingDongFlag = false;

	// 获取绑定的设备列表
	private VboxApiClient.ResponseCallback<DetailListData> deviceListListener = new VboxApiClient.ResponseCallback<DetailListData>() {
		@Override
		public void onSuccess(final ResponseWrapper<DetailListData> result) {
			// The reply is handled on the UI thread. A null activity means the fragment is
			// detached, and the reply is then dropped.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A non-empty detail list rebuilds the local device state. An empty or
						// partial reply falls to the else branch, which sends the user into device
						// setup.
						if (result != null && result.respParam != null && result.respParam.details != null
								&& !result.respParam.details.isEmpty()) {
							deviceList.clear();
							List<VboxAccountInfo> vboxList = (List<VboxAccountInfo>) result.respParam.details;

							// 上次选择的音箱
							String selectedId = VboxPrefs.getInstance().getNowLinkVboxId();
							VboxAccountInfo selected = null;

							// Only devices whose mode passes matchesCodeN are kept, and
							// DeviceSkinManager receives this filtered list.
							for (VboxAccountInfo vboxInfo : vboxList) {
								if (DeviceSkinManager.getInstance().matchesCodeN(vboxInfo.mode)) {
									deviceList.add(vboxInfo);
								}
							}
							DeviceSkinManager.getInstance().setEntries(deviceList);

							deviceNames.clear();
							// The second pass finds the previously linked device by a
							// case-insensitive id match. Only entries with both a non-empty name
							// and a non-empty id qualify, so a nameless device is never
							// reselected.
							for (int i = 0; i < deviceList.size(); i++) {
								VboxAccountInfo device = deviceList.get(i);
								if (StringUtils.isNotEmpty(device.vboxName) && StringUtils.isNotEmpty(device.vboxId)) {
									if (device.vboxId.equalsIgnoreCase(selectedId)) {
										selected = device;
									}
								}
								if (DeviceSkinManager.getInstance().matchesCodeN(device.mode)) {
									deviceNames.add(device.vboxName);
								}
							}

							// Joins the names with "|" and no trailing separator: names a, b and c
							// give "a|b|c". The string is stored and sent to the id-mapping
							// request, whose reply lands in mappingListener.
							if (deviceNames.size() > 0) {
								StringBuffer mappingIds = new StringBuffer();
								new StringBuffer();
								for (int i = 0; i < deviceNames.size(); i++) {
									if (i == (deviceNames.size() - 1)) {
										mappingIds.append(deviceNames.get(i));
									} else {
										mappingIds.append(deviceNames.get(i)).append("|");
									}
								}
								LogUtil.debug("", "" + mappingIds.toString());
								VboxPrefs.getInstance().setVboxIds(mappingIds.toString());
								vboxHttpClient.requestMappedIds("4", "1",
										mappingIds.toString(), mappingListener);
							}

							// Selection order is the previously linked device, then the first
							// filtered device. With no device left, setup starts: network setup
							// when no local device is available, otherwise device discovery with
							// back navigation disabled.
							if (selected != null) {
								selectDevice(selected);
							} else {
								if (deviceList.size() > 0) {
									selectDevice(deviceList.get(0));
								} else {
									if (CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1) {
										Intent intent = new Intent(getActivity(),
												YouthLinkNetStart.class);
										intent.putExtra(YouthLinkNetStart.loginExtra, true);
										startActivity(intent);
									} else {
										// autoConnect is cleared before the discovery screen
										// opens; onResume sets it again when the user returns.
										CloudCommandManager.getInstance().autoConnect = false;
										Intent intent = new Intent(getActivity(),
												FindVboxActivity.class);
										intent.putExtra("canback", false);
										startActivity(intent);
									}
								}
							}
						} else {
							if (CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1) {
								Intent intent = new Intent(getActivity(), YouthLinkNetStart.class);
								intent.putExtra(YouthLinkNetStart.loginExtra, true);
								startActivity(intent);
							} else {
								CloudCommandManager.getInstance().autoConnect = false;
								Intent intent = new Intent(getActivity(), FindVboxActivity.class);
								intent.putExtra("canback", false);
								startActivity(intent);
							}
						}
					}
				});
			}
		}

		@Override
		public void onResult(ResponseWrapper<DetailListData> result) {
			// A reply that carries a result code instead of data shows a toast and also opens
			// network setup, with canback set to false.
			ToastUtil.showToast("");
			Intent intent = new Intent(getActivity(), YouthLinkNetStart.class);
			intent.putExtra("canback", false);
			startActivity(intent);
		}

		@Override
		public void onError(VolleyError volleyError) {
			ToastUtil.showToast("");
		}
	};

	// 监听Vbox在线状态
	private CloudConnector.ConnectionCallback linkStateListener = new CloudConnector.ConnectionCallback() {
		@Override
		public void onConnectionChanged(boolean islinked) {
			// The link state may change on another thread, so the flag is boxed into a
			// CONNECTED_STATE message and applied on the handler's thread.
			uiHandler.sendMessage(
					uiHandler.obtainMessage(CONNECTED_STATE, Boolean.valueOf(islinked)));
		}
	};

	/**
	 * Message codes for uiHandler. Each one maps to a single view update in handleMessage below.
	 */
	private static final int CONNECTED_STATE = 100;
	private static final int SLEEP_EXPIRE = 101;
	private static final int CLOUD_COMMAND_STATE = 98;// 云端状态
	private static final int CLOUD_OFFLINE = 99; // 云端离线
	private static final int HIDE_VBOX_ONLINE_STATE = 97; // 隐藏音箱在线状态
	/**
	 * Created on the looper of the thread that constructs the fragment, so listener callbacks
	 * reach the views on that thread. countdownTask, sleepFrameTask, enableUpdateTask and
	 * retryQueryTask also run on it, which is why onDestroy removes the repeating ones.
	 */
	Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CONNECTED_STATE:
				boolean islinked = (Boolean) msg.obj;
				updateLinkState(islinked);
				break;
			case SLEEP_EXPIRE:
				// Plays the notice bar's exit animation, and fill-after keeps the bar in its end
				// state once the animation finishes.
				vboxBjLayout.startAnimation(exitAnimation);
				exitAnimation.setFillAfter(true);
				break;
			case CLOUD_COMMAND_STATE:
				PlayerState state = (PlayerState) msg.obj;
				handleDeviceState(state);
				break;
			case CLOUD_OFFLINE:
				showDeviceOffline();
				break;
			case HIDE_VBOX_ONLINE_STATE:
				hideLinkedView();
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well; nothing here
			// depends on that.
			return false;
		}
	});

	// 云端指令状态监听
	private CommandListener cloudCommandListener = new NoOpCommandListener() {
		@Override
		public void onRequestSent(SleepTime e) {
			super.onRequestSent(e);
			// A SleepTime with non-negative minutes and seconds restarts the countdown from those
			// values. Removing the callback first keeps only one countdown loop running. Anything
			// else, including null, clears all three timer fields and restores the idle label.
			if (e != null && e.timeM >= 0 && e.timeS >= 0) {
				timerMinutes = e.timeM;
				timerSeconds = e.timeS;
				sleepTimeValue = e.sleepTime;
				uiHandler.removeCallbacks(countdownTask);
				uiHandler.post(countdownTask);
			} else {
				timerMinutes = 0;
				timerSeconds = 0;
				sleepTimeValue = 0;
				uiHandler.removeCallbacks(countdownTask);
				setTimeTexts(timedText);
			}
		}

		@Override
		public void onSessionUpdate(PlayerState state) {
			// The play state is forwarded as a CLOUD_COMMAND_STATE message so that
			// handleDeviceState runs on the handler's thread.
			super.onSessionUpdate(state);
			uiHandler.sendMessage(uiHandler.obtainMessage(CLOUD_COMMAND_STATE, state));
		}

		// 获取音箱版本号
		@Override
		public void onSessionClosed(VboxInfo authInfo) {
			// vboxVersion feeds the model-G check in onTimedSleepClicked. The firmware value is
			// cached in DeviceSkinManager under the device name, and selectDevice reads that cache
			// back as cachedVersion.
			vboxVersion = authInfo.getVboxVersion();
			String key = authInfo.getVboxName();
			String value = com.iflytek.vbox.android.util.StringUtils
					.stripNonDigits(authInfo.getFirmwareVersion());
			DeviceSkinManager.getInstance().putCache(key, value);
		}

		@Override
		public void onSleepStatus(SleepStatus response) {
			// Here isSleep 0 means sleeping. The animation switches only when the derived mode
			// differs from lastMode, so repeated pushes of the same status cause no restart.
			// Unlike handleDeviceState, this path ignores canUpdateMode.
			if (response.isSleep == 0) {
				currentMode = 6;
			} else {
				currentMode = -1;
			}

			if (lastMode != currentMode) {
				if (response.isSleep == 0) {
					startSleepAnimation();
				} else {
					stopSleepAnimation();
				}
			}

			lastMode = currentMode;
		}

		@Override
		public void onCommandAck(TypedAddition e) {
			// Only acknowledgements of type 6 carry a background mode in addition.
			// refreshMainBackground applies that mode and persists it.
			if (e.type == 6) {
				String mode = e.addition;
				LogUtil.debug("", "onNotification mode = " + mode);
				refreshMainBackground(mode);
			}
		}

		// 更新唤醒状态和唤醒词
		@Override
		public void onPlaybackChanged(WakeupConfig e) {
			if (StringUtils.equals(e.getCurrent(), "")) {
				wakeDingDongFlag = true;
			} else {
				wakeDingDongFlag = false;
			}

			// Picks the stored wake word. With no type the current word is doubled. With type "1"
			// it is doubled only when it has two characters or fewer, so a 2-character word
			// becomes 4 characters and a 3-character word is kept as is. Any other type keeps it
			// unchanged.
			String type = e.getType();
			String wakeWord = type == null ? e.getCurrent()+e.getCurrent()
					: "1".equalsIgnoreCase(type) ? (e.getCurrent().length() <= 2?e.getCurrent()+e.getCurrent():e.getCurrent())
							: e.getCurrent();
			VboxPrefs.getInstance().setVboxWakeInfo(wakeWord);
			LogUtil.debug("", "mIsWakeDingDong = " + wakeDingDongFlag);
		}
		// 增加主动绑定流量卡
		@Override
		public void onMediaAdded(ThirdLoginMsg e) {
			// A third-party login push opens the binding screen directly.
			super.onMediaAdded(e);
			Intent intent = new Intent(getActivity(),XwBindActivity.class);
			startActivity(intent);
		}
	};

	/** 是否提示版本过低 */
	private boolean lowVersionFlag = false;

	VboxApiClient.ResponseCallback<VipInfoResult> vipInfoListener = new VboxApiClient.ResponseCallback<VipInfoResult>() {
		@Override
		public void onSuccess(ResponseWrapper<VipInfoResult> result) {
			// Uses only the first entry of vipInfos. Its mapped id and vip flag are saved,
			// nicknames come from the stored user info, and flag "1" shows the yes layout while
			// any other flag shows the no layout.
			if (result != null && result.respParam != null && result.respParam.vipInfos != null
					&& !result.respParam.vipInfos.isEmpty()) {
				lowVersionFlag = false;
				VboxVipStatus vipInfoList = result.respParam.vipInfos.get(0);
				VboxPrefs.getInstance().setWxMappid(vipInfoList.mappedId);

				UserInfo userInfo = JsonUtils.fromJson(VboxPrefs.getInstance().getQqInfo(), UserInfo.class);
				if (userInfo != null) {
					nicknameNoText.setText(userInfo.nickname);
					nicknameText.setText(userInfo.nickname);
				}
				VboxPrefs.getInstance().setQqVip(vipInfoList.vipFlag);

				if(StringUtils.equals(vipInfoList.vipFlag, "1"))
				{
					xwYesLayout.setVisibility(View.VISIBLE);
					xwNoLayout.setVisibility(View.GONE);
				}
				else
				{
					xwNoLayout.setVisibility(View.VISIBLE);
					xwYesLayout.setVisibility(View.GONE);
				}

				// Error 11000 shows a toast and clears the stored login info, vip flag and mapped
				// id. The next onResume or skin change then starts from the account query instead
				// of the VIP query.
				if (vipInfoList != null && StringUtils.equals(vipInfoList.error, "11000")) {
					ToastUtil.showToast("请用户重新登录");
					VboxPrefs.getInstance().setQqInfo("");
					VboxPrefs.getInstance().setQqVip("");
					VboxPrefs.getInstance().setWxMappid("");
				}
			}
		}

		@Override
		public void onResult(ResponseWrapper<VipInfoResult> reponse) {
			// Only replies with a message are handled. One code value switches to the no layout
			// and sets lowVersionFlag; any other code shows the server message as a toast.
			if (reponse != null && reponse.respBase != null && reponse.respBase.message != null) {
				if(StringUtils.equals(reponse.respBase.code, ""))
				{
					xwNoLayout.setVisibility(View.VISIBLE);
					xwYesLayout.setVisibility(View.GONE);
					lowVersionFlag = true;
				}
				else if(!StringUtils.equals(reponse.respBase.code, ""))
				{
					ToastUtil.showToast(reponse.respBase.message);
				}
			}

		}

		@Override
		public void onError(VolleyError volleyError) {
			ToastUtil.showToast("");
		}
	};


	private void  showTimerDisplay(String timerText)
	{
		String s = TextUtils.isEmpty(com.iflytek.vbox.android.util.StringUtils
				.stripNonDigits(VboxPrefs.getInstance().getVboxVersion())) ? "0"
				: com.iflytek.vbox.android.util.StringUtils.stripNonDigits(VboxPrefs.getInstance().getVboxVersion());
		if(!"0".equals(s))
		{
			if (DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelL())
			{
				if (Integer.parseInt(s) < 312130)
				{
					setTimeTexts(timerText);
				}
			}
			else if (DeviceSkinManager.getInstance().isDeviceModelC() ||DeviceSkinManager.getInstance().isDeviceModelI())
			{
				if (Integer.parseInt(s) < 322424)
				{
					setTimeTexts(timerText);
				}
			}
			else
			{
				setTimeTexts(timerText);
			}
		}
	}



	private DeviceSkinManager.SkinListener modelListener = new DeviceSkinManager.SkinListener() {
		@Override
		public void onSkinChanged(String strModelCode) {
			// Runs when the linked device's model code changes. The code is saved first. The
			// countdown is stopped so a running tick cannot overwrite the labels that the layout
			// method below sets.
			LogUtil.debug("", "" + strModelCode);
			currentModeCode = strModelCode;
			VboxPrefs.getInstance().setModelCode(strModelCode);
			stopCountdown();

			// For any device model the VIP panel is refreshed. With stored user info the VIP query
			// runs directly; otherwise the account query runs first and chains into the VIP query
			// through vipQueryListener. For other models both VIP layouts are hidden.
			if(DeviceSkinManager.getInstance().isAnyDeviceModel())
			{
				String quserInfo = VboxPrefs.getInstance().getQqInfo();
				if (StringUtils.isNotEmpty(quserInfo)) {
					UserInfo userInfo = JsonUtils.fromJson(quserInfo, UserInfo.class);
					VipReq vipListReq = new VipReq("2", userInfo.userId, userInfo.phoneNumber);
					List<VipReq> vipList = new ArrayList<VipReq>();
					vipList.add(vipListReq);
					LogUtil.debug("", "vboxType qryVipinfo");
					vboxHttpClient.requestVipInfo("1", vipList, vipInfoListener);
				} else {
					vboxHttpClient.requestAccountInfo(vipQueryListener);
				}
			}
			else
			{
				xwYesLayout.setVisibility(View.GONE);
				xwNoLayout.setVisibility(View.GONE);
			}

			// The first matching code wins. Most branches stop the sleep overlay and use the full
			// panel height. Codes I, M, N and the fallback leave the overlay as it is and use the
			// compact height; code L also leaves the overlay but uses the full height. Each theme
			// is resolved from the linked device id.
			DeviceSkinManager dataModelWrapper = DeviceSkinManager.getInstance();
			if (dataModelWrapper.matchesCodeD(strModelCode)) {
				stopSleepAnimation();
				showTimedOffLayout();
				applyYouthTheme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeC(strModelCode)) {
				stopSleepAnimation();
				showTimedOffLayout();
				applyYouthTfTheme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeE(strModelCode)) {
				stopSleepAnimation();
				showSonyLayout();
				applyHl01Theme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeF(strModelCode)) {
				stopSleepAnimation();
				showWriteLayout();
				applyHl02Theme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeG(strModelCode)) {
				stopSleepAnimation();
				showYouthLayout();
				applyPhilipsTheme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeH(strModelCode)) {
				stopSleepAnimation();
				showDeviceLayout();
				applyEdifierTheme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeP(strModelCode)) {
				stopSleepAnimation();
				showEdifierS2000Layout();
				applyEdifierS2000Theme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeJ(strModelCode)) {
				stopSleepAnimation();
				showTimedOffLayout();
				applyCl01Theme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeK(strModelCode)) {
				stopSleepAnimation();
				showAutoShutoffLayoutB();
				applyA3Theme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeO(strModelCode)) {
				stopSleepAnimation();
				showAutoStopLayout();
				applySonyTheme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeI(strModelCode)) {
				showTimedLayout();
				applyDingdongTheme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(compactPaopaoHeight);
			}else if (dataModelWrapper.matchesCodeL(strModelCode)) {
				showAutoShutoffLayout();
				applyBatmanTheme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(fullPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeM(strModelCode)) {
				// 阿凡提
				showAlarmLayout();
				applyAfantyTheme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(compactPaopaoHeight);
			} else if (dataModelWrapper.matchesCodeN(strModelCode)) {
				showTimedLayoutB();
				applyXinchengTheme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(compactPaopaoHeight);
			} else {
				showTimedLayoutB();
				applyXinchengTheme(VboxPrefs.getInstance().getNowLinkVboxId());
				setPaopaoHeight(compactPaopaoHeight);
			}
			// The saved main mode is applied last. The theme methods only change mainBgImage's
			// picture, while refreshMainBackground decides whether that picture is visible.
			refreshMainBackground(VboxPrefs.getInstance().getMainMode());
		}
	};
	private CloudCommandManager.ConnectionStateListener linkStateCallback = new CloudCommandManager.ConnectionStateListener() {

		@Override
		public void onBindSuccess(boolean isSuccess) {

		}

		@Override
		public void onConnectStateChanged(boolean isConnected) {
			// On connect, the session is refreshed and the current state requested so the screen
			// fills in again. On disconnect, the timer and sleep overlay are cleared at once and
			// the offline view is queued through the handler.
			LogUtil.debug("", "onLinkStateChange=" + isConnected);
			if (isConnected) {

				CloudCommandManager.getInstance().refreshSession();
				CloudCommandManager.getInstance().requestCurrentVboxState();
				uiHandler.sendMessage(uiHandler.obtainMessage(HIDE_VBOX_ONLINE_STATE));
			} else {
				stopCountdown();
				stopSleepAnimation();
				uiHandler.sendMessage(uiHandler.obtainMessage(CLOUD_OFFLINE));
			}
		}
	};

	private VboxApiClient.ResponseCallback<UserInfoResponse> vipQueryListener = new VboxApiClient.ResponseCallback<UserInfoResponse>() {
		@Override
		public void onSuccess(ResponseWrapper<UserInfoResponse> reponse) {
			// Walks every profile. openType 13 stores its openId as the bind phone; openType 3
			// becomes the stored user info, and when several such entries exist the last one wins.
			// Found user info leads to the VIP query for any device model. No user info clears the
			// stored login data and the nicknames.
			if (reponse != null && reponse.respParam != null) {
				UserInfo uInfo = null;
				List<UserInfo> users = reponse.respParam.userProfiles;
				for (int i = 0; i < users.size(); i++) {
					if (StringUtils.equals(users.get(i).openType, "13")) {
						VboxPrefs.getInstance().setVboxBindPhone(users.get(i).openId);
					} else if (StringUtils.equals(users.get(i).openType, "3")) {
						uInfo = reponse.respParam.userProfiles.get(i);
						String userInfo = JsonUtils.toJson(uInfo);
						VboxPrefs.getInstance().setQqInfo(userInfo);
					}
				}
				if (uInfo != null) {
					if(DeviceSkinManager.getInstance().isAnyDeviceModel()) {
						xwNoLayout.setVisibility(View.VISIBLE);
						xwYesLayout.setVisibility(View.GONE);

						List<VipReq> vipList = new ArrayList<VipReq>();
						VipReq vipListReq = new VipReq("2", uInfo.userId, uInfo.phoneNumber);
						vipList.add(vipListReq);
						LogUtil.debug("", "mQryBindVboxListener qryVipinfo");
						vboxHttpClient.requestVipInfo("1", vipList, vipInfoListener);
					}
					else
					{
						xwYesLayout.setVisibility(View.GONE);
						xwNoLayout.setVisibility(View.GONE);
					}
				} else {
					VboxPrefs.getInstance().setQqInfo("");
					VboxPrefs.getInstance().setQqVip("");
					VboxPrefs.getInstance().setWxMappid("");
					nicknameNoText.setText("");
					nicknameText.setText("");
					if(DeviceSkinManager.getInstance().isAnyDeviceModel()) {
						xwYesLayout.setVisibility(View.GONE);
						xwNoLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						xwYesLayout.setVisibility(View.GONE);
						xwNoLayout.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void onResult(ResponseWrapper<UserInfoResponse> reponse) {
			if (reponse != null && reponse.respBase != null && reponse.respBase.message != null) {
				ToastUtil.showToast(reponse.respBase.message);
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			ToastUtil.showToast(R.string.request_net_error);
		}
	};


	VboxApiClient.ResponseCallback<FlagRequest> bindCheckListener = new VboxApiClient.ResponseCallback<FlagRequest>() {
		@Override
		public void onSuccess(ResponseWrapper<FlagRequest> result) {
			// A flag of "1" opens the init dialog; any other flag does nothing.
			if (result != null && result.respParam != null) {
				if (StringUtils.equals(result.respParam.flag, "1")) {
					showXwInitDialog();
				}
			}
		}

		@Override
		public void onResult(ResponseWrapper<FlagRequest> result) {
			if (result != null && result.respBase != null && result.respBase.message != null) {
				if (!StringUtils.equals(result.respBase.code, "")) {
					ToastUtil.showToast(result.respBase.message);
				}
			}
		}

		@Override
		public void onError(VolleyError volleyError) {
			ToastUtil.showToast(R.string.request_net_error);
		}
	};

	VboxApiClient.ResponseCallback<NickNameInfo> vipQueryResponseListener = new VboxApiClient.ResponseCallback<NickNameInfo>() {
		@Override
		public void onSuccess(ResponseWrapper<NickNameInfo> reponse) {
			// A non-empty nick name replaces the device title text. All other outcomes leave the
			// title unchanged.
			if (reponse != null && reponse.respParam != null) {
				if (StringUtils.isNotEmpty(reponse.respParam.nickName)) {
					String nickName = reponse.respParam.nickName;
					baseTitleNoText.setText(nickName);
				}
			}
		}

		@Override
		public void onResult(ResponseWrapper<NickNameInfo> reponse) {
		}

		@Override
		public void onError(VolleyError volleyError) {

		}
	};


	/**
	 * The offline view hides the battery and sleep controls. The phone-network row shows only
	 * while the manager's connect state is not Connected.
	 */
	private void showDeviceOffline() {
		unConnectLayout.setVisibility(View.VISIBLE);
		unlinkLayout.setVisibility(View.VISIBLE);
		sleepVboxLayout.setVisibility(View.GONE);
		powerImage.setVisibility(View.GONE);
		powerPercentView.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		if (CloudCommandManager.getInstance().getConnectState() != CloudConnectState.Connected) {
			phoneNetLayout.setVisibility(View.VISIBLE);
		} else {
			phoneNetLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Hides the offline rows, then picks the controls from currentModeCode. Codes A, J and K show
	 * the battery; codes G, E, F and O show neither battery nor sleep button; every other code
	 * shows the sleep button.
	 */
	private void hideLinkedView() {
		unConnectLayout.setVisibility(View.GONE);
		unlinkLayout.setVisibility(View.GONE);
		phoneNetLayout.setVisibility(View.GONE);
		if (DeviceSkinManager.getInstance().matchesCodeA(currentModeCode)
				|| DeviceSkinManager.getInstance().matchesCodeJ(currentModeCode)
				|| DeviceSkinManager.getInstance().matchesCodeK(currentModeCode)) {
			sleepVboxLayout.setVisibility(View.GONE);
			powerImage.setVisibility(View.VISIBLE);
			powerPercentView.setVisibility(View.VISIBLE);
			powerLayout.setVisibility(View.VISIBLE);

		} else if (DeviceSkinManager.getInstance().matchesCodeG(currentModeCode)
				|| DeviceSkinManager.getInstance().matchesCodeE(currentModeCode)
				|| DeviceSkinManager.getInstance().matchesCodeF(currentModeCode)
				|| DeviceSkinManager.getInstance().matchesCodeO(currentModeCode)) {
			sleepVboxLayout.setVisibility(View.GONE);
			powerImage.setVisibility(View.GONE);
			powerPercentView.setVisibility(View.GONE);
			powerLayout.setVisibility(View.GONE);
		} else {
			sleepVboxLayout.setVisibility(View.VISIBLE);
			powerImage.setVisibility(View.GONE);
			powerPercentView.setVisibility(View.GONE);
			powerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新云端连接状态
	 * 
	 * @param islinked
	 */
	private void updateLinkState(boolean islinked) {

		// islinked is the state pushed through linkStateListener, while the manager's isConnected
		// decides the unlink row separately. A true flag with an unconnected device therefore
		// still shows the offline layout. Losing the link also stops the countdown.
		if (islinked) {
			unConnectLayout.setVisibility(View.GONE);
			phoneNetLayout.setVisibility(View.GONE);

			if (CloudCommandManager.getInstance().isConnected()) {
				unlinkLayout.setVisibility(View.GONE);
			} else {
				unConnectLayout.setVisibility(View.VISIBLE);
				unlinkLayout.setVisibility(View.VISIBLE);
			}
		} else {
			unConnectLayout.setVisibility(View.VISIBLE);
			phoneNetLayout.setVisibility(View.VISIBLE);
			if (CloudCommandManager.getInstance().isConnected()) {
				unlinkLayout.setVisibility(View.GONE);
			} else {
				unlinkLayout.setVisibility(View.VISIBLE);
			}
			stopCountdown();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// bindViews runs before initListeners because the listeners registered there write into
		// the bound views.
		rootView = inflater.inflate(R.layout.soundbox_layout, container, false);
		bindViews();
		initListeners();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment becomes visible again it asks for the current device state, so the
		// power and sleep views catch up.
		if (!hidden) {
			CloudCommandManager.getInstance().requestCurrentVboxState();
		}
	}

	/**
	 * Stops countdownTask and restores the idle label. The timer fields keep their values until
	 * the next SleepTime push.
	 */
	private void stopCountdown() {
		uiHandler.removeCallbacks(countdownTask);
		setTimeTexts(timedText);
	}

	/**
	 * The battery is updated only while the percent view is visible, which hideLinkedView allows
	 * only for codes A, J and K. Play state 6 counts as sleeping. While canUpdateMode is false the
	 * derived mode is neither compared nor stored.
	 */
	private void handleDeviceState(PlayerState state) {
		if (powerPercentView.getVisibility() == View.VISIBLE) {
			updatePowerPercent(state);
		}

		if (state.getPlayState() == 6) {
			currentMode = 6;
		} else {
			currentMode = -1;
		}

		if (canUpdateMode) {
			if (lastMode != currentMode) {
				if (state.getPlayState() == 6) {
					startSleepAnimation();
				} else {
					stopSleepAnimation();
				}
			}
			lastMode = currentMode;
		}
	}

	/**
	 * Fragment.getString throws when the fragment is not attached, so the layout methods fall back
	 * to an empty label.
	 */
	private String getStringOrEmpty(int resId) {
		return isAdded() ? getString(resId) : "";
	}

	/**
	 * The sleep button and the battery row appear only while both the device and the phone network
	 * are connected.
	 */
	private boolean isVboxReady() {
		return CloudCommandManager.getInstance().isConnected() && NetworkMonitor.getInstance().isNetworkConnected();
	}

	/** 显示正常的定时显示 */
	private void showTimedLayout() {
		// Shows the dingdong panel with its title row. The sleep button is shown when isVboxReady
		// is true and is not hidden otherwise, so its previous visibility remains. The label
		// becomes the timed string.
		a3FunctionLayout.setVisibility(View.GONE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.VISIBLE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.GONE);
		paopaoTitleLayout.setVisibility(View.VISIBLE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		if (isVboxReady()) {
			sleepVboxLayout.setVisibility(View.VISIBLE);
		}
		timedText = getStringOrEmpty(R.string.timed);
		setTimeTexts(timedText);
	}

	/** 叮咚功能布局，隐藏泡泡标题 */
	private void showAutoShutoffLayout() {
		// Same as showTimedLayout except the panel title row is hidden. Used for code L, and for
		// code B in refreshDeviceMode.
		a3FunctionLayout.setVisibility(View.GONE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.VISIBLE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.GONE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		paopaoTitleLayout.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		if (isVboxReady()) {
			sleepVboxLayout.setVisibility(View.VISIBLE);
		}
		timedText = getStringOrEmpty(R.string.timed);
		setTimeTexts(timedText);
	}

	// 阿凡提功能布局
	private void showAlarmLayout() {
		// Shows the dingdong panel plus the afanty row with the title hidden; used for code M.
		// After setting the label it requests id mappings from the stored device ids when none are
		// cached yet, because queryThirdToken later looks up the linked device's mapped id.
		paopaoTitleLayout.setVisibility(View.GONE);
		a3FunctionLayout.setVisibility(View.GONE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.VISIBLE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.GONE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.VISIBLE);
		afantyCallLayout.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		if (isVboxReady()) {
			sleepVboxLayout.setVisibility(View.VISIBLE);
		}
		timedText = getStringOrEmpty(R.string.timed);
		setTimeTexts(timedText);
		// 尚无映射ID时查询
		String deviceId = VboxPrefs.getInstance().getVboxIds();
		String accountId = VboxPrefs.getInstance().getVboxBindPhone();
		LogUtil.debug("", "" + deviceId);
		LogUtil.debug("", "初始化Afanty音箱  bindPhone = " + accountId);
		if (mappedVboxIds.size() == 0 && !TextUtils.isEmpty(deviceId)) {
			LogUtil.debug("", "");
			vboxHttpClient.requestMappedIds("4", "1",deviceId, mappingListener);
		}
	}

	// 新橙功能布局
	private void showTimedLayoutB() {
		// The only layout method that shows the xincheng panel. Apart from that it follows
		// showAlarmLayout without the afanty row, including the mapping request. Used for code N
		// and for unknown codes.
		xinchengFunctionLayout.setVisibility(View.VISIBLE);
		paopaoTitleLayout.setVisibility(View.GONE);
		a3FunctionLayout.setVisibility(View.GONE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.GONE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.GONE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		if (isVboxReady()) {
			sleepVboxLayout.setVisibility(View.VISIBLE);
		}
		timedText = getStringOrEmpty(R.string.timed);
		setTimeTexts(timedText);
		// 尚无映射ID时查询
		String deviceId = VboxPrefs.getInstance().getVboxIds();
		String accountId = VboxPrefs.getInstance().getVboxBindPhone();
		LogUtil.debug("", "" + deviceId);
		LogUtil.debug("", "" + accountId);
		if (mappedVboxIds.size() == 0 && !TextUtils.isEmpty(deviceId)) {
			LogUtil.debug("", "");
			vboxHttpClient.requestMappedIds("4", "1",deviceId, mappingListener);
		}
	}

	/** 显示自动关闭的定时显示 */
	private void showTimedOffLayout() {
		// Shows the youth panel with the battery instead of the sleep button. The battery row
		// appears only when isVboxReady is true, and the sleep button is always hidden. The label
		// switches to auto_shutoff. Used for codes D, C and J, and for A in refreshDeviceMode.
		a3FunctionLayout.setVisibility(View.GONE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.GONE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.VISIBLE);
		paopaoTitleLayout.setVisibility(View.GONE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		if (isVboxReady()) {
			powerLayout.setVisibility(View.VISIBLE);
		}
		sleepVboxLayout.setVisibility(View.GONE);
		timedText = getStringOrEmpty(R.string.auto_shutoff);
		setTimeTexts(timedText);
	}

	/** 显示自动关闭的定时显示次选 */
	private void showAutoShutoffLayoutB() {
		// Like showTimedOffLayout but with the a3 panel; used for code K.
		a3FunctionLayout.setVisibility(View.VISIBLE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.GONE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.GONE);
		paopaoTitleLayout.setVisibility(View.GONE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		if (isVboxReady()) {
			powerLayout.setVisibility(View.VISIBLE);
		}
		sleepVboxLayout.setVisibility(View.GONE);
		timedText = getStringOrEmpty(R.string.auto_shutoff);
		setTimeTexts(timedText);
	}

	// 自动停止，不显示电量和休眠
	private void showAutoStopLayout() {
		// Shows the a3 panel with neither battery nor sleep button, under its own auto-stop label;
		// used for code O.
		a3FunctionLayout.setVisibility(View.VISIBLE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.GONE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.GONE);
		paopaoTitleLayout.setVisibility(View.GONE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		sleepVboxLayout.setVisibility(View.GONE);
		timedText = getStringOrEmpty(R.string.auto_stop_sony);
		setTimeTexts(timedText);
	}

	// JBL功能布局
	private void showSonyLayout() {
		// Shows the panel used for code E with neither battery nor sleep button, labelled
		// auto_shutoff.
		a3FunctionLayout.setVisibility(View.GONE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.GONE);
		jblFunctionLayout.setVisibility(View.VISIBLE);
		youthFunctionLayout.setVisibility(View.GONE);
		paopaoTitleLayout.setVisibility(View.GONE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		sleepVboxLayout.setVisibility(View.GONE);
		timedText = getStringOrEmpty(R.string.auto_shutoff);
		setTimeTexts(timedText);
	}

	/**
	 * Shows the hl02 panel with neither battery nor sleep button, labelled timed; used for code F.
	 */
	private void showWriteLayout() {
		a3FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.GONE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.GONE);
		paopaoTitleLayout.setVisibility(View.GONE);
		hl02FunctionLayout.setVisibility(View.VISIBLE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		sleepVboxLayout.setVisibility(View.GONE);
		timedText = getStringOrEmpty(R.string.timed);
		setTimeTexts(timedText);
	}

	/**
	 * Youth panel with neither battery nor sleep button, labelled auto_shutoff; used for code G.
	 * Unlike showTimedOffLayout it never shows the battery.
	 */
	private void showYouthLayout() {
		a3FunctionLayout.setVisibility(View.GONE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.GONE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.VISIBLE);
		paopaoTitleLayout.setVisibility(View.GONE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		sleepVboxLayout.setVisibility(View.GONE);
		timedText = getStringOrEmpty(R.string.auto_shutoff);
		setTimeTexts(timedText);
	}

	/**
	 * Shows the panel for code H, with the sleep button when isVboxReady is true and the timed
	 * label.
	 */
	private void showDeviceLayout() {
		a3FunctionLayout.setVisibility(View.GONE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.GONE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.GONE);
		paopaoTitleLayout.setVisibility(View.GONE);
		edifierFunctionLayout.setVisibility(View.VISIBLE);
		edifierS2000FunctionLayout.setVisibility(View.GONE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		if (isVboxReady()) {
			sleepVboxLayout.setVisibility(View.VISIBLE);
		}
		timedText = getStringOrEmpty(R.string.timed);
		setTimeTexts(timedText);
	}

	/**
	 * Shows the panel for code P under the same rules as showDeviceLayout.
	 */
	private void showEdifierS2000Layout() {
		a3FunctionLayout.setVisibility(View.GONE);
		hl02FunctionLayout.setVisibility(View.GONE);
		dingdongFunctionLayout.setVisibility(View.GONE);
		jblFunctionLayout.setVisibility(View.GONE);
		youthFunctionLayout.setVisibility(View.GONE);
		paopaoTitleLayout.setVisibility(View.GONE);
		edifierFunctionLayout.setVisibility(View.GONE);
		edifierS2000FunctionLayout.setVisibility(View.VISIBLE);
		afantyFeaturesLayout.setVisibility(View.GONE);
		afantyCallLayout.setVisibility(View.GONE);
		powerLayout.setVisibility(View.GONE);
		if (isVboxReady()) {
			sleepVboxLayout.setVisibility(View.VISIBLE);
		}
		timedText = getStringOrEmpty(R.string.timed);
		setTimeTexts(timedText);
	}

	@Override
	public void onClick(View v) {
		// Routes clicks by view id. Each skin's panel has its own copy of most buttons, and the
		// copies share one case group, so they behave the same on every skin.
		switch (v.getId()) {
		case R.id.base_title_add:
			onAddClicked();
			break;
		case R.id.command_cancel:
			// Hides the notice and marks instruction vboxUuid as read. commandCancelListener
			// ignores the reply.
			vboxBjLayout.setVisibility(View.GONE);
			vboxHttpClient.requestInstrRead(vboxUuid, "1", commandCancelListener);
			break;
		case R.id.vbox_vbox_sleep:
		case R.id.sleep_vbox_text:
			// While the device is in standby, a sleep toggle is refused with a toast.
			if (CloudCommandManager.getInstance().isStandbyState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_call));
			} else {
				onSleepClicked();
			}
			break;
		case R.id.vbox_vbox_net_again:
			startLinkNet();
			break;
		case R.id.vbox_bj:
			// Opens the help page for the current notice, where isVbox true adds its uuid, and
			// hides the bar.
			openBackPassword(true);
			vboxBjLayout.setVisibility(View.GONE);
			break;
		case R.id.xw_action_yes_layout:
			// Both xw handlers require the phone network and then a connected device, returning
			// early otherwise. On the yes layout a low version only warns, and the details screen
			// still opens when user info is stored.
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				ToastUtil.showToast(getString(R.string.phone_net_unlinked));
				return;
			}
			if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
				return;
			}
			if (lowVersionFlag) {
				ToastUtil.showToast(getString(R.string.xw_low_version_tip));
			}
			if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getQqInfo())) {
				LogUtil.debug("", "");
				Intent intent = new Intent(getActivity(), XwActivationDetailActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.xw_action_no_layout:
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				ToastUtil.showToast(getString(R.string.phone_net_unlinked));
				return;
			}
			if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
				return;
			}

			// No stored user or no phone number sends the user to binding. Otherwise a low version
			// blocks activation with a tip.
			UserInfo userInfo = JsonUtils.fromJson(VboxPrefs.getInstance().getQqInfo(), UserInfo.class);
			if (userInfo == null || !StringUtils.isNotEmpty(userInfo.phoneNumber)) {
				Intent intent = new Intent(getActivity(), XwBindActivity.class);
				startActivity(intent);
			} else {
				if (lowVersionFlag) {
					ToastUtil.showToast(getString(R.string.xw_low_version_tip));
					return;
				}
				LogUtil.debug("", "");
				Intent intentAc = new Intent(getActivity(), XwActivationActivity.class);
				startActivity(intentAc);
			}
			break;
		case R.id.paopao_title:
			startActivity(new Intent(getActivity(), VboxPaoPaoActivity.class));
			break;
		case R.id.afanty_call:
		case R.id.call_phone_afanty:
		case R.id.call_phone_xincheng:
			// Calls proceed only on models M and N. A stored true call state opens the address
			// book directly; otherwise the switch-info query decides in addressListener.
			if (DeviceSkinManager.getInstance().isDeviceModelM()
					|| DeviceSkinManager.getInstance().isDeviceModelN()) {
				if (VboxPrefs.getInstance().getAfantyCallState()) {
					VboxPrefs.getInstance().setAfantyCallState(true);
					startActivity(new Intent(getActivity(), AddressBookActivity.class));
				} else {
					String jdUserId = VboxPrefs.getInstance().getJdUserId();
					String bindPhone = VboxPrefs.getInstance().getVboxBindPhone();
					vboxHttpClient.requestSwitchInfo(jdUserId, bindPhone, addressListener);
				}
			}
			break;
		case R.id.base_title_change:
			// Uses request code 1, but onActivityResult matches on the result code instead.
			startActivityForResult(new Intent(getActivity(), ChangeVboxCommonAdapterActivity.class), 1);
			break;
		case R.id.voiceprint_afanty:
			useWakeFlag = false;
			showVoiceprintTip();
			break;
		case R.id.leave_message_afanty:
		case R.id.leave_message_xincheng:
			onLeaveMessageClicked();
			break;
		case R.id.my_helper_command:
		case R.id.my_helper_command_xincheng:
		case R.id.my_helper_command_jbl:
		case R.id.vbox_vbox_command_edifier_s2000:
		case R.id.my_helper_command_youth:
		case R.id.my_helper_command_hl02:
		case R.id.my_helper_command_a3:
			openBackPassword(false);
			break;
		case R.id.vbox_vbox_open:
		case R.id.vbox_vbox_open_xincheng:
			openOpenPlatform();
			break;
		case R.id.vbox_vbox_smart:
		case R.id.vbox_vbox_smart_xincheng:
		case R.id.vbox_vbox_smart_jbl:
		case R.id.vbox_vbox_smart_youth:
		case R.id.vbox_vbox_smart_hl02:
		case R.id.vbox_vbox_smart_a3:
			startActivity(new Intent(getActivity(), SmartHomeActivity.class));
			break;
		case R.id.vbox_vbox_timetosleep:
		case R.id.vbox_vbox_timetosleep_xincheng:
		case R.id.vbox_vbox_time_sleep_edifier_s2000:
		case R.id.vbox_vbox_timetosleep_youth:
		case R.id.vbox_vbox_timetosleep_hlo2:
		case R.id.vbox_vbox_timetosleep_edifier:
		case R.id.vbox_vbox_timetosleep_a3:
			onTimedSleepClicked();
			break;
		case R.id.vbox_vbox_alarm:
		case R.id.vbox_vbox_alarm_xincheng:
		case R.id.vbox_vbox_alarm_jbl:
		case R.id.vbox_vbox_alarm_youth:
		case R.id.vbox_vbox_alarm_hl02:
		case R.id.vbox_vbox_alarm_edifier:
		case R.id.vbox_vbox_alarm_a3:
			openAlarm();
			break;
		case R.id.vbox_vbox_setting:
		case R.id.vbox_vbox_setting_xincheng:
		case R.id.vbox_vbox_setting_jbl:
		case R.id.vbox_vbox_setting_edifier_s2000:
		case R.id.vbox_vbox_setting_youth:
		case R.id.vbox_vbox_setting_hl02:
		case R.id.vbox_vbox_setting_edifier:
		case R.id.vbox_vbox_setting_a3:
			openAbout();
			break;
		case R.id.smart_conversion:
			startActivity(new Intent(getActivity(), IntelligentActivity.class));
			break;
		case R.id.vbox_vbox_newhelp_jbl:
		case R.id.vbox_vbox_newhelp_edifier_s2000:
		case R.id.vbox_vbox_newhelp_hl02:
		case R.id.vbox_vbox_newhelp_a3:
			startActivity(new Intent(getActivity(), VBOXHelpActivity.class));
			break;
		case R.id.vbox_vbox_service_youth:
			startActivity(new Intent(getActivity(), ServiceHelpActivity.class));
			break;
		case R.id.vbox_vbox_remind:
			startActivity(new Intent(getActivity(), VBOXRemindActivity.class));
			break;
		}
	}

	/**
	 * Checks run in order and the first failure shows its toast: phone network, device connection,
	 * playing mode, working state, standby, then the wake flag. The voiceprint screen opens only
	 * when every check passes.
	 */
	private void showVoiceprintTip() {
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			return;
		}
		if (!CloudCommandManager.getInstance().isConnected()) {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			return;
		}
		if (CloudCommandManager.getInstance().isPlayingMode) {
			ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
		} else if (CloudCommandManager.getInstance().isWorkingState()) {
			ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
		} else if (CloudCommandManager.getInstance().isStandbyState()) {
			ToastUtil.showToast(getString(R.string.vbox_is_call));
		} else if (!wakeDingDongFlag){
			ToastUtil.showToast(getString(R.string.wake_tip));
		} else {
			startActivity(new Intent(getActivity(), VoicedataActivity.class));
		}
	}

	/**
	 * Builds the page URL from the server base, the stored mapped-id query string, the bind phone
	 * and the token. The query string already ends in "&", so "deviceId=a&deviceId=b&" is followed
	 * directly by phoneNumber. The log line cuts the URL at "&token=".
	 */
	private void openLeaveMessage(String token) {
		LogUtil.debug("", "startActivity   存储的vboxid = " + VboxPrefs.getInstance().getVboxIds());
		bindPhone = VboxPrefs.getInstance().getVboxBindPhone();
		vboxIdMappedIds = VboxPrefs.getInstance().getVboxIdMappedId();
		String url = com.iflytek.vbox.embedded.common.ServerUrls.getBaseUrl() + "message/index.html#/?" + vboxIdMappedIds + "phoneNumber="
				+ bindPhone + "&token=" + token + "&deviceType=2";
		// 日志中不输出 token
		LogUtil.debug("", "Leave Message url = " + url.substring(0, url.indexOf("&token=")));
		Intent intent = new Intent(getActivity(), LeaveMessageH5Activity.class);
		intent.putExtra("html_url", url);
		startActivity(intent);
	}

	/**
	 * Requires a connected device and a version of at least 312166 after stripNonDigits. An empty
	 * digit string parses as 0 and is refused.
	 */
	private void onLeaveMessageClicked() {
		if (!CloudCommandManager.getInstance().isConnected()) {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
		} else {
			String s = VboxPrefs.getInstance().getVboxVersion();
			int currentversion = Integer.parseInt(
					TextUtils.isEmpty(com.iflytek.vbox.android.util.StringUtils
							.stripNonDigits(s)) ? "0" : com.iflytek.vbox.android.util.StringUtils.stripNonDigits(s));
			if (currentversion < 312166) {
				ToastUtil.showToast(getStringOrEmpty(R.string.vbox_version_low));
			} else {
				// queryingFlag marks that a token is wanted. If mappings must be fetched first,
				// mappingListener sees the flag and continues to the token request. The dialog
				// stays open until cacheListener dismisses it.
				queryingFlag = true;
				bindPhone = VboxPrefs.getInstance().getVboxBindPhone();
				LogUtil.debug("", "    kaishi   mBindPhone=" + bindPhone);
				showDialog(0);
				LogUtil.debug("", "" + VboxPrefs.getInstance().getVboxIds());
				queryThirdToken();
			}
		}
	}

	/**
	 * Reads the linked device's mapped id, which mappingListener stores in prefs under its vbox
	 * id. Both paths end in cacheListener.
	 */
	private void queryThirdToken() {
		LogUtil.debug("", "mCacheMappedVboxId = " + mappedVboxIds.toString());
		vboxIdMappedIds = VboxPrefs.getInstance().getVboxIdMappedId();
		currentVboxId = VboxPrefs.getInstance().getNowLinkVboxId();
		currentVboxMappedId = VboxPrefs.getInstance().getPreference(currentVboxId);
		bindPhone = VboxPrefs.getInstance().getVboxBindPhone();
		LogUtil.debug("", "qryThirdTokenWithLeaveMessage------mVboxIdMappedIds = "
				+ vboxIdMappedIds + ""
				+ currentVboxId);
		LogUtil.debug("", "qryThirdTokenWithLeaveMessage------mCurrentVboxMappedId = " + currentVboxMappedId
				+ "     mBindPhone = " + bindPhone);
		// Without a mapped id the mappings are fetched and mappingListener sends the token
		// request. With one, the token is requested at once.
		if (TextUtils.isEmpty(currentVboxMappedId)) {
			String deviceId = VboxPrefs.getInstance().getVboxIds();
			vboxHttpClient.requestMappedIds("4", "1",deviceId, mappingListener);
		} else {
			vboxHttpClient.requestThirdPartyInfo("4", bindPhone, currentVboxMappedId, cacheListener);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches on resultCode, not requestCode. A result of 150520 carries the chosen device
		// under get_change_vbox, and it is selected as if picked at startup.
		switch (resultCode) {
		case 150520: // 设备选择返回
			VboxAccountInfo vboxAccountInfo = (VboxAccountInfo) data
					.getSerializableExtra("get_change_vbox");
			if (vboxAccountInfo != null) {
				selectDevice(vboxAccountInfo);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters the command, connection-state and skin listeners and removes the frame and
		// countdown tasks, so they stop touching views after destruction. The blur bitmap is
		// recycled once and the field cleared.
		super.onDestroy();
		CloudCommandManager.getInstance().removeListener(cloudCommandListener);
		CloudCommandManager.getInstance().removeConnectionStateListener(linkStateCallback);
		DeviceSkinManager.getInstance().removeListener(modelListener);
		uiHandler.removeCallbacks(sleepFrameTask);
		uiHandler.removeCallbacks(countdownTask);
        if(blurBitmap != null && !blurBitmap.isRecycled()){
            blurBitmap.recycle();
            blurBitmap = null;
        }
        System.gc();
	}

	@Override
	public void onRefresh() {
		// An app-level refresh reloads the device list, which selects a device again through
		// deviceListListener.
		vboxHttpClient.requestDetailList(deviceListListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen resets the mapping retry budget and turns auto-connect back
		// on, after setup screens turned it off.
		retryCount = 0;
		CloudCommandManager.getInstance().autoConnect = true;
		CloudCommandManager.getInstance().ensureConnected();

		// Stored flag "1" shows the yes layout and the nickname without a request. Otherwise
		// stored user info triggers a fresh VIP query, and missing user info clears both
		// nicknames.
		if(DeviceSkinManager.getInstance().isAnyDeviceModel())
		{
			xwYesLayout.setVisibility(View.GONE);
			xwNoLayout.setVisibility(View.VISIBLE);

			if(StringUtils.equals("1", VboxPrefs.getInstance().getQqVip()))
			{
				xwYesLayout.setVisibility(View.VISIBLE);
				xwNoLayout.setVisibility(View.GONE);
				String quserInfo = VboxPrefs.getInstance().getQqInfo();
				if (StringUtils.isNotEmpty(quserInfo)) {
					UserInfo userInfo = JsonUtils.fromJson(quserInfo, UserInfo.class);
					if (null != userInfo) {
						nicknameNoText.setText(userInfo.nickname);
						nicknameText.setText(userInfo.nickname);
					}
				}
			}
			else
			{
				String quserInfo = VboxPrefs.getInstance().getQqInfo();
				if (StringUtils.isNotEmpty(quserInfo)) {
					LogUtil.debug("", "onResume qryVipinfo");
					UserInfo userInfo = JsonUtils.fromJson(quserInfo, UserInfo.class);
					VipReq vipListReq = new VipReq("2", userInfo.userId, userInfo.phoneNumber);
					List<VipReq> vipLists = new ArrayList<VipReq>();
					vipLists.add(vipListReq);
					vboxHttpClient.requestVipInfo("1", vipLists, vipInfoListener);
				} else {
					nicknameNoText.setText("");
					nicknameText.setText("");
				}
			}
		}
		else
		{
			xwYesLayout.setVisibility(View.GONE);
			xwNoLayout.setVisibility(View.GONE);
		}
	}

	/** 恢复休眠状态的刷新 */
	private Runnable enableUpdateTask = new Runnable() {
		@Override
		public void run() {
			canUpdateMode = true;
		}
	};

	/** 休眠的状态的定时器 */
	private Runnable sleepFrameTask = new Runnable() {
		@Override
		public void run() {
			// Advances the frame every 250 ms. The index wraps from 3 to 0 just before it is
			// incremented, so the frames at positions 1, 2 and 3 repeat. The loop runs until
			// stopSleepAnimation or onDestroy removes it.
			if (sleepFrameIndex == 3) {
				sleepFrameIndex = 0;
			}
			sleepFrameIndex++;
			sleepZImage.setImageResource(sleepDrawables[sleepFrameIndex]);
			uiHandler.postDelayed(sleepFrameTask, 250);
		}
	};
	/** 定时显示倒计时的刷新 */
	private Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			String timerText;
			// Formats the time as h:mm:ss when at least 60 minutes remain, otherwise as m:ss. For
			// example, 75 minutes and 5 seconds give 1:15:05, and 9 minutes and 7 seconds give
			// 9:07.
			if ((timerMinutes / 60) > 0) {
				if (timerMinutes / 60 < 10) {
					if ((timerMinutes % 60) < 10) {
						timerText = "" + (timerMinutes / 60) + ":0" + (timerMinutes % 60) + ":";
					} else {
						timerText = "" + (timerMinutes / 60) + ":" + (timerMinutes % 60) + ":";
					}
				} else {
					if ((timerMinutes % 60) < 10) {
						timerText = "" + (timerMinutes / 60) + ":0" + (timerMinutes % 60) + ":";
					} else {
						timerText = "" + (timerMinutes / 60) + ":" + (timerMinutes % 60) + ":";
					}
				}
			} else {
				if (timerMinutes < 10) {
					timerText = "" + timerMinutes + ":";
				} else {
					timerText = "" + timerMinutes + ":";
				}
			}

			if (timerSeconds < 10) {
				timerText += "0" + timerSeconds;
			} else {
				timerText += timerSeconds;
			}
			showTimerDisplay(timerText);

			// Seconds step down and wrap to 59, and only a wrap takes a minute off. From 1:00 the
			// next tick shows 0:59. From 0:00 the minutes go to -1, the idle label returns and the
			// loop ends without posting again.
			timerSeconds = (timerSeconds - 1) >= 0 ? (timerSeconds - 1) : 59;
			timerMinutes = timerSeconds == 59 ? timerMinutes - 1 : timerMinutes;

			if (timerMinutes < 0) {
				setTimeTexts(timedText);
				uiHandler.removeCallbacks(countdownTask);
			} else {
				uiHandler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * Mapped id of the linked device, read from prefs before each token request.
	 */
	private String currentVboxMappedId;

	/**
	 * Retry budget for the mapping request: at most 5 runs of retryQueryTask, 10 s apart. onResume
	 * resets the count; a successful reply does not.
	 */
	private int retryCount = 0;
	private static final int MAX_RETRY_COUNT = 5;
	private static final int RETRY_INTERVAL = 10 * 1000;

	/**
	 * True from a leave-message tap until a token or mapping reply arrives. It gates the token
	 * request in mappingListener.
	 */
	private boolean queryingFlag = false;
	/**
	 * vboxVersion comes from onSessionClosed. cachedVersion comes from DeviceSkinManager's cache
	 * for the selected device, and openOpenPlatform prefers it.
	 */
	private String vboxVersion = "", cachedVersion = "";

	private Runnable retryQueryTask = new Runnable() {
		@Override
		public void run() {
			// The attempt is counted before the check, so runs 1 to 5 send a request and later
			// runs do nothing. Each failing request reschedules this task from mappingListener.
			retryCount++;
			if (retryCount <= MAX_RETRY_COUNT) {
				vboxHttpClient.requestMappedIds("1", "1", "", mappingListener);
			}
		}
	};


	private String vboxIdMappedIds, currentVboxId, bindPhone;

	VboxApiClient.ResponseCallback<MappedInfo> mappingListener = new VboxApiClient.ResponseCallback<MappedInfo>() {
		@Override
		public void onSuccess(ResponseWrapper<MappedInfo> response) {
			// Handles two reply shapes. Without mappedInfos, the top-level mappedId is stored as
			// the bind phone, pending retries are cancelled and the session is refreshed. With a
			// list, each pair goes into the map, into prefs keyed by vbox id, and into a string
			// such as "deviceId=a&deviceId=b&" saved for openLeaveMessage. A null payload
			// schedules a retry in 10 s.
			if (response != null && response.respParam != null) {
				List<MappedVboxId> infoList = response.respParam.mappedInfos;
				if (infoList == null) {
					uiHandler.removeCallbacks(retryQueryTask);
					VboxPrefs.getInstance().setVboxBindPhone(response.respParam.mappedId);
					CloudCommandManager.getInstance().refreshSession();
				} else {
					StringBuffer vboxIds = new StringBuffer();
					for (int i = 0; i < infoList.size(); i++) {
						MappedVboxId vboxId = infoList.get(i);
						mappedVboxIds.put(vboxId.vboxId, vboxId.mappedId);
						vboxIds.append("deviceId=").append(vboxId.mappedId).append("&");
						VboxPrefs.getInstance().putPreference(vboxId.vboxId, vboxId.mappedId);

					}
					VboxPrefs.getInstance().setVboxIdMappedId(vboxIds.toString());
					LogUtil.debug("", " 请求到的mCacheMappedVboxId = " + mappedVboxIds.toString());
					// A pending leave-message tap continues to the token request once the linked
					// device's mapped id is known.
					if (queryingFlag) {
						currentVboxId = VboxPrefs.getInstance().getNowLinkVboxId();
						currentVboxMappedId = VboxPrefs.getInstance().getPreference(currentVboxId);
						bindPhone = VboxPrefs.getInstance().getVboxBindPhone();
						vboxHttpClient.requestThirdPartyInfo("4", bindPhone, currentVboxMappedId, cacheListener);
					}
				}
			} else {
				uiHandler.removeCallbacks(retryQueryTask);
				uiHandler.postDelayed(retryQueryTask, RETRY_INTERVAL);
			}

		}

		@Override
		public void onResult(ResponseWrapper<MappedInfo> response) {
			// Failure clears the pending tap and schedules a retry. removeCallbacks runs first, so
			// at most one retry is queued.
			queryingFlag = false;
			uiHandler.removeCallbacks(retryQueryTask);
			uiHandler.postDelayed(retryQueryTask, RETRY_INTERVAL);
		}

		@Override
		public void onError(VolleyError volleyError) {
			queryingFlag = false;
			uiHandler.removeCallbacks(retryQueryTask);
			uiHandler.postDelayed(retryQueryTask, RETRY_INTERVAL);
		}
	};


	

	private VboxApiClient.ResponseCallback<TokenInfo> cacheListener = new VboxApiClient.ResponseCallback<TokenInfo>() {
		@Override
		public void onSuccess(ResponseWrapper<TokenInfo> response) {
			// Every outcome dismisses the dialog and clears queryingFlag. A successful reply with
			// a non-empty token opens the leave-message page.
			dismissDialog();
			queryingFlag = false;
			if (response.isSuccess()) {
				String tokenStr = response.respParam.token;
				if (TextUtils.isEmpty(tokenStr)) {
					ToastUtil.showToast("");
				} else {
					openLeaveMessage(tokenStr);
				}
			}
		}

		@Override
		public void onResult(ResponseWrapper<TokenInfo> response) {
			dismissDialog();
			queryingFlag = false;
			// Result replies with a description either show the server message or open the page
			// with an empty token, depending on the code.
			if (response.hasReturnDesc()) {
				if (!response.respBase.code.equals(""))
					ToastUtil.showToast(response.respBase.message);
				else {
					String tokenStr = "";
					openLeaveMessage(tokenStr);
				}
			}
		}

		@Override
		public void onError(VolleyError response) {
			dismissDialog();
			queryingFlag = false;
			ToastUtil.showToast("");
		}
	};
	// 指令通知的查询结果
	VboxApiClient.ResponseCallback<VboxInstrsResponse> commandNoticeListener = new VboxApiClient.ResponseCallback<VboxInstrsResponse>() {
		@Override
		public void onSuccess(ResponseWrapper<VboxInstrsResponse> response) {
			// Click handling on the notice bar is restored first, because showLinkingState removed
			// it. Only the first instruction is examined, and only if its isNew ends with "1".
			enableClicks();
			if (response != null && response.respParam != null && response.respParam.vboxInstrs != null) {
				if (response.respParam.vboxInstrs.size() > 0 && response.respParam.vboxInstrs.get(0).isNew.endsWith("1")) {
					vboxUuid = response.respParam.vboxInstrs.get(0).uuid;
					NoticeItem notice = response.respParam.vboxInstrs.get(0);
					// The title and first detail are joined by ":" when both exist, the first
					// detail is used alone without a title, and the title alone without details.
					// Title T with detail D gives "T:D".
					String noticeText = notice.details != null && notice.details.size() > 0
							? StringUtils.isNotEmpty(notice.title)
									? notice.title + ":" + response.respParam.vboxInstrs.get(0).details.get(0).toString()
									: response.respParam.vboxInstrs.get(0).details.get(0).toString()
							: notice.title;
					commandCancelImage.setVisibility(View.VISIBLE);
					vboxBjLayout.startAnimation(enterAnimation);
					vboxBjText.setGravity(Gravity.LEFT);
					vboxBjLayout.setVisibility(View.VISIBLE);
					vboxBjText.setText(noticeText);
				} else {
					vboxBjLayout.setVisibility(View.GONE);
				}
			} else {
				vboxBjLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onResult(ResponseWrapper<VboxInstrsResponse> response) {
			// Any failed or code-only reply hides the bar.
			vboxBjLayout.setVisibility(View.GONE);
		}

		@Override
		public void onError(VolleyError response) {
			vboxBjLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Mark-read replies need no handling; the bar is already hidden when the request is sent.
	 */
	VboxApiClient.ResponseCallback<TypeTokenHolder> commandCancelListener = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
		@Override
		public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
		}

		@Override
		public void onResult(ResponseWrapper<TypeTokenHolder> response) {
		}

		@Override
		public void onError(VolleyError response) {
		}
	};

	/**
	 * Stores the returned mapped id as the wx mapped id.
	 */
	VboxApiClient.ResponseCallback<MappedInfo> mappedIdListener = new VboxApiClient.ResponseCallback<MappedInfo>() {
		@Override
		public void onSuccess(ResponseWrapper<MappedInfo> response) {
			if (response != null && response.respParam != null) {
				String mappedId = response.respParam.getMappedId();
				LogUtil.debug("", "mappid = " + mappedId);
				VboxPrefs.getInstance().setWxMappid(mappedId);
			}
		}

		@Override
		public void onResult(ResponseWrapper<MappedInfo> response) {
		}

		@Override
		public void onError(VolleyError response) {
		}
	};

	/**
	 * isOpen "0" stores false and opens the call-service screen. Any other value stores true and
	 * opens the address book, so later taps skip this query.
	 */
	VboxApiClient.ResponseCallback<SwitchInfo> addressListener = new VboxApiClient.ResponseCallback<SwitchInfo>() {
		@Override
		public void onSuccess(ResponseWrapper<SwitchInfo> response) {
			if (response.isSuccess()) {
				if (StringUtils.equals("0", response.respParam.isOpen)) {
					VboxPrefs.getInstance().setAfantyCallState(false);
					startActivity(new Intent(getActivity(), OpenCallServiceActivity.class));
				} else {
					VboxPrefs.getInstance().setAfantyCallState(true);
					startActivity(new Intent(getActivity(), AddressBookActivity.class));
				}
			}
		}

		@Override
		public void onResult(ResponseWrapper<SwitchInfo> reponse) {
			if (reponse != null && reponse.respBase != null && reponse.respBase.message != null) {
				ToastUtil.showToast(reponse.respBase.message);
			}
		}

		@Override
		public void onError(VolleyError response) {
			ToastUtil.showToast("");
		}
	};

	/**
	 * Battery icons, indexed 0 to 5 by updatePowerIcon.
	 */
	int[] powerDrawables = { R.drawable.zero_power, R.drawable.one_power, R.drawable.two_power,
			R.drawable.three_power, R.drawable.fouth_power, R.drawable.five_power };

	/**
	 * Frames for sleepFrameTask.
	 */
	int[] sleepDrawables = { R.drawable.sleep1, R.drawable.sleep2, R.drawable.sleep3, R.drawable.sleep4 };

	/**
	 * Writes to every timer text view whatever panel is showing, so the labels stay in step when
	 * panels switch.
	 */
	private void setTimeTexts(String text) {
		youthTimeText.setText(text);
		timeToSleepText.setText(text);
		edifierTimeText.setText(text);
		edifierS2000TimeText.setText(text);
		hlo2TimeText.setText(text);
		a3TimeText.setText(text);
	}

	/**
	 * Appends the linked device id, model, user id and area to the stored help URL. isVbox true
	 * also adds isnew=1 and the current notice uuid. The notice bar is hidden after launch.
	 */
	private void openBackPassword(boolean isVbox) {
		Intent intent = new Intent(getActivity(), BackPasswordActivity.class);
		intent.putExtra("html_url", isVbox ? VboxPrefs.getInstance().getHelpUrl() + ""
				+ VboxPrefs.getInstance().getNowLinkVboxId() + "&publishver=" + DeviceSkinManager.getInstance().getDeviceModel() + "&userid="
				+ VboxPrefs.getInstance().getJdUserId() + "&isnew=1&uuid=" + vboxUuid + "&province="
				+ VboxPrefs.getInstance().getVboxAreaProvince() + "&city=" + VboxPrefs.getInstance().getVboxAreaCity()
				: VboxPrefs.getInstance().getHelpUrl() + ""
				+ VboxPrefs.getInstance().getNowLinkVboxId() + "&publishver=" + DeviceSkinManager.getInstance().getDeviceModel() + "&userid="
				+ VboxPrefs.getInstance().getJdUserId() + "&province="
				+ VboxPrefs.getInstance().getVboxAreaProvince() + "&city=" + VboxPrefs.getInstance().getVboxAreaCity());
		intent.putExtra("html_canback", false);
		startActivity(intent);
		vboxBjLayout.setVisibility(View.GONE);
	}

	/**
	 * Requires the network and a connected device, then a version. cachedVersion wins over the
	 * stored one when present, and digits of at least 300257 open the platform home. When both are
	 * empty, a not-queried toast shows instead.
	 */
	private void openOpenPlatform() {
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(R.string.phone_net_unlinked);
		} else {
			if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			} else {
				String vboxVersion = VboxPrefs.getInstance().getVboxVersion();
				if (StringUtils.isEmpty(vboxVersion) && StringUtils.isEmpty(cachedVersion)) {
					ToastUtil.showToast(R.string.no_qry_vbox_version);
				} else {
					if (StringUtils.isNotEmpty(cachedVersion)) {
						vboxVersion = cachedVersion;
					}
					if (StringUtils.isNotEmpty(vboxVersion)
							&& Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVersion)) >= 300257) {
						startActivity(new Intent(getActivity(), OpenPlatformHomeNewActivity.class));
					} else {
						ToastUtil.showToast(R.string.open_app_tip_low);
					}
				}
			}
		}
	}

	/**
	 * Turns off auto-connect, then opens network setup when no local device is available,
	 * otherwise device discovery with back navigation enabled.
	 */
	private void onAddClicked() {
		CloudCommandManager.getInstance().autoConnect = false;
		if (CloudCommandManager.getInstance().getAvailableLocalDevices().size() < 1) {
			Intent intent = new Intent(getActivity(), YouthLinkNetStart.class);
			startActivity(intent);
		} else {
			CloudCommandManager.getInstance().autoConnect = false;
			Intent intent = new Intent(getActivity(), FindVboxActivity.class);
			intent.putExtra("canback", true);
			startActivity(intent);
		}
	}

	private void openAlarm() {
		AlarmControlActivity.launch(getActivity());
	}

	private void openAbout() {
		startActivity(new Intent(getActivity(), AboutDINGDONGActivity.class));
	}

	/**
	 * Each theme method maps the skin resolved from the device id to one background image, with a
	 * default for unknown skins. Only this method, the Tf, G, H, P and dingdong theme methods also
	 * set themeType, which chooseSleepBackground reads; the rest leave the previous value.
	 */
	private void applyYouthTheme(String model) {
		switch (DeviceSkinManager.getInstance().resolveYouthSkin(model)) {
		case YOUTH_GOLD:
			themeType = DeviceSkin.YOUTH_GOLD;
			mainBgImage.setImageResource(R.drawable.home_vboxyt_gold_t);
			break;
		case YOUTH_BLUE:
			themeType = DeviceSkin.YOUTH_BLUE;
			mainBgImage.setImageResource(R.drawable.home_vboxyt_blue);
			break;
		case YOUTH_ORANGE:
			themeType = DeviceSkin.YOUTH_ORANGE;
			mainBgImage.setImageResource(R.drawable.home_vboxyt_orange);
			break;
		case YOUTH_RED:
			themeType = DeviceSkin.YOUTH_RED;
			mainBgImage.setImageResource(R.drawable.home_vboxyt_red_t);
			break;
		case YOUTH_ROSEGOLD:
			themeType = DeviceSkin.YOUTH_ROSEGOLD;
			mainBgImage.setImageResource(R.drawable.home_vboxyt_rosegold);
			break;
		default:
			themeType = DeviceSkin.YOUTH_GOLD;
			mainBgImage.setImageResource(R.drawable.home_vboxyt_gold_t);
			break;
		}
	}

	private void applyYouthTfTheme(String model) {
		switch (DeviceSkinManager.getInstance().resolveYouthTfSkin(model)) {
		case YOUTH_TF_BLUE:
			themeType = DeviceSkin.YOUTH_TF_BLUE;
			mainBgImage.setImageResource(R.drawable.home_vboxyt_tf_blue);
			break;
		case YOUTH_TH_ORANGE:
			themeType = DeviceSkin.YOUTH_TH_ORANGE;
			mainBgImage.setImageResource(R.drawable.home_vboxyt_tf_orange);
			break;
		default:
			themeType = DeviceSkin.YOUTH_TF_BLUE;
			mainBgImage.setImageResource(R.drawable.home_vboxyt_tf_blue);
			break;
		}
	}

	private void applyPhilipsTheme(String model) {
		switch (DeviceSkinManager.getInstance().resolvePhilipsSkin(model)) {
		case PHILIPS_BLACK:
			themeType = DeviceSkin.PHILIPS_BLACK;
			mainBgImage.setImageResource(R.drawable.home_ol01_black_t);
			break;
		default:
			themeType = DeviceSkin.PHILIPS_BLACK;
			mainBgImage.setImageResource(R.drawable.home_ol01_black_t);
			break;
		}
	}

	private void applyEdifierTheme(String model) {
		switch (DeviceSkinManager.getInstance().resolveEdifierSkin(model)) {
		case EDIFIER_WRITE:
			themeType = DeviceSkin.EDIFIER_WRITE;
			mainBgImage.setImageResource(R.drawable.main_edifier_write);
			break;
		default:
			themeType = DeviceSkin.EDIFIER_WRITE;
			mainBgImage.setImageResource(R.drawable.main_edifier_write);
			break;
		}
	}

	private void applyEdifierS2000Theme(String model) {
		switch (DeviceSkinManager.getInstance().resolveEdifierS2000Skin(model)) {
		case EDIFIER_S2000_BLACK:
			themeType = DeviceSkin.EDIFIER_S2000_BLACK;
			mainBgImage.setImageResource(R.drawable.main_edifier_s2000_black);
			break;
		default:
			themeType = DeviceSkin.EDIFIER_S2000_BLACK;
			mainBgImage.setImageResource(R.drawable.main_edifier_s2000_black);
			break;
		}
	}

	/**
	 * Switches the screen to device: applies its background mode and takes its cached version.
	 * Removing the connection-state listener before adding it keeps it registered only once. The
	 * manager's previous name, id and model are cleared before the new id, name and skin are
	 * stored and connectDevice runs, and the current state is then requested.
	 */
	private void selectDevice(VboxAccountInfo device) {
		String mode = device.mode;
		LogUtil.debug("", "initSelect mode = " + mode);
		refreshMainBackground(mode);
		cachedVersion = DeviceSkinManager.getInstance().cache.get(device.vboxId);
		VboxPrefs.getInstance().setLastStatus("");
		CloudCommandManager.getInstance().removeConnectionStateListener(linkStateCallback);
		CloudCommandManager.getInstance().addConnectionStateListener(linkStateCallback);
		vboxHttpClient.requestVboxInstrs(commandNoticeListener);
		// Power averaging restarts for the new device. lastMode 0 matches neither 6 nor -1, so the
		// next state push always starts or stops the overlay.
		powerSum = 0;
		powerSampleCount = 0;
		powerSamples.clear();
		lastMode = 0;
		CloudCommandManager.getInstance().setLastCommand("");
		CloudCommandManager.getInstance().setVboxName("");
		CloudCommandManager.getInstance().setVboxId("");
		CloudCommandManager.getInstance().setVboxModel("");
		VboxPrefs.getInstance().setNowLinkVboxId(device.vboxId);
		VboxPrefs.getInstance().setLinkVboxName(device.vboxName, false);
		DeviceSkinManager.getInstance().setEntry(device);
		CloudCommandManager.getInstance().setLinkStateListener(linkStateListener);
		CloudCommandManager.getInstance().connectDevice(device.vboxName, device.vboxId,
				VboxPrefs.getInstance().getJdUserId(), false);
		CloudCommandManager.getInstance().requestCurrentVboxState();
		baseTitleNoText.setText(device.nickname);
		// For models M and N without a stored user id, a mapping request with empty ids is sent,
		// and mappingListener handles its reply.
		if ((DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelN())
				&& StringUtils.isEmpty(VboxPrefs.getInstance().getJdUserId())) {
			vboxHttpClient.requestMappedIds("1", "1", "", mappingListener);
		}
	}

	/**
	 * Hides every frame, the main image and both sleep images, then shows one frame for a
	 * recognized mode and saves that mode. Any other value shows the normal frame with the main
	 * image and the plain sleep image and saves NORMAL, so the theme image shows only in normal
	 * mode.
	 */
	private void refreshMainBackground(String model) {
		LogUtil.debug("", "refreshMainBj modeparam = " + model);
		normalFrameImage.setVisibility(View.GONE);
		juxingFrameImage.setVisibility(View.GONE);
		malaoshiFrameImage.setVisibility(View.GONE);
		zhaotianyuFrameImage.setVisibility(View.GONE);
		zhouzhengnanFrameImage.setVisibility(View.GONE);
		mengyeFrameImage.setVisibility(View.GONE);
		mainBgImage.setVisibility(View.INVISIBLE);
		sleepImage.setVisibility(View.GONE);
		sleepImageMrzz.setVisibility(View.GONE);
		if (StringUtils.equals(model, "JUXING")) {
			juxingFrameImage.setVisibility(View.VISIBLE);
			sleepImageMrzz.setVisibility(View.VISIBLE);
			VboxPrefs.getInstance().setMainMode("JUXING");
		} else if (StringUtils.equals(model, "MALAOSHI")) {
			malaoshiFrameImage.setVisibility(View.VISIBLE);
			sleepImageMrzz.setVisibility(View.VISIBLE);
			VboxPrefs.getInstance().setMainMode("MALAOSHI");
		} else if (StringUtils.equals(model, "")) {
			zhaotianyuFrameImage.setVisibility(View.VISIBLE);
			sleepImageMrzz.setVisibility(View.VISIBLE);
			VboxPrefs.getInstance().setMainMode("");
		} else if (StringUtils.equals(model, "ZHOUZHENGNAN")) {
			zhouzhengnanFrameImage.setVisibility(View.VISIBLE);
			sleepImageMrzz.setVisibility(View.VISIBLE);
			VboxPrefs.getInstance().setMainMode("ZHOUZHENGNAN");
		} else if (StringUtils.equals(model, "MENGYE")) {
			mengyeFrameImage.setVisibility(View.VISIBLE);
			sleepImageMrzz.setVisibility(View.VISIBLE);
			VboxPrefs.getInstance().setMainMode("MENGYE");
		} else {
			normalFrameImage.setVisibility(View.VISIBLE);
			VboxPrefs.getInstance().setMainMode("NORMAL");
			mainBgImage.setVisibility(View.VISIBLE);
			sleepImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Registers the command and skin listeners before the first requests so early pushes reach
	 * this fragment, then fetches the device list and the account info. Also creates the device
	 * list and sets the default theme.
	 */
	private void initListeners() {
		CloudCommandManager.getInstance().addListener(cloudCommandListener);
		CloudCommandManager.getInstance().requestCurrentVboxState();
		CloudCommandManager.getInstance().ensureConnected();
		DeviceSkinManager.getInstance().addListener(modelListener);
		app.setRefreshListener(this);
		vboxHttpClient = new VboxApiClient();
		vboxHttpClient.requestDetailList(deviceListListener);
		deviceList = new ArrayList<VboxAccountInfo>();
		themeType = DeviceSkin.DINGDONG_BLACK;
		vboxHttpClient.requestAccountInfo(vipQueryListener);
	}

	/**
	 * "Yes" sends users with a stored phone number to activation and everyone else to binding.
	 */
	private void showXwInitDialog() {
		TipDialog tipDialog = new TipDialog(getActivity());
		tipDialog.setListener(new TipDialog.TipListener() {
			@Override
			public void onYes() {
				UserInfo userInfo = JsonUtils.fromJson(VboxPrefs.getInstance().getQqInfo(),UserInfo.class);
				if(null != userInfo && StringUtils.isNotEmpty(userInfo.phoneNumber)) {
					Intent intent = new Intent(getActivity(), XwActivationActivity.class);
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(), XwBindActivity.class);
					startActivity(intent);
				}
			}

			@Override
			public void onNo() {

			}
		});
		// The dialog is skipped when the activity is finishing, and its content is set after show.
		if (!getActivity().isFinishing()) {
			tipDialog.show();
			tipDialog.setCanceledOnTouchOutside(false);
			tipDialog.setContent(getString(R.string.xw_init_tip), getString(R.string.xw_init_yes),
					getString(R.string.xw_init_no));
		}
	}

	private Animation sleepEnterAnimation;
	private Animation sleepExitAnimation;

	/**
	 * Finds the top-level views and wires their clicks. The notice bar's enter animation starts at
	 * once, and showLinkingState later fills the bar.
	 */
	private void bindViews() {
		mainBgImage = (ImageView) rootView.findViewById(R.id.vbox_main_layout);
		paopaoTitleLayout = (LinearLayout) rootView.findViewById(R.id.paopao_title);
		paopaoTitleLayout.setOnClickListener(this);
		paopaoLayout = (LinearLayout) rootView.findViewById(R.id.vbox_paopao);

		afantyCallLayout = (RelativeLayout) rootView.findViewById(R.id.afanty_call);
		afantyCallLayout.setOnClickListener(this);

		baseTitleChangeText = ((TextView) rootView.findViewById(R.id.base_title_change));
		titleAddImage = ((ImageView) rootView.findViewById(R.id.base_title_add));
		baseTitleChangeText.setOnClickListener(this);
		titleAddImage.setOnClickListener(this);

		baseTitleNoText = ((TextView) rootView.findViewById(R.id.base_title_no));

		sleepVboxLayout = (RelativeLayout) rootView.findViewById(R.id.vbox_vbox_sleep);
		sleepLayout = (LinearLayout) rootView.findViewById(R.id.vbox_sleep_layout);
		sleepVboxText = (TextView) rootView.findViewById(R.id.sleep_vbox_text);
		sleepZImage = (ImageView) rootView.findViewById(R.id.sleep_z_img);
		sleepBgImage = (ImageView) rootView.findViewById(R.id.sleep_vbox_bg);
		sleepVboxLayout.setOnClickListener(this);
		sleepLayout.setOnClickListener(this);
		sleepVboxText.setOnClickListener(this);
		sleepZImage.setOnClickListener(this);
		sleepBgImage.setOnClickListener(this);

		sleepBlearImage = (ImageView) rootView.findViewById(R.id.vbox_sleep_blear);
		sleepBlearMatte = (ImageView) rootView.findViewById(R.id.sleep_blear_matte);

        // The drawee starts on a bundled drawable referenced through a res URI until playSleepBlur
        // replaces it with the blurred bitmap.
        sleepBlearDrawee = (SimpleDraweeView) rootView.findViewById(R.id.vbox_sleep_blear_drawee);
        sleepBlearDrawee.setImageURI(new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.miband_pop_icon))
                .build());


		netAgainText = ((TextView) rootView.findViewById(R.id.vbox_vbox_net_again));
		netAgainText.setText(Html.fromHtml("" + getString(R.string.link_net) + ""));
		netAgainText.setOnClickListener(this);

		unlinkLayout = (LinearLayout) rootView.findViewById(R.id.vbox_vbox_unlink_layout);
		phoneNetLayout = (LinearLayout) rootView.findViewById(R.id.phone_net_layout);
		unConnectLayout = (RelativeLayout) rootView.findViewById(R.id.un_connect);
		powerImage = (ImageView) rootView.findViewById(R.id.vbox_power_img);
		powerPercentView = (PowerPercentView) rootView.findViewById(R.id.vbox_power_percent);
		// Scale for the percent view relative to a 1080-pixel reference. A first getScreenSize
		// value of 720 gives 1.5.
		float mScaleSacle = 1080.0f / PhoneUtils.getScreenSize(getActivity())[0];
		powerPercentView.setScaleSize(mScaleSacle);
		powerLayout = (RelativeLayout) rootView.findViewById(R.id.vbox_vbox_power);

		vboxBjLayout = (RelativeLayout) rootView.findViewById(R.id.vbox_bj);
		exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.command_exit_anim);
		enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.command_enter_anim);
		// The enter animation also plays whenever commandNoticeListener shows a new notice.
		vboxBjLayout.startAnimation(enterAnimation);
		commandCancelImage = (ImageView) rootView.findViewById(R.id.command_cancel);
		commandCancelImage.setOnClickListener(this);
		vboxBjText = (TextView) rootView.findViewById(R.id.vbox_bj_text);
		vboxBjLayout.setOnClickListener(this);

		normalFrameImage = (ImageView) rootView.findViewById(R.id.frame_normal);
		juxingFrameImage = (ImageView) rootView.findViewById(R.id.frame_ming_juxing);
		malaoshiFrameImage = (ImageView) rootView.findViewById(R.id.frame_ming_malaoshi);
		zhaotianyuFrameImage = (ImageView) rootView.findViewById(R.id.frame_ming_zhaotianyu);
		zhouzhengnanFrameImage = (ImageView) rootView.findViewById(R.id.frame_ming_zhouzhengnan);
		mengyeFrameImage = (ImageView) rootView.findViewById(R.id.frame_ming_mengye);
		sleepImage = (ImageView) rootView.findViewById(R.id.vbox_vbox_sleep_image);
		sleepImageMrzz = (ImageView) rootView.findViewById(R.id.vbox_vbox_sleep_image_mrzz);
		// Starts in normal mode with the main image invisible; refreshDeviceMode makes it visible
		// after the first layout.
		normalFrameImage.setVisibility(View.VISIBLE);
		mainBgImage.setVisibility(View.INVISIBLE);

		xwNoLayout = (RelativeLayout) rootView.findViewById(R.id.xw_action_no_layout);
		xwNoLayout.setOnClickListener(this);
		xwYesLayout = (RelativeLayout) rootView.findViewById(R.id.xw_action_yes_layout);
		xwYesLayout.setOnClickListener(this);
		xwYesLayout.setVisibility(View.GONE);
		xwNoLayout.setVisibility(View.GONE);
		nicknameNoText = (TextView) rootView.findViewById(R.id.wx_action_nickname_no);
		nicknameText = (TextView) rootView.findViewById(R.id.wx_action_nickname);
		// Must run after mainBgImage and paopaoTitleLayout are bound, because the layout listener
		// measures them.
		setupLayoutListener();
		bindFunctionLayouts();
	}

	/**
	 * Applies the model code saved in VboxPrefs after the first layout, with the same
	 * code-to-layout pairs as onSkinChanged plus codes A and B. An unmatched code changes no
	 * panel. mainBgImage is made visible at the end whatever the background mode.
	 */
	private void refreshDeviceMode() {
		String currentModel = VboxPrefs.getInstance().getModelCode();
		currentModeCode = currentModel;
		if (DeviceSkinManager.getInstance().matchesCodeA(currentModeCode)) {
			showTimedOffLayout();
			applyYouthTheme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeC(currentModeCode)) {
			stopSleepAnimation();
			showTimedOffLayout();
			applyYouthTfTheme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeB(currentModeCode)) {
			showAutoShutoffLayout();
			applyDingdongTheme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeG(currentModeCode)) {
			showYouthLayout();
			applyPhilipsTheme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeH(currentModeCode)) {
			showDeviceLayout();
			applyEdifierTheme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeP(currentModeCode)) {
			showEdifierS2000Layout();
			applyEdifierS2000Theme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeI(currentModeCode)) {
			showTimedLayout();
			applyDingdongTheme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(compactPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeE(currentModeCode)) {
			showSonyLayout();
			applyHl01Theme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeF(currentModeCode)) {
			showWriteLayout();
			applyHl02Theme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeJ(currentModeCode)) {
			stopSleepAnimation();
			showTimedOffLayout();
			applyCl01Theme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeK(currentModeCode)) {
			stopSleepAnimation();
			showAutoShutoffLayoutB();
			applyA3Theme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeO(currentModeCode)) {
			stopSleepAnimation();
			showAutoStopLayout();
			applySonyTheme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeL(currentModeCode)) {
			stopSleepAnimation();
			showAutoShutoffLayout();
			applyBatmanTheme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(fullPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeM(currentModeCode)) {
			// 阿凡提
			stopSleepAnimation();
			showAlarmLayout();
			applyAfantyTheme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(compactPaopaoHeight);
		} else if (DeviceSkinManager.getInstance().matchesCodeN(currentModeCode)) {
			stopSleepAnimation();
			showTimedLayoutB();
			applyXinchengTheme(VboxPrefs.getInstance().getNowLinkVboxId());
			setPaopaoHeight(compactPaopaoHeight);
		}
		mainBgImage.setVisibility(View.VISIBLE);
	}

	/**
	 * One-shot listener: it removes itself on the first pass, using the older method name below
	 * API 16, then measures mainBgImage, copies its height to vbox_bg_layout and computes the
	 * panel heights.
	 */
	private void setupLayoutListener() {
		mainBgImage.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					@SuppressLint("NewApi")
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT < 16) {
							mainBgImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							mainBgImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						measureVboxUpperBgHeight = mainBgImage.getHeight();
						measureVboxUpperBgWidth = mainBgImage.getWidth();
						LogUtil.debug("","measureVboxUpperBgHeight = " + measureVboxUpperBgHeight + ":"
								+ measureVboxUpperBgWidth);
						rootView.findViewById(R.id.vbox_bg_layout).getLayoutParams().height = mainBgImage
								.getHeight();
						int statusBarHeight;
						int sh = ScreenUtils.getScreenHeight();
						statusBarHeight = (int) getResources().getDimension(R.dimen.my_hegth);
						int phoneStatusHeight = getStatusBarHeight();
						// Compact height is the screen height minus the background height, title
						// height, my_hegth dimension and status bar. For example, 1920 - 800 - 100
						// - 150 - 60 gives 810, with a full height of 910. Full is computed before
						// the floor below, so raising compact does not raise it.
						compactPaopaoHeight = sh - measureVboxUpperBgHeight - paopaoTitleLayout.getHeight()
								- statusBarHeight - phoneStatusHeight;
						fullPaopaoHeight = compactPaopaoHeight + paopaoTitleLayout.getHeight();

						int temp = PhoneUtils.dipToPx(getActivity(), 180.0f);

						// Floor at 180 dp; at a density of 3 that is 540 px, so a computed 400
						// becomes 540.
						compactPaopaoHeight = compactPaopaoHeight > temp ? compactPaopaoHeight
								: temp;
						// Heights are known only now, so the stored model is applied and the
						// linking notice is shown.
						refreshDeviceMode();
						showLinkingState();
					}
				});
	}

	/**
	 * Shows a centered linking notice and removes clicks from the bar and the cancel icon.
	 * commandNoticeListener.onSuccess restores them through enableClicks.
	 */
	private void showLinkingState() {
		hideLinkedView();
		vboxBjLayout.clearAnimation();
		commandCancelImage.setOnClickListener(null);
		commandCancelImage.setVisibility(View.GONE);
		vboxBjText.setGravity(Gravity.CENTER_HORIZONTAL);
		vboxBjText.setText(getStringOrEmpty(R.string.vbox_linking));
		vboxBjLayout.setOnClickListener(null);
		vboxBjLayout.setVisibility(View.VISIBLE);
	}

	private void enableClicks() {
		commandCancelImage.setOnClickListener(this);
		vboxBjLayout.setOnClickListener(this);
	}

	/**
	 * The cast requires the panel's parent to be a LinearLayout.
	 */
	private void setPaopaoHeight(int paopaoHeight) {
		LinearLayout.LayoutParams paopaoParams = (LinearLayout.LayoutParams) paopaoLayout.getLayoutParams();
		paopaoParams.height = paopaoHeight;
		paopaoLayout.setLayoutParams(paopaoParams);
	}

	/**
	 * Returns 0 when reflection fails. Nothing is cached then, so the next call tries again.
	 * setupLayoutListener subtracts the result from the panel height.
	 */
	private int getStatusBarHeight() {
		// 优先使用缓存的状态栏高度，没有时通过反射读取并缓存
		int statusBarHeight = VboxPrefs.getInstance().getPhoneStateHeight();
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = getResources().getDimensionPixelSize(x);
				VboxPrefs.getInstance().setPhoneStateHeight(statusBarHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * All skins' panels are looked up inside paopaoLayout and bound once. The layout methods later
	 * toggle their visibility.
	 */
	private void bindFunctionLayouts() {
		// 叮咚
		dingdongFunctionLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_function_dingdong));
		myHelperCommandLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.my_helper_command));
		myHelperCommandLayout.setOnClickListener(this);
		alarmLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_alarm));
		alarmLayout.setOnClickListener(this);
		timeToSleepLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_timetosleep);
		timeToSleepLayout.setOnClickListener(this);
		timeToSleepText = ((TextView) paopaoLayout.findViewById(R.id.vbox_timetosleep_tv));
		settingLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_setting));
		settingLayout.setOnClickListener(this);
		paopaoLayout.findViewById(R.id.vbox_vbox_remind).setOnClickListener(this);
		smartLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_smart));
		smartLayout.setOnClickListener(this);
		openLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_open));
		openLayout.setOnClickListener(this);
		// 阿凡提独有功能
		afantyFeaturesLayout = (LinearLayout) paopaoLayout.findViewById(R.id.ll_afanty_unique_features);
		voiceprintAfantyLayout = (LinearLayout) paopaoLayout.findViewById(R.id.voiceprint_afanty);
		voiceprintAfantyLayout.setOnClickListener(this);
		callPhoneAfantyLayout = (LinearLayout) paopaoLayout.findViewById(R.id.call_phone_afanty);
		callPhoneAfantyLayout.setOnClickListener(this);
		leaveMessageAfantyLayout = (LinearLayout) paopaoLayout.findViewById(R.id.leave_message_afanty);
		leaveMessageAfantyLayout.setOnClickListener(this);

		// JBL
		jblFunctionLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_function_jbl));
		jblHelperLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.my_helper_command_jbl));
		jblHelperLayout.setOnClickListener(this);
		jblSettingLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_setting_jbl));
		jblSettingLayout.setOnClickListener(this);
		jblAlarmLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_alarm_jbl));
		jblAlarmLayout.setOnClickListener(this);
		jblSmartLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_smart_jbl));
		jblSmartLayout.setOnClickListener(this);
		jblNewHelpLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_newhelp_jbl));
		jblNewHelpLayout.setOnClickListener(this);
		// Youth
		youthFunctionLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_function_youth));
		youthHelperLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.my_helper_command_youth));
		youthHelperLayout.setOnClickListener(this);
		youthSettingLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_setting_youth));
		youthSettingLayout.setOnClickListener(this);
		youthSmartLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_smart_youth));
		youthSmartLayout.setOnClickListener(this);
		youthTimeToSleepLayout = ((LinearLayout) paopaoLayout
				.findViewById(R.id.vbox_vbox_timetosleep_youth));
		youthTimeToSleepLayout.setOnClickListener(this);
		youthAlarmLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_alarm_youth));
		youthAlarmLayout.setOnClickListener(this);
		youthServiceLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_service_youth));
		youthServiceLayout.setOnClickListener(this);
		
		youthTimeText = ((TextView) paopaoLayout.findViewById(R.id.vbox_timetosleep_tv_youth));

		// HL02
		hl02FunctionLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_function_hl02));
		hl02HelperLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.my_helper_command_hl02));
		hl02HelperLayout.setOnClickListener(this);
		hl02SettingLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_setting_hl02));
		hl02SettingLayout.setOnClickListener(this);
		hl02SmartLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_smart_hl02));
		hl02SmartLayout.setOnClickListener(this);
		hl02AlarmLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_alarm_hl02));
		hl02AlarmLayout.setOnClickListener(this);
		hl02TimeToSleepLayout = ((LinearLayout) paopaoLayout
				.findViewById(R.id.vbox_vbox_timetosleep_hlo2));
		hl02TimeToSleepLayout.setOnClickListener(this);
		hlo2TimeText= ((TextView) paopaoLayout.findViewById(R.id.vbox_timetosleep_tv_hlo2));
		hl02NewHelpLayout = ((LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_newhelp_hl02));
		hl02NewHelpLayout.setOnClickListener(this);

		// 漫步者
		edifierFunctionLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_function_edifier);
		edifierAlarmLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_alarm_edifier);
		edifierAlarmLayout.setOnClickListener(this);
		edifierTimeToSleepLayout = (LinearLayout) paopaoLayout
				.findViewById(R.id.vbox_vbox_timetosleep_edifier);
		edifierTimeToSleepLayout.setOnClickListener(this);
		edifierSettingLayout = (LinearLayout) paopaoLayout
				.findViewById(R.id.vbox_vbox_setting_edifier);
		edifierSettingLayout.setOnClickListener(this);
		edifierTimeText=((TextView) paopaoLayout.findViewById(R.id.vbox_timetosleep_tv_edifier));

		// 漫步者S2000
		edifierS2000FunctionLayout = (LinearLayout) paopaoLayout
				.findViewById(R.id.vbox_function_edifier_s2000);
		edifierS2000CommandLayout = (LinearLayout) paopaoLayout
				.findViewById(R.id.vbox_vbox_command_edifier_s2000);
		edifierS2000TimeSleepLayout = (LinearLayout) paopaoLayout
				.findViewById(R.id.vbox_vbox_time_sleep_edifier_s2000);
		edifierS2000SettingLayout = (LinearLayout) paopaoLayout
				.findViewById(R.id.vbox_vbox_setting_edifier_s2000);
		edifierS2000NewHelpLayout = (LinearLayout) paopaoLayout
				.findViewById(R.id.vbox_vbox_newhelp_edifier_s2000);
		edifierS2000TimeText=((TextView) paopaoLayout.findViewById(R.id.vbox_vbox_time_sleep_edifier_s2000_tv));
		edifierS2000CommandLayout.setOnClickListener(this);
		edifierS2000TimeSleepLayout.setOnClickListener(this);
		edifierS2000SettingLayout.setOnClickListener(this);
		edifierS2000NewHelpLayout.setOnClickListener(this);

		// A3布局
		a3FunctionLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_function_a3);
		a3AlarmLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_alarm_a3);
		a3AlarmLayout.setOnClickListener(this);
		a3NewHelpLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_newhelp_a3);
		a3NewHelpLayout.setOnClickListener(this);
		a3HelperLayout = (LinearLayout) paopaoLayout.findViewById(R.id.my_helper_command_a3);
		a3HelperLayout.setOnClickListener(this);
		a3SettingLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_setting_a3);
		a3SettingLayout.setOnClickListener(this);
		a3SmartLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_smart_a3);
		a3SmartLayout.setOnClickListener(this);
		a3TimeToSleepLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_timetosleep_a3);
		a3TimeToSleepLayout.setOnClickListener(this);
		a3TimeText =((TextView) paopaoLayout.findViewById(R.id.vbox_timetosleep_tv_a3));

		// 新橙布局
		xinchengFunctionLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_function_xincheng);
		xinchengFunctionLayout.setOnClickListener(this);
		smartConversionLayout = (LinearLayout) paopaoLayout.findViewById(R.id.smart_conversion);
		smartConversionLayout.setOnClickListener(this);
		xinchengCallPhoneLayout = (LinearLayout) paopaoLayout.findViewById(R.id.call_phone_xincheng);
		xinchengCallPhoneLayout.setOnClickListener(this);
		xinchengLeaveMessageLayout = (LinearLayout) paopaoLayout.findViewById(R.id.leave_message_xincheng);
		xinchengLeaveMessageLayout.setOnClickListener(this);
		xinchengHelperLayout = (LinearLayout) paopaoLayout.findViewById(R.id.my_helper_command_xincheng);
		xinchengHelperLayout.setOnClickListener(this);
		xinchengOpenLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_open_xincheng);
		xinchengOpenLayout.setOnClickListener(this);
		xinchengSmartLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_smart_xincheng);
		xinchengSmartLayout.setOnClickListener(this);
		xinchengTimeToSleepLayout = (LinearLayout) paopaoLayout
				.findViewById(R.id.vbox_vbox_timetosleep_xincheng);
		xinchengTimeToSleepLayout.setOnClickListener(this);
		xinchengAlarmLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_alarm_xincheng);
		xinchengAlarmLayout.setOnClickListener(this);
		xinchengSettingLayout = (LinearLayout) paopaoLayout.findViewById(R.id.vbox_vbox_setting_xincheng);
		xinchengSettingLayout.setOnClickListener(this);
	}

	private int powerSum = 0;
	private int powerSampleCount = 0;
	private List<Integer> powerSamples = new ArrayList<Integer>();

	/**
	 * A negative powerPercent means the percentage must be derived from voltage; any other value
	 * is shown directly.
	 */
	private void updatePowerPercent(PlayerState state) {
		if (state.powerPercent < 0) {
			// 取最近 50 次电压的平均值计算电量
			powerSum += state.powerVoltage;
			int averageVolume;
			// Rolling average of the last 50 voltages. Below 50 samples it is the sum divided by
			// the samples so far; after that, slot count % 50 holds the oldest sample and is
			// replaced. The 51st sample replaces slot 0, and the average becomes the sum of 50
			// divided by 50.
			if (powerSampleCount < 50) {
				averageVolume = powerSum / (powerSampleCount + 1);
				powerSamples.add(state.powerVoltage);
			} else {
				int index = powerSampleCount % 50;
				powerSum -= powerSamples.get(index);
				powerSamples.set(index, state.powerVoltage);
				averageVolume = powerSum / 50;
			}

			powerSampleCount++;
			// The count and the sum are reset together just below Integer.MAX_VALUE.
			if (powerSampleCount > Integer.MAX_VALUE - 2) {
				powerSampleCount = 0;
				powerSum = 0;
			}

			int percentage;
			// powerStatus 0 shows 100, any other status with a voltage above 4150 shows 99, and
			// otherwise getVolumePercent maps the average.
			if (state.powerStatus == 0) {
				percentage = 100;
			} else if (state.powerStatus != 0 && state.powerVoltage > 4150) {
				percentage = 99;
			} else {
				percentage = com.iflytek.vbox.android.util.StringUtils.getVolumePercent(averageVolume);
			}
			powerPercentView.setPercent(percentage);
			powerPercentView.setContentDescription("" + percentage);
			updatePowerIcon(percentage);
		} else {
			powerPercentView.setPercent(state.powerPercent);
			powerPercentView.setContentDescription("" + state.powerPercent);
			updatePowerIcon(state.powerPercent);
		}
	}

	/**
	 * Index is percentage / 20, capped at 5: 100 gives 5, 99 gives 4, 45 gives 2 and 10 gives 0.
	 */
	private void updatePowerIcon(int percentage) {
		int pos = percentage / 20;
		pos = pos > 5 ? 5 : pos;
		powerImage.setImageResource(powerDrawables[pos]);
	}

	/**
	 * The enter animation is loaded once and reused. Ends by starting the frame loop and setting
	 * lastMode to 6.
	 */
	private void startSleepAnimation() {
		try {
			if (null == sleepEnterAnimation) {
				sleepEnterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.sleep_enter);
				LinearInterpolator lir = new LinearInterpolator();
				sleepEnterAnimation.setInterpolator(lir);
			}
			sleepBlearMatte.setVisibility(View.VISIBLE);
			sleepBlearDrawee.setVisibility(View.VISIBLE);
			// playSleepBlur hides sleepLayout, so the visibility check below always passes and the
			// enter animation replays on each start.
			chooseSleepBackground();
			if (sleepLayout.getVisibility() != View.VISIBLE) {
				sleepBlearImage.setVisibility(View.VISIBLE);
				sleepLayout.setVisibility(View.VISIBLE);
				sleepLayout.startAnimation(sleepEnterAnimation);
			}
			sleepActive = true;
			uiHandler.removeCallbacks(sleepFrameTask);
			uiHandler.post(sleepFrameTask);
			sleepFrameIndex = 0;
			lastMode = 6;
		} catch (Exception e) {
		}
	}


    /**
     * Maps themeType to a cache name and passes it to playSleepBlur.
     */
    private void chooseSleepBackground(){
		switch (themeType){
			case DINGDONG_BLACK:
				playSleepBlur("vbox_black_cache");
				break;
			case DINGDONG_RED:
				playSleepBlur("vbox_red_cache");
				break;
			case DINGDONG_PURPLE:
				playSleepBlur("vbox_purple_cache");
				break;
			case DINGDONG_WHITE:
				playSleepBlur("vbox_white_cache");
				break;
			case EDIFIER_S2000_BLACK:
				playSleepBlur("vbox_edifier_2000_write_cache");
				break;
			case EDIFIER_WRITE:
				playSleepBlur("vbox_edifier_write_cache");
				break;
			default:
				playSleepBlur("");
				break;
		}
	}

	/**
	 * Captures vbox_bg_layout_blur at the measured background size, blurs it with radius 30 and
	 * shows the result in the drawee.
	 */
	private void playSleepBlur(String resultId){
		new BlurPostprocessor(getActivity(), 25);
        final RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.vbox_bg_layout_blur);
        if (sleepLayout.getVisibility() == View.VISIBLE) {
			sleepLayout.setVisibility(View.GONE);
		}

		blurBitmap = BlurPostprocessor.blur(captureView(relativeLayout, measureVboxUpperBgWidth, measureVboxUpperBgHeight), 30);
        sleepBlearDrawee.setImageBitmap(blurBitmap);
	}

    /**
     * Renders the view off-screen through its drawing cache at exactly the given size and copies
     * the cache into a new bitmap. Returns null for a null view or a null cache.
     */
    @SuppressLint("NewApi")
    private Bitmap captureView(View dictView, int targetWidth, int targetHeight){
        Bitmap destBitmap = null;
        boolean isBuildingCache = true;
        if (dictView != null) {
            dictView.clearFocus();
            dictView.setPressed(false);
            // The original cache flag, cache background color and alpha are saved so they can be
            // restored after the copy. Alpha is forced to 1 so the snapshot is fully opaque.
            isBuildingCache = dictView.willNotCacheDrawing();
            dictView.setWillNotCacheDrawing(false);
            int color = dictView.getDrawingCacheBackgroundColor();
            dictView.setDrawingCacheBackgroundColor(0);
            float alpha = dictView.getAlpha();
            dictView.setAlpha(1.0f);
            // A nonzero cache background color means an existing cache was built with it, so that
            // cache is destroyed before the new one is built.
            if (color != 0) {
                dictView.destroyDrawingCache();
            }
            dictView.measure(
                    View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY));
            dictView.layout(0, 0, targetWidth, targetHeight);
            dictView.buildDrawingCache();
            Bitmap cacheBitmap = dictView.getDrawingCache();
            if (cacheBitmap != null) {
                destBitmap = Bitmap.createBitmap(cacheBitmap);
                dictView.setAlpha(alpha);
                dictView.destroyDrawingCache();
                dictView.setWillNotCacheDrawing(isBuildingCache);
                dictView.setDrawingCacheBackgroundColor(color);
            }
        }
        return destBitmap;
    }

	/**
	 * Mirrors startSleepAnimation: the exit animation plays only if the overlay was visible. It
	 * then hides the blur views, stops the frame loop and sets lastMode to -1.
	 */
	private void stopSleepAnimation() {
		try {
			if (null == sleepExitAnimation) {
				sleepExitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.sleep_exit);
				LinearInterpolator lir = new LinearInterpolator();
				sleepExitAnimation.setInterpolator(lir);
			}

			if (sleepLayout.getVisibility() == View.VISIBLE) {
				sleepBlearImage.setVisibility(View.GONE);
				sleepLayout.setVisibility(View.GONE);
				sleepLayout.startAnimation(sleepExitAnimation);
			}
			sleepBlearMatte.setVisibility(View.GONE);
			sleepBlearDrawee.setVisibility(View.GONE);
			sleepActive = false;
			sleepBgImage.clearAnimation();
			uiHandler.removeCallbacks(sleepFrameTask);
			lastMode = -1;
		} catch (Exception e) {
		}
	}

	/**
	 * Also sets themeType, which chooses the cache name in chooseSleepBackground.
	 */
	private void applyDingdongTheme(String model) {
		switch (DeviceSkinManager.getInstance().resolveDingdongSkin(model)) {
		case DINGDONG_BLACK:
			themeType = DeviceSkin.DINGDONG_BLACK;
			mainBgImage.setImageResource(R.drawable.home_vbox_black_t);
			break;
		case DINGDONG_PURPLE:
			themeType = DeviceSkin.DINGDONG_PURPLE;
			mainBgImage.setImageResource(R.drawable.home_vbox_purple_t);
			break;
		case DINGDONG_RED:
			themeType = DeviceSkin.DINGDONG_RED;
			mainBgImage.setImageResource(R.drawable.home_vbox_red_t);
			break;
		case DINGDONG_WHITE:
			themeType = DeviceSkin.DINGDONG_WHITE;
			mainBgImage.setImageResource(R.drawable.home_vbox_white_t);
			break;
		default:
			themeType = DeviceSkin.DINGDONG_BLACK;
			mainBgImage.setImageResource(R.drawable.home_vbox_black_t);
			break;
		}
	}

	/**
	 * Only picks the image; themeType keeps its previous value.
	 */
	private void applyHl01Theme(String model) {
		switch (DeviceSkinManager.getInstance().resolveHl01Skin(model)) {
		case HL01_RED:
			mainBgImage.setImageResource(R.drawable.main_hl01_red);
			break;
		case HL01_BLUE:
			mainBgImage.setImageResource(R.drawable.main_hl01_blue);
			break;
		case HL01_BLACK:
			mainBgImage.setImageResource(R.drawable.main_hl01_black);
			break;
		default:
			mainBgImage.setImageResource(R.drawable.main_hl01_red);
			break;
		}
	}

	private void applyHl02Theme(String model) {
		switch (DeviceSkinManager.getInstance().resolveHl02Skin(model)) {
		case HL02_WRITE:
			mainBgImage.setImageResource(R.drawable.main_hl02_write);
			break;
		default:
			mainBgImage.setImageResource(R.drawable.main_hl02_write);
			break;
		}
	}

	private void applyCl01Theme(String model) {
		switch (DeviceSkinManager.getInstance().resolveCl01Skin(model)) {
		case CL01_RED:
			mainBgImage.setImageResource(R.drawable.main_cl01_red);
			break;
		default:
			mainBgImage.setImageResource(R.drawable.main_cl01_red);
			break;
		}
	}

	private void applyA3Theme(String model) {
		switch (DeviceSkinManager.getInstance().resolveA3Skin(model)) {
		case A3_BLACK:
			mainBgImage.setImageResource(R.drawable.main_a100_black);
			break;
		default:
			mainBgImage.setImageResource(R.drawable.main_a100_black);
			break;
		}
	}

	private void applySonyTheme(String model) {
		switch (DeviceSkinManager.getInstance().resolveSonySkin(model)) {
		case SONY_BLACK:
			mainBgImage.setImageResource(R.drawable.main_sony_black);
			break;
		case SONY_RED:
			mainBgImage.setImageResource(R.drawable.main_sony_red);
			break;
		case SONY_WRITE:
			mainBgImage.setImageResource(R.drawable.main_sony_write);
			break;
		default:
			mainBgImage.setImageResource(R.drawable.main_sony_black);
			break;
		}
	}

	private void applyBatmanTheme(String model) {
		switch (DeviceSkinManager.getInstance().resolveBatmanSkin(model)) {
		case BATMAN_BLACK:
			mainBgImage.setImageResource(R.drawable.main_batman_black);
			break;
		case BATMAN_WHITE:
			mainBgImage.setImageResource(R.drawable.main_batman_white);
			break;
		case BATMAN_RED:
			mainBgImage.setImageResource(R.drawable.main_batman_red);
			break;
		case BATMAN_BLUE:
			mainBgImage.setImageResource(R.drawable.main_batman_blue);
			break;
		default:
			mainBgImage.setImageResource(R.drawable.main_batman_black);
			break;
		}
	}

	private void applyAfantyTheme(String model) {
		switch (DeviceSkinManager.getInstance().resolveAfantySkin(model)) {
		case AFANTY_GRAY:
			mainBgImage.setImageResource(R.drawable.main_afanty_write);
			break;
		case AFANTY_BLUE:
			mainBgImage.setImageResource(R.drawable.main_afanty_blue);
			break;
		case AFANTY_RED:
			mainBgImage.setImageResource(R.drawable.main_afanty_red);
			break;
		default:
			mainBgImage.setImageResource(R.drawable.main_afanty_write);
			break;
		}
	}

	private void applyXinchengTheme(String model) {
		switch (DeviceSkinManager.getInstance().resolveXinchengSkin(model)) {
		case XINCHENG_BLACK:
			mainBgImage.setImageResource(R.drawable.main_xincheng_black);
			break;
		default:
			mainBgImage.setImageResource(R.drawable.main_xincheng_black);
			break;
		}
	}

	/**
	 * Requires the phone network and a connected device. State-driven updates are blocked for 5 s,
	 * then the opposite of sleepActive is sent: 1 while the overlay shows, which also stops it,
	 * and 0 otherwise, which also starts it, without waiting for the device.
	 */
	private void onSleepClicked() {
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getStringOrEmpty(R.string.phone_net_unlinked));
		} else {
			if (CloudCommandManager.getInstance().isConnected()) {
				canUpdateMode = false;
				uiHandler.removeCallbacks(enableUpdateTask);
				uiHandler.postDelayed(enableUpdateTask, 5000);
				if (sleepActive) {
					CloudCommandManager.getInstance().setSleepMode(1);
					stopSleepAnimation();
				} else {
					CloudCommandManager.getInstance().setSleepMode(0);
					startSleepAnimation();
				}
			} else {
				ToastUtil.showToast(getStringOrEmpty(R.string.vbox_offline_forbiden));
			}
		}
	}

	/** 根据音箱型号进入对应的联网流程 */
	private void startLinkNet() {
		// Turns off auto-connect, then picks the setup flow by model code; the first match wins.
		// Codes L, M, N and the fallback also store a link type of 1, 2, 2 and 0 for the next
		// screens, and code N clears the stored device ids.
		CloudCommandManager.getInstance().autoConnect = false;
		String model = DeviceSkinManager.getInstance().getDeviceModel();
		if (DeviceSkinManager.getInstance().matchesCodeA(model)) {
			startActivity(new Intent(getActivity(), YouthLinkNetOne.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeE(model)) {
			startActivity(new Intent(getActivity(), HL01LinkNetOne.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeF(model)) {
			startActivity(new Intent(getActivity(), HL02LinkNetOne.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeG(model)) {
			startActivity(new Intent(getActivity(), OL01LinkNetOne.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeH(model)) {
			startActivity(new Intent(getActivity(), EdifierLinkNetOne.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeP(model)) {
			startActivity(new Intent(getActivity(), EdifierS2000LinkNetOne.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeJ(model)) {
			startActivity(new Intent(getActivity(), CL01LinkNetOne.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeK(model)) {
			startActivity(new Intent(getActivity(), A3LinkNetOne.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeO(model)) {
			startActivity(new Intent(getActivity(), SonyLinkNetOne.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeL(model)) {
			VboxPrefs.getInstance().setVboxTypeLinkNet(1);
			startActivity(new Intent(getActivity(), NewEnterWifiActivity.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeM(model)) {
			VboxPrefs.getInstance().setVboxTypeLinkNet(2);
			startActivity(new Intent(getActivity(), AfantyLinkOneActivity.class));
		} else if (DeviceSkinManager.getInstance().matchesCodeN(model)) {
			VboxPrefs.getInstance().setVboxIds("");
			VboxPrefs.getInstance().setVboxTypeLinkNet(2);
			startActivity(new Intent(getActivity(), XinchengLinkOneActivity.class));
		} else {
			VboxPrefs.getInstance().setVboxTypeLinkNet(0);
			startActivity(new Intent(getActivity(), NewEnterWifiActivity.class));
		}
	}

	private void onTimedSleepClicked() {
		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getStringOrEmpty(R.string.phone_net_unlinked));
			return;
		}

		String version = VboxPrefs.getInstance().getVboxVersion();
		if (CloudCommandManager.getInstance().isConnected()) {
			if (TextUtils.isEmpty(version)) {
				ToastUtil.showToast(R.string.no_qry_vbox_version);
				return;
			}

			if (CloudCommandManager.getInstance().isWorkingState()) {
				ToastUtil.showToast(getStringOrEmpty(R.string.vbox_is_learning_forbiden));
			} else if (CloudCommandManager.getInstance().isStandbyState()) {
				ToastUtil.showToast(getString(R.string.vbox_is_call));
			} else if (DeviceSkinManager.getInstance().isDeviceModelG()
					&& (StringUtils.isEmpty(vboxVersion) || (StringUtils.isNotEmpty(vboxVersion)
							&& Integer.parseInt(com.iflytek.vbox.android.util.StringUtils.stripNonDigits(vboxVersion)) <= 100056))) {
				ToastUtil.showToast(getStringOrEmpty(R.string.vbox_version_low));
			} else {
				String s = com.iflytek.vbox.android.util.StringUtils.stripNonDigits(version);
				if (DeviceSkinManager.getInstance().isDeviceModelM() || DeviceSkinManager.getInstance().isDeviceModelL()
						|| DeviceSkinManager.getInstance().isDeviceModelN()) {
					if (Integer.parseInt(s) < 312130) {
						startTimingActivity();
					} else {
						startActivity(new Intent(getActivity(), TimedDormancyActivity.class));
					}
				} else if (DeviceSkinManager.getInstance().isDeviceModelC()
						|| DeviceSkinManager.getInstance().isDeviceModelI()) {
					if (Integer.parseInt(s) < 322424) {
						startTimingActivity();
					} else {
						startActivity(new Intent(getActivity(), TimedDormancyActivity.class));
					}
				} else {
					startTimingActivity();
				}
			}
		} else {
			ToastUtil.showToast(getStringOrEmpty(R.string.vbox_offline_forbiden));
		}
	}

	/**
	 * Refused in playing mode. Otherwise passes the remaining minutes and seconds and the raw
	 * sleep time to the timer screen.
	 */
	private void startTimingActivity() {
		if (CloudCommandManager.getInstance().isPlayingMode) {
			ToastUtil.showToast(getStringOrEmpty(R.string.vbox_offline_sleep));
		} else {
			Intent sleepIntent = new Intent(getActivity(), VboxTimingActivity.class);
			sleepIntent.putExtra("minute", timerMinutes);
			sleepIntent.putExtra("second", timerSeconds);
			sleepIntent.putExtra("sleeptime", sleepTimeValue);
			startActivity(sleepIntent);
		}
	}
}
