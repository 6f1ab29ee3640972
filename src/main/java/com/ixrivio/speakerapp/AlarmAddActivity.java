/*
 * Edits one alarm, either a new one or one passed in under "alarm_entity", and sends it to the
 * device through the cloud command manager. The UI writes every change into the working copy
 * alarmData. On save, saveAlarm copies those fields into alarmEntity, marks it as add (op type 1)
 * or modify (op type 3), and sends it. Repetition and ring are picked in child activities whose
 * results come back through onActivityResult by request code, and the start date comes from a
 * dialog. On device model F an extra snooze seek bar is shown; the snooze list holds seconds while
 * the bar shows minutes.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.dialog.DateSelectDialog;
import com.iflytek.vbox.embedded.cloudcmd.AlarmEntity;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.RingSetting;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 闹钟设置
 */
public class AlarmAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView startTimeView;// 开始日期
    private TextView titleView;// 标题
    private TextView repetitionView;// 循环
    private TextView ringView;// 铃声
    private TimePicker timePicker;
    private LinearLayout startTimeLayout;

    /**
     * Filled from the passed-in alarm. Only saveAlarm copies it into alarmEntity, so leaving any
     * other way discards every edit.
     */
    private AlarmEntity alarmData = new AlarmEntity();// 用于本地修改
    private AlarmEntity alarmEntity;// 从上一页面传入
    /**
     * Uses the same yyyy-MM-dd form as the date strings from the start date dialog, so a plain
     * string compare decides whether to show the today label.
     */
    private String today = "";// 当前日期
    
    private int pickedYear;// 选的时候的年
    private int pickedMonth;// 选的时候的月
    private int pickedDay;// 选的时候的日
    
    private boolean weatherBroadcastOn = true;// 保存天气播报开关，默认开
    private ToggleButton weatherToggle;// 天气播报开关

    // HL02 闹钟贪睡时间
    private LinearLayout snoozeLayout;
    private TextView snoozeTipView;
    private SeekBar snoozeSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_set_layout);

        // Null when adding a new alarm; fillFromAlarm and saveAlarm branch on that.
        alarmEntity = (AlarmEntity) getIntent().getSerializableExtra(
                "alarm_entity");

        // 获得当前日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = Calendar.getInstance().getTime();
        today = formatter.format(curDate);
        alarmData.setStartDate(today);// init 默认显示当前日期

        // bindViews must come before fillFromAlarm, which writes to the views it binds. today must
        // be set before both, since fillFromAlarm compares against it.
        bindViews();
        fillFromAlarm(alarmEntity);

    }

    /**
     * 用已有的闹钟实体填充设置界面
     */
    private void fillFromAlarm(AlarmEntity aEntity) {
        if (aEntity != null) {
            // The snooze views exist only on model F, because bindViews binds them only there, so
            // initSnoozeFor must stay behind this check.
            if (DeviceSkinManager.getInstance().isDeviceModelF()) {
                initSnoozeFor(aEntity);
            }

            alarmData.params = aEntity.params;
            alarmData.type = aEntity.type;
            alarmData.setRepetition(aEntity.repetition);
            alarmData.startDate = aEntity.getStartDate();// 开始日期
            // Stored padded, e.g. "7:5" becomes "07:05".
            alarmData.time = formatTime(aEntity.time);
            alarmData.msg = aEntity.msg;// 标题
            alarmData.playWeather = aEntity.playWeather;// 开关
            if (DeviceSkinManager.getInstance().isDeviceModelF()) {
            }

            if (TextUtils.isEmpty(aEntity.msg)) {
                titleView.setText(getString(R.string.alarm_name));
            } else {
                titleView.setText(alarmData.msg);
            }

            // 循环设置显示文字
            repetitionView.setText(aEntity.getRepetitionDesc());

            // Shows the today label instead of the date when the start date equals today's string.
            if (today.equals(alarmData.getStartDate())) {
                startTimeView.setText(getString(R.string.today));
            } else {
                startTimeView.setText(aEntity.getStartDate());
            }

            // 设置初始时间
            int hour = 0, minute = 0;
            // Parsing stops at the first bad part. For example, "7" sets hour 7 and leaves minute
            // 0, while a null time or "x:y" leaves 00:00.
            try {
                String arr[] = aEntity.time.split(":");
                hour = Integer.parseInt(arr[0]);
                minute = Integer.parseInt(arr[1]);
            } catch (Exception ex) {
            }

            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);

            // 设置初始铃声
            switch (aEntity.type) {
                case 0:
                    ringView.setText(getString(R.string.default_ring));
                    break;
                case 2:
                case 3:
                    SongListEntity songList = (SongListEntity) JsonUtils.fromJson(
                            alarmData.params, SongListEntity.class);
                    if (null != songList) {
                        this.ringView.setText(songList.songListName);
                    }
                    break;
                case 4:
                case 6:
                    SongEntity song = (SongEntity) JsonUtils.fromJson(alarmData.params,
                            SongEntity.class);
                    if (song != null) {
                        this.ringView.setText(song.songName);
                    }
                    break;

                case 5:
                    this.ringView.setText(getString(R.string.weatherforecast));
                    break;

                case 7:
                    ringView.setText(getString(R.string.DIY_ring));
                    break;
                case 8:
                    RingSetting ring = (RingSetting) JsonUtils.fromJson(
                            alarmData.params, RingSetting.class);
                    if (ring != null) {
                        this.ringView.setText(ring.name);
                    }
                    break;
                
                default:
                    break;
            }

        } else {
            // 默认响闹时间值
            if (DeviceSkinManager.getInstance().isDeviceModelF()) {
                initSnoozeFor(null);
            } 

            
            // For a new alarm, the picker and alarmData start at the current time, stored unpadded
            // (e.g. 7:05 as "7:5"); saveAlarm pads it.
            Calendar calendar = Calendar.getInstance();
            int curHour = calendar.get(Calendar.HOUR_OF_DAY);
            int curMin = calendar.get(Calendar.MINUTE);

            timePicker.setCurrentHour(curHour);
            timePicker.setCurrentMinute(curMin);

            String time = curHour + ":" + curMin;
            alarmData.setTime(time);
        }
    }
    
    private void initSnoozeFor(AlarmEntity aEntity) {
        if (null != aEntity) {
            // When the list is missing or empty, it defaults to 540 seconds, and the bar position
            // is derived by reading it back through getSnoozeTime.
            if (null == aEntity.snoozeTimeList || aEntity.snoozeTimeList.isEmpty()) {
                alarmData.snoozeTimeList = new ArrayList<Integer>();;
                alarmData.snoozeTimeList.add(540);
                int defaultMin = alarmData.getSnoozeTime() / 60;
                snoozeSeekBar.setProgress(defaultMin - 1);
                snoozeTipView.setText(
                        getString(R.string.nine_minute, defaultMin));
            } else {
                // The bar is set to one less than the minute count, since the listener maps
                // progress p to p + 1 minutes.
                int min = aEntity.snoozeTimeList.get(0) / 60;
                // A stored value under 60 seconds gives 0 minutes. It is then reset to 540 (9
                // minutes) in the passed-in entity as well as in the copy.
                if (min <= 0) {
                    min = 9;
                    aEntity.snoozeTimeList.set(0, 540);
                }
                // Copied, so later seek bar changes touch only alarmData's list and not the
                // passed-in entity's.
                alarmData.snoozeTimeList = new ArrayList<Integer>(aEntity.snoozeTimeList);
                // Example: 600 seconds gives 10 minutes, which sets progress 9.
                snoozeSeekBar.setProgress(min - 1);
                snoozeTipView.setText(
                        getString(R.string.nine_minute, min));
            }
        } else {
            alarmData.snoozeTimeList = new ArrayList<Integer>();
            alarmData.snoozeTimeList.add(540);
            int defaultMin = alarmData.getSnoozeTime() / 60;
            snoozeSeekBar.setProgress(defaultMin - 1);
            snoozeTipView.setText(
                    getString(R.string.nine_minute, defaultMin));
        }
    }

    private void bindViews() {
        timePicker = (TimePicker) findViewById(R.id.timepicker);

        titleView = (TextView) findViewById(R.id.alarm_set_title_tv);
        repetitionView = (TextView) findViewById(R.id.alarm_set_repetition_tv);
        ringView = (TextView) findViewById(R.id.alarm_set_ring_tv);

        startTimeLayout = (LinearLayout) findViewById(R.id.ll_start_time);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);

        // 实现小时，分钟变化时的引用
        timePicker.setIs24HourView(true);
        // Each change stores the time unpadded, e.g. 8:03 as "8:3"; formatTime pads it at save.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay,
                    int minute) {
                String time = hourOfDay + ":" + minute;
                // 设置时间
                alarmData.setTime(time);
            }
        });

        startTimeLayout.setOnClickListener(this);

        findViewById(R.id.alarm_set_repetition).setOnClickListener(this);
        findViewById(R.id.alarm_set_ring).setOnClickListener(this);
        findViewById(R.id.alarm_set_title).setOnClickListener(this);
        findViewById(R.id.alarm_set_back).setOnClickListener(this);
        findViewById(R.id.alarm_set_save).setOnClickListener(this);
        
        // Only model F gets the snooze controls; on other models they stay unbound, and each
        // snooze use is reached only under the same model check.
        if (DeviceSkinManager.getInstance().isDeviceModelF()) {
           showSnoozeLayout();
        } else if (DeviceSkinManager.getInstance().isAnyDeviceModel()) {
        }

        // 防止点击之后键盘弹出后直接就可输入数据
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

    }
    
    private void showSnoozeLayout() {
        findViewById(R.id.snooze_layout_line).setVisibility(View.VISIBLE);
        snoozeLayout = (LinearLayout)findViewById(R.id.snooze_layout);
        snoozeLayout.setVisibility(View.VISIBLE);
        snoozeTipView = (TextView) findViewById(R.id.totle_snooze_tip);
        snoozeSeekBar = (SeekBar) findViewById(R.id.snooze_seek_bar);
        snoozeSeekBar.setVisibility(View.VISIBLE);
        // Progress changes, including those caused by setProgress in initSnoozeFor, update
        // snoozeMinutes and the label; only the end of a touch writes to the list.
        snoozeSeekBar.setOnSeekBarChangeListener(snoozeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.weather_broadcast_toggle:// 天气播报
                weatherToggle.toggle();
                alarmData.setPlayWeather(weatherBroadcastOn ? false : true);
                break;

            case R.id.alarm_set_back:
                closeActivity();
                break;

            case R.id.alarm_set_save:
                saveAlarm();
                break;

            case R.id.ll_start_time:// 设置闹铃的开始日期
                // The picked date reaches alarmData through dateListener.
                DateSelectDialog dateDlg = new DateSelectDialog(this);
                dateDlg.setListener(dateListener);
 
                dateDlg.show();
                break;

            case R.id.alarm_set_title:
                OneInputDialog dlg = new OneInputDialog(this, getString(R.string.alarm_title), "",
                        getString(R.string.input_chinese_or_number), 15);
                dlg.show();
                // Clearing these flags and asking for a visible soft input lets the dialog's field
                // take focus and brings the keyboard up at once.
                dlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                dlg.setListener(new OneInputDialog.OnTextSubmitListener() {

                    @Override
                    public void onSubmit(String inputText) {
                        // Only the working copy and the label change; an empty title is replaced
                        // by the default alarm name at save.
                        alarmData.msg = inputText;
                        titleView.setText(inputText);
                    }
                });
                break;

            case R.id.alarm_set_repetition:
                // Both choosers use request code 1, so onActivityResult reads the same
                // "repetition" extra from either.
                if (DeviceSkinManager.getInstance().isDeviceModelF()) {
                    Intent i1 = new Intent(this,
                            AlarmRepetitionChooseHL02Activity.class);
                    i1.putExtra("repetition", alarmData.repetition);
                    startActivityForResult(i1, 1);
                } else {
                    Intent i = new Intent(this,
                            AlarmRepetitionChooseActivity.class);
                    i.putExtra("repetition", alarmData.repetition);
                    startActivityForResult(i, 1);
                }
                break;

            case R.id.alarm_set_ring:
                if (DeviceSkinManager.getInstance().isDeviceModelF()) {
                    // On HL02 the type is set to 8 only when the chooser returns a ring.
                    Intent i = new Intent(this,
                            AlarmJblExclusiveListActivity.class);
                    i.putExtra("alarm_ring_jbl", alarmData.params);
                    startActivityForResult(i, 5);
                } else {
                    // Request code 2. The chooser gets the current params and type, and the type
                    // and params it returns replace alarmData's in onActivityResult.
                    Intent i = new Intent(this, AlarmRingChooseActivity.class);
                    i.putExtra("ring_params", alarmData.params);
                    i.putExtra("ring_type", alarmData.type);
                    startActivityForResult(i, 2);
                }
                break;

            default:
                break;
        }
    }
    
    /**
     * 保存闹钟并发送到云端
     */
    private void saveAlarm() {
        
        // Guards run in this order: phone network, device link, working state, standby. The first
        // one that fails shows its toast and nothing is sent.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
            return;
        }

        if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
            return;
        }

        if (CloudCommandManager.getInstance().isWorkingState()) {
            ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
            return;
        }

        if (CloudCommandManager.getInstance().isStandbyState()) {
            ToastUtil.showToast(getString(R.string.vbox_is_call));
            return;
        }

        // An existing, enabled alarm with no changes closes without sending anything.
        if (this.alarmEntity != null && alarmEntity.isSameAlarm(alarmData)
                && alarmEntity.isUsable()) {
            finish();
            return;
        }

        // Op type 1 marks a new alarm; op type 3 marks an edit of the passed-in alarm, which is
        // then updated in place.
        if (alarmEntity == null) {
            this.alarmEntity = new AlarmEntity();
            alarmEntity.setOpType(1);
        } else {
            alarmEntity.setOpType(3);
        }
        // A null repetition, e.g. from a chooser result without the extra, is sent as an empty
        // string.
        if (alarmData.repetition == null)
            alarmData.repetition = "";
        alarmEntity.setRepetition(alarmData.repetition);
        // Pads the working time, e.g. "7:5" becomes "07:05".
        alarmEntity.setTime(formatTime(alarmData.time)); // 时间
        alarmEntity.setAcType(1); // 提醒类型
        alarmEntity.setUsable(true);// 状态:true:使能 false:禁用
        alarmEntity.setStartDate(alarmData.startDate);// 开始日期
        // 闹钟名
        alarmEntity.setMsg(StringUtils.isEmpty(alarmData.msg) ? getString(R.string.alarm_name)
                : alarmData.msg);
        alarmEntity.setPlayWeather(alarmData.isPlayWeather());// 天气播报开启还是关闭

        // 闹钟音乐
        if (alarmData.type >= 0 && alarmData.type < 9) {
            alarmEntity.setType(alarmData.type);
        } else {// 超出范围时使用默认铃声
            alarmEntity.setType(0);
        }
     
        // Null params keep whatever the edited alarm already had, or the new entity's default for
        // a new alarm.
        if (alarmData.params != null) {
            alarmEntity.setParams(alarmData.params);
        }
        alarmEntity.setSnoozeTimeList(alarmData.snoozeTimeList);
        CloudCommandManager.getInstance().sendAlarm(alarmEntity);// 修改
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, e.g. from a cancelled chooser, leaves alarmData as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 循环
                    String cycle = data.getStringExtra("repetition");
                    // Drops only the first leading comma, e.g. ",1,3" becomes "1,3".
                    if (StringUtils.isNotEmpty(cycle)
                            && cycle.startsWith(","))
                        cycle = cycle.replaceFirst(",", "");
                    alarmData.repetition = cycle;

                    // 显示用户选择的循环
                    repetitionView.setText(alarmData.getRepetitionDesc());
                    break;
                case 2:// 铃声
                    // A missing ring_type falls back to 0, the default ring.
                    alarmData.type = data.getIntExtra("ring_type", 0);
                    alarmData.params = data.getStringExtra("ring_params");

                    switch (alarmData.type) {
                        case 0:
                            ringView.setText(getString(R.string.default_ring));
                            break;
                        case 2:
                        case 3:
                        	SongListEntity songList = JsonUtils.fromJson(
                                    alarmData.params, SongListEntity.class);
                            if (null != songList) {
                                this.ringView.setText(songList.songListName);
                            }
                        	break;
                        case 4:
                        case 6:
                        	SongEntity song = (SongEntity) JsonUtils.fromJson(
                                    alarmData.params, SongEntity.class);
                            if (null != song) {
                                ringView.setText(song.songName);
                            }
                        	break;
                        case 5:
                            this.ringView.setText(getString(R.string.weatherforecast));
                        	break;
                        case 7:
                            ringView.setText(getString(R.string.DIY_ring));
                            break;
                        case 8:
                            // From this chooser, type 8 is not parsed into a name, so the raw
                            // params string is shown as the label.
                            if (alarmData.params != null)
                                ringView.setText(alarmData.params);
                            break;
                        default:
                            break;
                    }

                    break;
                case 5:
                    // HL02 JBL添加的专属响闹
                    alarmData.type = 8;
                    RingSetting ring = (RingSetting) data.getSerializableExtra("alarm_ring_jbl");
                    alarmData.params = JsonUtils.toJson(ring);
                    if (null != ring) {
                        this.ringView.setText(ring.name);
                    }

                default:
                    break;
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes without saving, the same as the back button.
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 关闭当前页面
     */
    private void closeActivity() {
        finish();
    }

    /**
     * Prepends zeros until the length reaches n, e.g. ("5", 2) gives "05"; a string already n long
     * or longer comes back unchanged.
     */
    public String padLeft(String srcString, int n) {
        int v = srcString.length();
        while (v < n) {
            StringBuffer sb = new StringBuffer();
            sb.append("0").append(srcString);
            srcString = sb.toString();
            v = srcString.length();
        }
        return srcString;
    }

    /**
     * Pads hour and minute to two digits each, e.g. "7:5" gives "07:05", while "12:30" is returned
     * as is. A null time or one without a colon is returned unchanged.
     */
    public String formatTime(String time) {
        if (time != null && time.contains(":")) {
            String arr[] = time.split(":");
            if (!(arr[0].length() == 2 && arr[1].length() == 2))
                time = padLeft(arr[0], 2) + ":" + padLeft(arr[1], 2);
        }
        return time;
    }

    /**
     * Only onDateStringPicked changes what is saved; the picked year, month and day are just kept
     * in fields.
     */
    private DateSelectDialog.DateSelectListener dateListener = new DateSelectDialog.DateSelectListener() {

        @Override
        public void onDateStringPicked(String dateString) {
            alarmData.setStartDate(dateString);// 记录用户选择的值

            // The date string is compared with today to choose between the today label and the
            // date itself.
            if (dateString.equals(today)) {
                startTimeView.setText(getString(R.string.today));
            } else {
                startTimeView.setText(dateString);
            }
        }

        @Override
        public void onStandOn() {
        }

        @Override
        public void onDatePicked(int year, int month, int day) {
            pickedYear = year;
            pickedMonth = month;
            pickedDay = day;
        }
    };
    
    /**
     * Maps progress p to p + 1 minutes, so the lowest bar position means 1 minute.
     */
    SeekBar.OnSeekBarChangeListener snoozeListener = new SeekBar.OnSeekBarChangeListener() {
        int snoozeMinutes = 1;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Written in seconds at index 0, e.g. 5 minutes becomes 300. On model F, initSnoozeFor
            // gives the list that entry before the bar can be touched.
            alarmData.snoozeTimeList.set(0, snoozeMinutes * 60);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            snoozeMinutes = progress + 1;
            snoozeTipView.setText(
                    getString(R.string.nine_minute, snoozeMinutes));
        }
        
    };
}
