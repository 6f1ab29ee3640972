/*
 * Lets the user create a new reminder, or edit one passed in under the "get_remind" extra, by
 * choosing its time in a TimeSelectDialog, its ring in RemindRingActivity and typing its message.
 * The dialog listener fills both the display strings date/time and the numeric year..minute
 * fields, while the ring screen's result fills ringId and the shown ring name. Saving passes
 * through network and device-state checks in onClick, then saveRemind validates the time and hands
 * the AlarmRecord to CloudCommandManager before closing the screen.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.dialog.TimeSelectDialog;
import com.iflytek.vbox.embedded.cloudcmd.AlarmRecord;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;

import java.util.Calendar;

/**
 * 添加提醒
 *
 */
public class AddRemindActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;// 后退
	private TextView titleText;// 标题
	private TextView operaText;// 保存
	private LinearLayout timeLayout;// 新添加提醒时间
	private LinearLayout ringLayout;// 新添加提醒音乐
	private TextView timeValueText;// 时间内容
	private TextView ringValueText;// 铃声名称
	private EditText contentEdit;// 提醒内容
	private TextView contentCountText;// 内容文字个数

	/**
	 * These stay 0 until the time dialog reports a date; saveRemind treats year == 0 as "time not
	 * picked on this screen" and skips the past-time check, which lets an edited reminder keep its
	 * stored time.
	 */
	private int year, month, day, hour, minute;
	private String ringId = "";//铃声ID
	/**
	 * 1 for a new reminder, 2 when an existing record was passed in; it is copied into the
	 * record's acType on save.
	 */
	private int remindType = 1;
	/**
	 * Display strings from the dialog or the edited record; onClick refuses to save while either
	 * is empty.
	 */
	private String date = "";
	private String time = "";
	/**
	 * Null for a new reminder; when set, it is the record being edited and is updated in place on
	 * save, so it keeps its id.
	 */
	private AlarmRecord remind;

	private TimeSelectDialog.TimeSelectListener timeListener = new TimeSelectDialog.TimeSelectListener()
	{

		@Override
		public void onStandOn()
		{

		}

		// Stores the picked numeric date and time only for the past-time check in saveRemind; the
		// text on screen is updated by onTimeReminderSet instead.
		@Override
		public void onDateTimeSet(int year2, int month2, int date2, int hour2, int min2)
		{
			year = year2;
			month = month2;
			day = date2;
			hour = hour2;
			minute = min2;
		}

		@Override
		public void onTimeReminderSet(String date2, String time2) {
			date = date2;
			time =time2;
			timeValueText.setText(date + " " + time);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_add_layout);
		initViews();
		initData();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.base_back);
		titleText = (TextView) findViewById(R.id.base_title);
		operaText = (TextView) findViewById(R.id.base_title_opera);
		timeLayout = (LinearLayout) findViewById(R.id.remind_add_time);
		ringLayout = (LinearLayout) findViewById(R.id.remind_add_ring);
		timeValueText = (TextView) findViewById(R.id.remind_add_time_text);
		ringValueText = (TextView) findViewById(R.id.remind_add_ring_text);
		contentEdit = (EditText) findViewById(R.id.remind_add_content);
		contentCountText = (TextView) findViewById(R.id.remind_content_count);

		operaText.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(this);
		operaText.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		ringLayout.setOnClickListener(this);
	}

	private void initData() {
		titleText.setText(getString(R.string.new_remind));
		operaText.setText(getString(R.string.save));
		// An edited reminder arrives as a Serializable extra; a missing extra means a new
		// reminder.
		remind = (AlarmRecord) getIntent().getSerializableExtra("get_remind");
		// Registered before the setText below, so loading an existing message also fills the
		// character counter.
		contentEdit.addTextChangedListener(contentWatcher);

		if (remind != null) {
			contentEdit.setText(remind.msg);
			date = remind.date;
			time = remind.time;
			timeValueText.setText(date + " " + time);
			ringValueText.setText(remind.ringN);
			ringId = remind.ring;
			remindType = 2;
		} else {
			ringValueText.setText(getString(R.string.default_ring));
			remindType = 1;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.base_back:
			this.finish();
			break;
		case R.id.base_title_opera://保存提醒
		{
			// Checks run in order: phone network, device connection, then the device's playing,
			// working and standby states, each blocking the save with its own toast; the time is
			// only required once all of them pass.
			if (!NetworkMonitor.getInstance().isNetworkConnected()) {
				ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			} else {
				if(CloudCommandManager.getInstance().isConnected()){
					if(CloudCommandManager.getInstance().isPlayingMode){
						ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
					}else if(CloudCommandManager.getInstance().isWorkingState()){
						ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
					}else if(CloudCommandManager.getInstance().isStandbyState()){
						ToastUtil.showToast(getString(R.string.vbox_is_call));
					}else{
						if (StringUtils.isEmpty(date) || StringUtils.isEmpty(time)) {
							ToastUtil.showToast(getString(R.string.please_set_remind_time));
						} else {
							saveRemind();
						}
					}
				}else{
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
				}
			}
		}
		break;
		case R.id.remind_add_time://设置提醒时间
			TimeSelectDialog timeDialog = new TimeSelectDialog(this);
			timeDialog.setListener(timeListener);
			timeDialog.show();
			break;
		case R.id.remind_add_ring://添加提醒音乐
			intent = new Intent(this, RemindRingActivity.class);
			// The current ring name and id are passed so the ring screen can show the present
			// choice.
			intent.putExtra("get_remind_ring", ringValueText.getText());
			intent.putExtra("get_remind_ring_id", ringId);
			startActivityForResult(intent, 32);
			break;
		default:
			break;
		}
	}

	private void saveRemind() {

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, hour, minute);
		// Both sides are compared in whole minutes, so a time within the current minute counts as
		// not later and is rejected; e.g. now 10:05:30 and a chosen 10:05 give equal values.
		long timeNum = calendar.getTimeInMillis() / (60 * 1000);

		// 未重新选择时间(year == 0)时不校验是否早于当前时间
		if ((year != 0) && timeNum <= System.currentTimeMillis() / (60 * 1000)) {
			ToastUtil.showToast(getString(R.string.time_must_past_currtime));
		} else {
			// A new record gets the current epoch milliseconds as its id.
			if (remind == null) {
				remind = new AlarmRecord();
				remind.id = System.currentTimeMillis();
			}

			remind.ring = ringId;
			remind.msg = contentEdit.getText().toString();
			remind.date = date;
			remind.time = time;
			remind.acType = remindType;
			CloudCommandManager.getInstance().saveAlarmRecord(remind);

			// The screen closes directly after the call, without checking any result from
			// saveAlarmRecord.
			finish();
		}
	}

	/**
	 * Shows the message length: onTextChanged records the full text and afterTextChanged writes
	 * its String length, counted in UTF-16 units, to the counter.
	 */
	TextWatcher contentWatcher = new TextWatcher() {
		String lastContent = "";

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			lastContent = contentEdit.getText().toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			contentCountText.setText(String.valueOf(lastContent.length()));
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode)
		{
		// Matches the result code; a result of 32 carries the chosen ring's name and id in the
		// extras.
		case 32:
			if(data != null){
				Bundle bundle = data.getExtras();
				String name = bundle.getString("get_remind_ring");
				ringId = bundle.getString("get_remind_ring_id");
				ringValueText.setText(name);
			}
			break;
		default:
			break;
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

}
