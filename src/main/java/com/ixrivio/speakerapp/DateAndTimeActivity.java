/*
 * Shows the speaker's date and time and its selected time zone, and lets the user pick a zone from
 * a list screen. onCreate stores the current time in the year-to-second fields with updateDate,
 * renders them with formatDateTime and shows the first zone label. Tapping the zone row opens
 * SelectDataActivity with all labels, and onActivityResult shows the label at the returned
 * position.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.LogUtil;

import java.util.Date;

public class DateAndTimeActivity extends BaseActivity {

    private TextView addressText;
    private TextView dateTimeText;
    private final int constantOne = 1;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    /**
     * Zone labels, passed whole to the selection screen; a position returned from it or given to
     * showTimeZone is read straight from this array, so its order fixes what each position means.
     */
    private String[] timeZones = new String[]{"东1区", "东2区", "东3区", "东4区", "东5区", "东6区", "东7区", "东8区", "东9区",
            "东10区", "东11区", "东12区", "西1区", "西1区", "西2区", "西3区", "西4区",
            "西5区", "西6区", "西7区", "西8区", "西9区", "西10区", "西11区", "西12区"};

    /**
     * Index of the label last shown through showTimeZone; onActivityResult writes the label
     * directly and leaves this value as it was.
     */
    private int selectedIndex = 0;

    /**
     * Built on the thread that creates the activity, so a message with what == 1 redraws the date
     * text there from the stored fields; it does not read the clock, so updateDate must run first
     * for a new time to appear.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case constantOne:
                    //update time
                    dateTimeText.setText(formatDateTime());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_and_time);
        ((RelativeLayout) findViewById(R.id.date_vbox)).setOnClickListener(clickListener);
        // The text views must be looked up before the first setText and before showTimeZone below,
        // or those calls would reach null fields.
        dateTimeText = (TextView) findViewById(R.id.date_tiem_text);
        updateDate(new Date());
        dateTimeText.setText(formatDateTime());
        addressText = (TextView) findViewById(R.id.date_address_text_tv);
        showTimeZone(0);
        ((ImageView) findViewById(R.id.base_title_back)).setOnClickListener(clickListener);
    }

    /**
     * An index below 0 or at or past the array length is only logged, leaving the label and
     * selectedIndex unchanged; for example -1 is ignored.
     */
    public void showTimeZone(int index) {
        if (index < 0 || index >= timeZones.length) {
            LogUtil.warn("MainActivity", "index 超出时区数组的下标");
            return;
        }
        selectedIndex = index;
        addressText.setText(timeZones[selectedIndex]);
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

    /**
     * Null means the current time. java.util.Date counts years from 1900 and months from 0, hence
     * the offsets: getMonth() 0 becomes month 1.
     */
    public void updateDate(Date date) {
        if (date == null) {
            date = new Date();
        }

        year = date.getYear() + 1900;
        month = date.getMonth() + 1;
        day = date.getDate();
        hour = date.getHours();
        minute = date.getMinutes();
        second = date.getSeconds();
    }

    /**
     * Joins year, month and day with 年/月/日, three tabs, then hour:minute; second is stored but not
     * shown. Example: month 1, day 5, hour 9, minute 7 give 01月05日 and 09:07.
     */
    private String formatDateTime() {
        return year + "年" + setVolume(month) + "月" + setVolume(day) + "日"
                + "\t\t\t" + setVolume(hour) + ":" + setVolume(minute);
    }

    /**
     * Zero-pads values below 10 to two digits: 7 gives "07", while 12 stays "12".
     */
    private String setVolume(int i) {
        return i < 10 ? ("0" + i) : ("" + i);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.date_vbox:
                    Intent timeIntent = new Intent();
                    timeIntent.setClass(DateAndTimeActivity.this, SelectDataActivity.class);
                    // The selection screen gets the labels under "data" and its title under
                    // "title"; request code 35 ties its reply to onActivityResult.
                    timeIntent.putExtra("data", timeZones);
                    timeIntent.putExtra("title", "音箱时区");
                    startActivityForResult(timeIntent, 35);
                    break;
                case R.id.base_title_back:
                    DateAndTimeActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies to request 35 that carry an intent are handled; a missing "position" extra
        // falls back to index 0.
        if (requestCode == 35 && data != null) {
            addressText.setText(timeZones[data.getIntExtra("position", 0)]);
        }
    }
}
