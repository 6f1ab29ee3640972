/*
 * Date-and-time picker dialog for a reminder. onCreate looks up the views. initPickers then sets
 * the date picker to today, limits it to dates from now on where the platform allows, and attaches
 * listeners that rebuild the title from both pickers on each change. One button reports onStandOn
 * and closes. The other reports the picked values and rejects a time not later than the current
 * minute with a toast, leaving the dialog open. Otherwise it passes zero-padded date and time
 * strings to onTimeReminderSet.
 */
package com.iflytek.vbox.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.iflytek.vbox.android.util.ToastUtil;
import com.ixrivio.speakerapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TimeSelectDialog extends AlertDialog implements View.OnClickListener {

    public interface TimeSelectListener {
        void onStandOn();
        void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute);
        void onTimeReminderSet(String date, String time);
    }

    private Button standOnButton;
    private Button leaveOutButton;

    private DatePicker datePicker;
    private TimePicker timePicker;

    private TextView titleText;

    private TimeSelectListener listener;

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    public TimeSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_select_layout);

        initViews();
        initPickers();

    }

    private void initViews() {
        standOnButton = (Button) findViewById(R.id.stand_on_bt);
        leaveOutButton = (Button) findViewById(R.id.leave_out_bt);

        datePicker = (DatePicker) findViewById(R.id.select_date);
        timePicker = (TimePicker) findViewById(R.id.select_time);

        titleText = (TextView) findViewById(R.id.select_title);

        standOnButton.setOnClickListener(this);
        leaveOutButton.setOnClickListener(this);
    }

    private void initPickers() {
        final Calendar calendar = Calendar.getInstance();
        updateTitle(calendar);

        int initialYear = calendar.get(Calendar.YEAR);
        int initialMonth = calendar.get(Calendar.MONTH);
        int initialDay = calendar.get(Calendar.DAY_OF_MONTH);
        // setMinDate exists from API 11 on; the one-second margin keeps today itself selectable.
        if (sdkVersion >= 11) {
            datePicker.setMinDate(System.currentTimeMillis() - 1000);// 日期只能选择到现在之后
        }
        datePicker.init(initialYear, initialMonth, initialDay, dateChangedListener);

        timePicker.setOnTimeChangedListener(timeChangedListener);
    }

    /**
     * Field initializers run during construction, so this is set before onCreate reads it in
     * initPickers.
     */
    int sdkVersion = Build.VERSION.SDK_INT;

    private void updateTitle(Calendar c) {
        // Formats year, month and day with Chinese unit characters, followed by 24-hour HH:mm.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        titleText.setText(format.format(c.getTime()));
    }

    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Calendar.set leaves seconds and milliseconds at the current instant; the title only
            // shows minutes, so this does not affect it.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth,
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            updateTitle(calendar);
        }
    };

    private TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                         hourOfDay, minute);
            updateTitle(calendar);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stand_on_bt:
                if (listener != null) {
                    listener.onStandOn();
                }
                dismiss();
                break;

            case R.id.leave_out_bt:
                // Built for the lateness check below; its seconds and milliseconds stay those of
                // the current moment.
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());

                // Reported before the lateness check, so this callback fires even for a time that
                // is then rejected; the month passed is the picker's zero-based value.
                if (listener != null) {
                    listener.onDateTimeSet(datePicker.getYear(),
                            datePicker.getMonth(),
                            datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(),
                            timePicker.getCurrentMinute());
                }
                
                // 检查是否晚于现在的时间
				if (calendar.getTimeInMillis() / (60 * 1000) <= System
						.currentTimeMillis() / (60 * 1000)) {
					// Both sides are floored to whole minutes since the epoch, so picking 10:05 at
					// 10:05:40 counts as equal and is rejected; returning here skips dismiss and
					// leaves the dialog open.
					ToastUtil.showToast("提醒时间必须晚于当前时间");
					return;
				}
				
                // The month is shifted from zero-based and each part below 10 gets a leading zero.
                // For example, month index 2, day 7 and time 9:05 give "-03-07" and "09:05", with
                // the date joined by hyphens after the year.
                if(listener!= null){
                    listener.onTimeReminderSet(new StringBuffer().append(datePicker.getYear()).append("-")
                            .append(datePicker.getMonth()+1 < 10 ? "0"+(datePicker.getMonth()+1): (datePicker.getMonth()+1)).append("-")
                            .append(datePicker.getDayOfMonth()<10 ? "0"+datePicker.getDayOfMonth() :datePicker.getDayOfMonth()).toString(),
                            new StringBuffer()
                                    .append(timePicker.getCurrentHour()<10 ?"0"+timePicker.getCurrentHour() :timePicker.getCurrentHour()).append(":")
                                    .append(timePicker.getCurrentMinute()<10 ?"0"+timePicker.getCurrentMinute():timePicker.getCurrentMinute()).toString());
                }
                dismiss();
                break;

            default:
                break;
        }
    }

}
