/*
 * Provides a week-day form row plus static helpers that turn a comma-separated list of day numbers
 * into display text. The row does not pick days itself. Tapping the text asks the
 * WeekSelectListener to handle the choosing, and the owner writes the result back with setText and
 * reads it with getText. The clear icon empties both the text and the public selectedWeeks string.
 * formatWeekString chains parseWeekDays and formatWeekDays, reading localized day names from the
 * ChatApplication instance.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.R;

/**
 * 周日选择
 */
@SuppressLint("NewApi")
public class TitleChooseWeekView extends LinearLayout implements
        View.OnClickListener {
    private Context context;
    private TextView titleText;
    private ImageView clearButton;
    private TextView weekText;
    private TextView openButtonText;

    private WeekSelectListener listener;

    /**
     * Public so the owner can keep the chosen days here; this view itself only resets it to ""
     * when the clear icon is tapped.
     */
    public String selectedWeeks = "";
    private String weekDaysString = "";
    private int weekMode = 1;

    public TitleChooseWeekView(Context context) {
        super(context);
        initViews(context);
        setup();
    }

    /**
     * Must be called before the week text can be tapped, since onClick calls the listener without
     * a null check.
     */
    public void setListener(WeekSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
			case R.id.edit_clear_week:
				selectedWeeks = "";
				weekText.setText("");
				break;
			case R.id.edit_text_week:
                // 通知监听者选择星期
				listener.onChooseWeek();
                break;
			default:
				break;
		}
	}

    private void initViews(Context context) {
        this.context = context;
        View.inflate(context, R.layout.title_choose_week_item, this);

        titleText = (TextView) findViewById(R.id.text_title_week);

        clearButton = (ImageView) findViewById(R.id.edit_clear_week);
        clearButton.setOnClickListener(this);

        weekText = (TextView) findViewById(R.id.edit_text_week);
        weekText.setOnClickListener(this);
        openButtonText = (TextView) findViewById(R.id.open_button_tv_week);
        openButtonText.setOnClickListener(this);
    }

	private void setup() {
	}

	public CharSequence getText() {
        return weekText.getText();
	}

	public void setText(CharSequence text) {
        weekText.setText(text);
	}

    /**
     * Example: "1,3" parses to [1, 3] and formats to the week heading followed by day one's name,
     * "、" and day three's name.
     */
    public static String formatWeekString(String s) {
        return formatWeekDays(parseWeekDays(s));
    }

    /**
     * 把以”,”分割的字符串转换成星期数组
     * 
     * @param s
     *            星期的字符串
     */
    public static int[] parseWeekDays(String s) {
        // A null s makes split throw before the array exists, so null is returned. If a later
        // token is not an integer, the already allocated array comes back with the entries parsed
        // so far and zeros after them; for example, "1,x" gives [1, 0].
        int[] weekDays = null;
        try {
            String[] sArray = s.split(",");
            int index = 0;
            weekDays = new int[sArray.length];
            for (String val : sArray) {
                weekDays[index++] = Integer.valueOf(val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekDays;
    }

    /**
     * 把数组之中的星期转换成以“、”分隔的字符串表示
     * 
     * @param weeks
     *            星期数组
     */
    public static String formatWeekDays(int[] weeks) {
        StringBuilder sb = new StringBuilder();
        // The localized heading comes first, and each recognized day then appends its name
        // followed by "、".
        sb.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_week));
        for (int i = 0; i < weeks.length; i++) {
            switch (weeks[i]) {
                case 1:
                    sb.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_one)
                            + "、");
                    break;
                case 2:
                    sb.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_two)
                            + "、");
                    break;
                case 3:
                    sb.append(ChatApplication.getInstance().getString(
                            R.string.alarm_repetition_three)
                            + "、");
                    break;
                case 4:
                    sb.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_four)
                            + "、");
                    break;
                case 5:
                    sb.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_five)
                            + "、");
                    break;
                case 6:
                    sb.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_six)
                            + "、");
                    break;
                case 7:
                    sb.append(ChatApplication.getInstance().getString(R.string.alarm_repetition_seven)
                            + "、");

                    break;
				// Values outside 1 to 7, such as a 0 left by a failed parse, add nothing.
				default:
					break;
			}    
		}
        // When at least one day from 1 to 7 was appended, the last character is that day's
        // trailing "、", so cutting it leaves the text ending with a day name.
        return sb.substring(0, sb.length() - 1);
    }

	public interface WeekSelectListener {
        public void onChooseWeek();
	}
}
