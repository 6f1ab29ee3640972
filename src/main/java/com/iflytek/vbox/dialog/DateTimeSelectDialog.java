/*
 * Lets the user choose a time of day and reports it with the current date; the date picker is
 * hidden right after binding, so the user cannot change the day. onCreate inflates the layout,
 * binds the views and seeds both pickers. Each picker listener rebuilds the title from the date
 * picker's day plus the time picker's hour and minute. The confirm button reports the values first
 * as numbers, then as a "yyyy-MM-dd" date string and an "HH:mm" time string, and closes. The other
 * button only calls onStandOn and closes.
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

import com.ixrivio.speakerapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择对话框。
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DateTimeSelectDialog extends AlertDialog implements View.OnClickListener {

    private Button standButton;
    private Button leaveButton;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private TextView titleText;
    private DateTimeSelectListener listener;

    public DateTimeSelectDialog(Context context) {
        super(context);
    }

    /**
     * Read once per instance when the field initializer runs; initPickers uses it to decide
     * whether setMinDate can be called.
     */
    int sdkVersion = Build.VERSION.SDK_INT;

    public void setListener(DateTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface DateTimeSelectListener {
        public void onStandOn();

        public void onDateTimePicked(int year, int month, int day, int hour, int minute);

        public void onDateTimeStringPicked(String date, String time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_select_layout);
        bindViews();
        initPickers();
    }

    private void bindViews() {
        standButton = (Button) findViewById(R.id.stand_on_bt);
        leaveButton = (Button) findViewById(R.id.leave_out_bt);
        datePicker = (DatePicker) findViewById(R.id.select_date);
        // Hidden, yet still read by both listeners and by onClick, so it must stay bound and
        // initialized.
        datePicker.setVisibility(View.GONE);
        timePicker = (TimePicker) findViewById(R.id.select_time);
        titleText = (TextView) findViewById(R.id.select_title);
        standButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
    }

    private void initPickers() {
        Calendar calendar = Calendar.getInstance();
        // The first title shows the current date and time before either picker has changed.
        updateTitle(calendar);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (sdkVersion >= 11) {
            // The lower bound is one second before now, so days before today cannot be chosen.
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
        }
        datePicker.init(year, month, day, dateChangedListener);
        /* 设置小时选择事件 */
        timePicker.setOnTimeChangedListener(timeChangedListener);
    }

    private void updateTitle(Calendar cal) {
        // Same day format as the date dialog plus a 24-hour HH:mm, matching the values the two
        // listeners pass in.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        titleText.setText(sdf.format(cal.getTime()));
    }

    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // Hour and minute come from the time picker, so changing the date keeps the chosen
            // time in the title; seconds stay at the current value and are not shown.
            calendar.set(year, monthOfYear, dayOfMonth, timePicker.getCurrentHour(),
                    timePicker.getCurrentMinute());
            updateTitle(calendar);
        }
    };

    private TimePicker.OnTimeChangedListener timeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
            Calendar calendar = Calendar.getInstance();
            // Mirrors the date listener: the date is read from the date picker, while the time
            // comes from the callback arguments.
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
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                if (listener != null) {
                    // Values are passed raw: the month is zero-based and the hour is in the 0–23
                    // range that getCurrentHour reports.
                    listener.onDateTimePicked(datePicker.getYear(), datePicker.getMonth(),
                            datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                            timePicker.getCurrentMinute());
                }
                if (listener != null) {
                    // After the month is made one-based, each part under ten gets a leading zero:
                    // month index 2, day 5, hour 7 and minute 5 yield a date ending "-03-05" and
                    // the time "07:05".
                    listener.onDateTimeStringPicked(new StringBuffer().append(datePicker.getYear())
                            .append("-").append((datePicker.getMonth() + 1) < 10 ? "0" + (datePicker.getMonth() + 1) : (datePicker.getMonth() + 1)).
                                    append("-").append(datePicker.getDayOfMonth() < 10 ? "0" + datePicker.getDayOfMonth() : datePicker.getDayOfMonth())
                            .toString(), new StringBuffer().
                            append(timePicker.getCurrentHour() < 10 ? "0" + timePicker.getCurrentHour() : timePicker.getCurrentHour())
                            .append(":").
                                    append(timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : timePicker.getCurrentMinute()).toString());
                }
                // There is no past-time check here, so any chosen time closes the dialog.
                dismiss();
                break;
            default:
                break;
        }
    }
}
