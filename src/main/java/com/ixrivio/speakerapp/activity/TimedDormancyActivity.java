/*
 * Shows and edits one scheduled sleep period held as a SleepPeriodInfo in dormancyEntity. Each
 * onResume registers dormancyListener and asks CloudCommandManager for the setting. The reply
 * fills the begin and end rows and calls updateView, which styles the screen for the open state
 * and starts a countdown. That countdown is either the CountDownView for a sleep already under way
 * or a per-second ticker counting down to the begin time. Tapping a row opens the shared
 * TimePicker, which writes picked times straight into dormancyEntity. The toggle saves at once,
 * while back saves only when begin, end or open state differ from the last reply.
 */
package com.ixrivio.speakerapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.view.CountDownView;
import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.SleepPeriodInfo;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Receives clicks for the back icon and both time rows, and changes of the open/closed toggle.
 */
public class TimedDormancyActivity extends BaseActivity implements View.OnClickListener,
        ToggleButton.OnToggleChangedListener {

    private TextView beginTimeView;
    private TextView endTimeView;

    private TimePicker timePicker;

    /**
     * At most one of these flags is true after a row click, because each click case clears the
     * other flag first. The TimePicker listener writes the picked time to whichever row's flag is
     * set.
     */
    private boolean beginPickerActive = false;
    private boolean endPickerActive = false;
    /**
     * Filled by parseTimeStrings with any single leading zero removed, and parsed with
     * Integer.parseInt to preset the picker.
     */
    private String beginHour, beginMinute, endHour, endMinute;
    /**
     * Stays null until the first reply arrives. onBackPressed checks for null, but the click,
     * toggle and picker handlers use it directly.
     */
    private SleepPeriodInfo dormancyEntity;
    private ToggleButton toggleButton;
    /**
     * Read by countDownRunnable when its wait reaches zero, to decide whether to start the sleep
     * countdown.
     */
    private boolean isOpen;
    private RelativeLayout topLayout,titleLayout, beginLayout,endLayout;
    private TextView beginLabel,endLabel;
    private LinearLayout opacityLayout, opacityLayout2;

    private CountDownView countDownView;

    // 总的休眠时间
    private int totalMinutes;
    // 已经休眠的时间 分钟
    private int remainingMinutes;
    // 已经休眠的时间 秒
    private int remainingSeconds;

    // 距休眠开始剩余的秒数
    private long totalRemainingSeconds;

    /**
     * 上次保存的开启时间
     */
    private String beginTimeValue;
    /**
     * 上次保存的结束时间
     */
    private String endTimeValue;
    /**
     * 上次保存的开启关闭
     */
    private String openState;

    /**
     * Static, so all instances share it; each onCreate replaces it in initTimePicker.
     */
    private static Handler uiHandler;

    /**
     * Colon-separated patterns; updateView joins today's date with the time-of-day strings from
     * the reply to get comparable instants.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dateTimeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_dormancy);
        // initViews must run first because initTimePicker configures the timePicker field that
        // initViews assigns.
        initViews();
        initTimePicker();
    }

    /**
     * Ticks once a second until totalRemainingSeconds reaches zero. Starting from 2, it logs 1,
     * then 0, starts the sleep countdown if open, posts once more, and that last run finds 0 and
     * stops. A start value of 0 or below stops on the first run.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (totalRemainingSeconds > 0) {
                totalRemainingSeconds = totalRemainingSeconds - 1;
                LogUtil.debug("gys","倒计时 = " + totalRemainingSeconds);
                if(totalRemainingSeconds == 0){
                    LogUtil.debug("gys","mTotalRemainingS == 0");
                    // Callbacks are cleared before the repost below, so the repost produces
                    // exactly one more run, which then takes the stop branch.
                    uiHandler.removeCallbacks(countDownRunnable);
                    if(isOpen){
                        // Starts the full sleep period: total minutes and the same span in
                        // seconds, for example sleepTime 30 gives setTime(30, 1800).
                        startCountDown(dormancyEntity.getSleepTime(),dormancyEntity.getSleepTime() * 60);
                    }

                }
                uiHandler.postDelayed(countDownRunnable, 1000);
            } else {
                uiHandler.removeCallbacks(countDownRunnable);
            }
        }
    };

    /**
     * When disabled, the listeners are detached so taps on the rows do nothing, and background
     * resource 0 removes the selector highlight.
     */
    private void setTimeClickable(boolean isClickable){
        if(isClickable){
            beginLayout.setOnClickListener(this);
            endLayout.setOnClickListener(this);
            beginLayout.setBackgroundResource(R.drawable.listview_item_selector);
            endLayout.setBackgroundResource(R.drawable.listview_item_selector);
        }else{
            beginLayout.setOnClickListener(null);
            endLayout.setOnClickListener(null);
            beginLayout.setBackgroundResource(0);
            endLayout.setBackgroundResource(0);
        }
    }

    /**
     * Restyles the screen from dormancyEntity and picks a countdown. The first
     * setTimeClickable(true) is overridden in either branch.
     */
    private void updateView(){
        setTimeClickable(true);
        toggleButton.setVisibility(View.VISIBLE);
        if("0".equalsIgnoreCase(dormancyEntity.getIsOpen())){
            isOpen = false;
            setTimeClickable(false);
            toggleButton.setToggleOff();
            topLayout.setBackgroundColor(getResources().getColor(R.color.color_4D000));
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_747474));
            opacityLayout.setVisibility(View.VISIBLE);
            opacityLayout2.setVisibility(View.VISIBLE);
            beginLabel.setTextColor(getResources().getColor(R.color.btn_enable));
            endLabel.setTextColor(getResources().getColor(R.color.btn_enable));
        }else{
            isOpen = true;
            setTimeClickable(true);
            toggleButton.setToggleOn();
            topLayout.setBackgroundColor(getResources().getColor(R.color.vbox_all_title_bg));
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_00000000));
            opacityLayout.setVisibility(View.GONE);
            opacityLayout2.setVisibility(View.GONE);

            beginLabel.setTextColor(getResources().getColor(R.color.black));
            endLabel.setTextColor(getResources().getColor(R.color.black));
            // The remaining values come from the reply, not from the phone.
            totalMinutes = dormancyEntity.getSleepTime();
            remainingMinutes = dormancyEntity.getTimeM();
            remainingSeconds = dormancyEntity.getTimeS();
            LogUtil.debug("gys","mTotalMin = " + totalMinutes + "    mRemainingM = "+remainingMinutes +"  mRemainingS = " + remainingSeconds);
            // A negative remaining minute count starts neither countdown.
            if(remainingMinutes >= 0){
                // A sleep already in progress resumes the CountDownView from the reported
                // remainder: timeM 12 and timeS 30 give 12*60+30 = 750 seconds.
                if(remainingMinutes < totalMinutes && CloudCommandManager.getInstance().isPlayingMode){
                    startCountDown(totalMinutes, remainingMinutes * 60 + remainingSeconds);
                }else{
                    // Only the date comes from the phone; the current time of day comes from the
                    // reply's now-time. For example, now 22:00:00 and begin 22:30:00 give 1800
                    // seconds. A begin time earlier than now gives a negative value, and the
                    // ticker stops at once.
                    String currentDate = dateFormat.format(new Date());
                    try {
                        long currentS = dateTimeFormat.parse(currentDate + " " + dormancyEntity.getNowTime()).getTime() / 1000;
                        long beginS = dateTimeFormat.parse(currentDate + " " + dormancyEntity.getSleepBeginTime()).getTime() / 1000;
                        totalRemainingSeconds = beginS - currentS;
                        // Removing before posting keeps a single ticker when replies repeat; two
                        // tickers would each decrement, halving the countdown.
                        uiHandler.removeCallbacks(countDownRunnable);
                        uiHandler.post(countDownRunnable);
                        LogUtil.debug("gys","currentS = " + currentS +"    beginS= " +beginS);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // コマンドレスポンスのリスナー
    private CommandListener dormancyListener = new NoOpCommandListener() {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onRoutinesReceived(List<SleepPeriodInfo> entities) {
            super.onRoutinesReceived(entities);
            // Closes the loading dialog opened in initTimePicker.
            dismissDialog();

            // A null list is ignored; only the first entry is used.
            if (entities != null) {
                dormancyEntity = entities.get(0);
                LogUtil.debug("gys",dormancyEntity.toString());
                String beginTime = dormancyEntity.getSleepBeginTime();
                String endTime = dormancyEntity.getSleepEndTime();

                // These snapshots of the reply are what onBackPressed compares against to decide
                // whether a save is needed.
                beginTimeValue = beginTime;
                endTimeValue = endTime;

                openState = dormancyEntity.getIsOpen();

                // Drops the trailing seconds field for display, so "22:30:00" shows as "22:30".
                beginTimeView.setText(beginTime.substring(0, beginTime.lastIndexOf(":")));
                endTimeView.setText(endTime.substring(0, endTime.lastIndexOf(":")));
                parseTimeStrings(beginTime, endTime);
                // 更新画面
                updateView();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onRoutineUpdate(SleepPeriodInfo routine) {
            // Only delegates to the superclass, so single-routine updates do not refresh this
            // screen.
            super.onRoutineUpdate(routine);
        }
    };

    /**
     * Reads fixed positions, so it expects "HH:mm..." strings. Only the first character is
     * stripped when it is "0": "07:05:00" gives hour "7" and minute "5", and "00" gives "0".
     */
    private void parseTimeStrings(String beginTime, String endTime){
        beginHour = beginTime.substring(0, 2);
        if ("0".equals(beginHour.substring(0,1))) {
            beginHour = beginHour.replaceFirst("0", "");
        }

        beginMinute = beginTime.substring(3, 5);
        if ("0".equals(beginMinute.substring(0,1))) {
            beginMinute = beginMinute.replaceFirst("0", "");
        }

        endHour = endTime.substring(0, 2);
        if ("0".equals(endHour.substring(0,1))) {
            endHour = endHour.replaceFirst("0", "");
        }

        endMinute = endTime.substring(3, 5);
        if ("0".equals(endMinute.substring(0,1))) {
            endMinute = endMinute.replaceFirst("0", "");
        }
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        toggleButton = (ToggleButton) findViewById(R.id.toggle_button);
        toggleButton.setOnColor(getResources().getColor(R.color.color_16A8E4));
        beginTimeView = (TextView) findViewById(R.id.begin_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        timePicker = (TimePicker) findViewById(R.id.timepicker);
        titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
        beginLabel = (TextView)findViewById(R.id.tv_begin);
        endLabel = (TextView)findViewById(R.id.tv_end);
        beginLayout = (RelativeLayout)findViewById(R.id.rl_begin);
        endLayout = (RelativeLayout)findViewById(R.id.rl_end);

        // Divides 1080 by the first value from PhoneUtils.getScreenSize; a value of 720 gives a
        // scale of 1.5.
        float scale = 1080.0f / PhoneUtils.getScreenSize(this)[0];
        countDownView = (CountDownView) findViewById(R.id.timing_countdown_view);
        countDownView.setScaleSize(scale);

        toggleButton.setOnToggleChanged(this);

        opacityLayout = (LinearLayout) findViewById(R.id.ll_opacity);
        opacityLayout2 = (LinearLayout) findViewById(R.id.ll_opacity_2);

        // Blocks focus from reaching the picker's child views, so its inner fields cannot be
        // focused for typing.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
    }

    private void initTimePicker() {
        // uiHandler and both formats are created here, so updateView and countDownRunnable depend
        // on onCreate having run.
        uiHandler = new Handler();
        dateFormat = new SimpleDateFormat("yyyy:MM:dd");
        dateTimeFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");

        // The loading dialog stays up until the first reply reaches dormancyListener.
        showLoadingDialog(0);
        // 24-hour mode lets hourOfDay be written as is, with no AM/PM conversion.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {

                // Zero-pads both parts, so 9 and 5 become "09:05".
                String hour = "";
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                }else{
                    hour = hourOfDay + "";
                }
                String minuteStr = "";
                if(minute < 10){
                    minuteStr = "0" + minute;
                }else{
                    minuteStr = minute + "";
                }
                String curTime = hour + ":" + minuteStr;

                if (beginPickerActive) {
                    beginTimeView.setText(curTime);
                    // The ":00" suffix restores the seconds field in the server's format, which
                    // parseTimeStrings offsets and the string equality checks in onBackPressed
                    // rely on.
                    dormancyEntity.setSleepBeginTime(curTime + ":00");
                }
                if (endPickerActive) {
                    endTimeView.setText(curTime);
                    dormancyEntity.setSleepEndTime(curTime + ":00");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the data is refetched each time, but the loading
        // dialog is shown only once from onCreate.
        super.onResume();
        // コマンドレスポンス時のリスナーの登録
        CloudCommandManager.getInstance().addCommandListener(dormancyListener);
        // 都度データを取得、表示する
        CloudCommandManager.getInstance().requestSleepSetting();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters so replies are not handled while paused. Both countdowns stop here and are
        // restarted by updateView when the next onResume request is answered.
        CloudCommandManager.getInstance().removeCommandListener(dormancyListener);

        uiHandler.removeCallbacks(countDownRunnable);
        countDownView.setStartOrStop(false);
    }

    @Override
    public void onClick(View v) {
        // Tapping the open row again closes the picker, and tapping the other row switches the
        // picker to that row.
        switch (v.getId()) {

            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.rl_begin:
                endPickerActive = false;
                if( beginPickerActive) {
                    beginPickerActive = false;
                    timePicker.setVisibility(View.GONE);
                    beginTimeView.setTextColor(getResources().getColor(R.color.btn_enable));
                }else {
                    // Re-parses from dormancyEntity because earlier picker edits may have changed
                    // the times. The flag is set before the picker is preset, so any change event
                    // from the preset writes to this row.
                    parseTimeStrings(dormancyEntity.getSleepBeginTime(),dormancyEntity.getSleepEndTime());
                    beginPickerActive = true;
                    timePicker.setCurrentHour(Integer.parseInt(beginHour));
                    timePicker.setCurrentMinute(Integer.parseInt(beginMinute));
                    timePicker.setVisibility(View.VISIBLE);
                    beginTimeView.setTextColor(getResources().getColor(R.color.color_1E6FCE));
                    endTimeView.setTextColor(getResources().getColor(R.color.btn_enable));
                }
                break;

            case R.id.rl_end:
                beginPickerActive = false;
                if (endPickerActive) {
                    endPickerActive = false;
                    timePicker.setVisibility(View.GONE);
                    endTimeView.setTextColor(getResources().getColor(R.color.btn_enable));
                } else {
                    parseTimeStrings(dormancyEntity.getSleepBeginTime(),dormancyEntity.getSleepEndTime());
                    endPickerActive = true;
                    timePicker.setCurrentHour(Integer.parseInt(endHour));
                    timePicker.setCurrentMinute(Integer.parseInt(endMinute));
                    timePicker.setVisibility(View.VISIBLE);
                    beginTimeView.setTextColor(getResources().getColor(R.color.btn_enable));
                    endTimeView.setTextColor(getResources().getColor(R.color.color_1E6FCE));
                }
                break;
        }
    }

    /**
     * Callers pass total minutes as time and remaining seconds as timeM.
     */
    private void startCountDown(int time,int timeM){
        countDownView.setStartOrStop(true);
        countDownView.setTime(time,timeM);
    }

    @Override
    public void onBackPressed() {

        // With no reply yet there is nothing to save, so back falls through to the default
        // behaviour.
        if (dormancyEntity != null) {
            // The entity's type is set to "1" before any save.
            dormancyEntity.setType("1");
            // Equal begin and end times block leaving: the dialog is shown, nothing is saved, and
            // the screen stays open.
            if (dormancyEntity.getSleepBeginTime().equalsIgnoreCase(dormancyEntity.getSleepEndTime())) {
                showResetDialog();
            } else {
                // Compares against the snapshots from the last reply; a change to any one of the
                // three values triggers a save.
                if(beginTimeValue.equalsIgnoreCase(dormancyEntity.getSleepBeginTime())
                        && endTimeValue.equalsIgnoreCase(dormancyEntity.getSleepEndTime())
                        && openState.equalsIgnoreCase(dormancyEntity.getIsOpen())){
                    finish();
                }else{
                    CloudCommandManager.getInstance().saveSleepPeriod(dormancyEntity);
                    finish();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One-button dialog whose button only dismisses it, leaving the user on this screen to change
     * the times.
     */
    private void showResetDialog() {
        CustomDialog
                .newInstance()
                .setLayoutId(R.layout.dialog_with_content_one_button_layout)
                .setListener(new DialogListener() {
                    @Override
                    public void bind(ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.tv_content, getString(R.string.timed_dormancy_tip));
                        holder.setText2(R.id.btn_ok, getString(R.string.wake_word_know));
                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void onToggleChanged(boolean on) {
        // Unlike updateView, this handler saves the new state immediately.
        isOpen = on;
        if(on){
            setTimeClickable(true);
            dormancyEntity.setIsOpen("1");
            topLayout.setBackgroundColor(getResources().getColor(R.color.vbox_all_title_bg));
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_00000000));
            opacityLayout.setVisibility(View.GONE);
            opacityLayout2.setVisibility(View.GONE);
            beginLabel.setTextColor(getResources().getColor(R.color.black));
            endLabel.setTextColor(getResources().getColor(R.color.black));

            LogUtil.debug("gys","tempIsOpen = " + openState);
            LogUtil.debug("gys","mTotalMin = " + totalMinutes + "     mRemainingM = " + remainingMinutes);
            LogUtil.debug("gys","state = " + CloudCommandManager.getInstance().isPlayingMode);

            // Saves, then requests the setting again, so the reply runs updateView and restarts
            // the matching countdown.
            CloudCommandManager.getInstance().saveSleepPeriod(dormancyEntity);
            CloudCommandManager.getInstance().requestSleepSetting();

        }else{
            setTimeClickable(false);
            dormancyEntity.setIsOpen("0");
            topLayout.setBackgroundColor(getResources().getColor(R.color.color_4D000));
            titleLayout.setBackgroundColor(getResources().getColor(R.color.color_747474));
            opacityLayout.setVisibility(View.VISIBLE);
            opacityLayout2.setVisibility(View.VISIBLE);
            beginLabel.setTextColor(getResources().getColor(R.color.btn_enable));
            endLabel.setTextColor(getResources().getColor(R.color.btn_enable));

            // Closes any open picker and greys both times. countDownRunnable is not removed here,
            // but with isOpen false it will not start the CountDownView when it reaches zero.
            timePicker.setVisibility(View.GONE);
            beginTimeView.setTextColor(getResources().getColor(R.color.btn_enable));
            endTimeView.setTextColor(getResources().getColor(R.color.btn_enable));
            countDownView.setStartOrStop(false);

            CloudCommandManager.getInstance().saveSleepPeriod(dormancyEntity);

        }
    }
}
