/*
 * Shows a calendar picker whose title follows the chosen day and which does not accept days before
 * today. onCreate inflates the layout, wires the two buttons and seeds the picker with the current
 * date. After that, every picker change rebuilds the title through updateTitle. The stand button
 * only calls onStandOn and closes. The leave button reports the picked date as numbers, checks
 * that it is not in the past, then reports it as a padded string and closes.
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

import com.iflytek.vbox.android.util.ToastUtil;
import com.ixrivio.speakerapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框。
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DateSelectDialog extends AlertDialog implements View.OnClickListener {
    private Button standButton;
    private Button leaveButton;
    private DatePicker datePicker;
    private TextView titleText;
    /**
     * May stay null; each callback is then skipped, but the dialog still closes or shows its toast
     * as usual.
     */
    private DateSelectListener listener;

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {

        public void onStandOn();

        public void onDatePicked(int year, int month, int day);

        public void onDateStringPicked(String date);

    }

    public DateSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_select);
        // bindViews must run before initDate, because initDate writes to titleText and datePicker,
        // which are null until they are found.
        bindViews();
        initDate();
    }

    private void bindViews() {
        standButton = (Button) findViewById(R.id.stand_on_bt);
        leaveButton = (Button) findViewById(R.id.leave_out_bt);
        datePicker = (DatePicker) findViewById(R.id.select_date);
        titleText = (TextView) findViewById(R.id.select_title);
        standButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
    }

    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        updateTitle(calendar);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker's lower bound is one second before now, so earlier days cannot be scrolled
        // to; setMinDate needs API 11, hence the check.
        if (Build.VERSION.SDK_INT >= 11) {
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
        }
        // init sets the starting day and attaches the listener in one call; the month is
        // zero-based, as Calendar returns it.
        datePicker.init(year, month, day, dateChangedListener);
    }

    private void updateTitle(Calendar cal) {
        // Formats a four-digit year, two-digit month and two-digit day, each followed by its
        // Chinese unit character; a new formatter is built on every call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        titleText.setText(sdf.format(cal.getTime()));
    }

    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // Only the date fields are replaced; the time of day stays at the current time, which
            // the title pattern does not show.
            calendar.set(year, monthOfYear, dayOfMonth);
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
                // calendar1 keeps the current time of day but takes the picked date, so picking
                // today lands on the current minute and passes the check below.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (listener != null) {
                    // This fires before the past-date check, so the listener gets the numeric date
                    // even when the toast then keeps the dialog open.
                    listener.onDatePicked(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }
                // Both sides are cut to whole minutes. Picking yesterday puts calendar1 1440
                // minutes below now, so the toast shows and the dialog stays open; picking today
                // gives equal minutes and falls through.
                if (calendar1.getTimeInMillis() / 60_000 < System.currentTimeMillis() / 60_000) {
                    ToastUtil.showToast(R.string.time_must_past_currtime);
                    return;
                }
                // The month is zero-based, so one is added, and values under ten get a leading
                // zero: month index 2 and day 5 become "03" and "05", giving the form year-03-05.
                if (listener != null)
                    listener.onDateStringPicked(new StringBuffer().append(datePicker.getYear())
                            .append("-").append((datePicker.getMonth() + 1) < 10 ? ("0" + (datePicker.getMonth() + 1)) : ((datePicker.getMonth() + 1)))
                             .append("-").append(datePicker.getDayOfMonth() < 10 ? ("0" + datePicker.getDayOfMonth()) : datePicker.getDayOfMonth())
                            .toString());
                dismiss();
                break;
            default:
                break;
        }
    }
}
