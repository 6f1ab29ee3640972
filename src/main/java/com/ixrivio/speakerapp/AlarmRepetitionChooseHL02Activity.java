/*
 * Offers four mutually exclusive repeat presets for an alarm and returns the chosen one to the
 * caller as a comma-separated day list. On start, the incoming "repetition" extra is parsed and a
 * preset is picked by how many days it lists: seven selects row 1, five selects row 3 and two
 * selects row 4. A blank value selects row 2. Each row tap clears all rows and selects only that
 * row. Leaving through the back view or the back key maps the selected row to a fixed day list and
 * sends it back with RESULT_OK.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.iflytek.utils.string.StringUtils;

public class AlarmRepetitionChooseHL02Activity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Four preset rows. After any row tap, exactly one of these boxes is checked.
     */
    private CheckBox repeatBox1;
    private CheckBox repeatBox2;
    private CheckBox repeatBox3;
    private CheckBox repeatBox4;
    private TextView repeatLabel1;
    private TextView repeatLabel2;
    private TextView repeatLabel3;
    private TextView repeatLabel4;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_repetition_hl02);

        // Views are bound first because applyRepetition writes to the boxes and labels.
        bindViews();
        initRepetition();
    }

    /**
     * The value "one" skips applyRepetition, so this code pre-selects no row. Any other value,
     * including an absent extra, is applied.
     */
    private void initRepetition(){
        Intent intent = getIntent();
        String repetition = intent.getStringExtra("repetition");
        if (!"one".equals(repetition)) {
            applyRepetition(repetition);
        }
    }

    private void bindViews() {
        repeatBox1 = (CheckBox) findViewById(R.id.alarm_repetition_1);
        repeatBox2 = (CheckBox) findViewById(R.id.alarm_repetition_2);
        repeatBox3 = (CheckBox) findViewById(R.id.alarm_repetition_3);
        repeatBox4 = (CheckBox) findViewById(R.id.alarm_repetition_4);
        repeatLabel1 = (TextView) findViewById(R.id.alarm_repetition_1_text);
        repeatLabel2 = (TextView) findViewById(R.id.alarm_repetition_2_text);
        repeatLabel3 = (TextView) findViewById(R.id.alarm_repetition_3_text);
        repeatLabel4 = (TextView) findViewById(R.id.alarm_repetition_4_text);
        findViewById(R.id.alarm_repetition_1_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_2_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_3_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_4_lay).setOnClickListener(this);
        findViewById(R.id.base_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_title);
        titleView.setText(getString(R.string.repeat));
    }

    /**
     * The back view goes through onBackPressed, so both exits share one save path.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.base_back:
                onBackPressed();
                break;
            case R.id.alarm_repetition_1_lay:
                // clearSelection unchecks every box first, so the isChecked test below is always
                // false and the else branch always runs. Tapping a row selects it alone, and
                // tapping it again keeps it selected.
                clearSelection();
                if (repeatBox1.isChecked()) {
                    repeatLabel1.setTextColor(Color.BLACK);
                    repeatBox1.setChecked(false);
                } else {
                    repeatLabel1.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox1.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_2_lay:
                clearSelection();
                if (repeatBox2.isChecked()) {
                    repeatLabel2.setTextColor(Color.BLACK);
                    repeatBox2.setChecked(false);
                } else {
                    repeatLabel2.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox2.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_3_lay:
                clearSelection();
                if (repeatBox3.isChecked()) {
                    repeatLabel3.setTextColor(Color.BLACK);
                    repeatBox3.setChecked(false);
                } else {
                    repeatLabel3.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox3.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_4_lay:
                clearSelection();
                if (repeatBox4.isChecked()) {
                    repeatLabel4.setTextColor(Color.BLACK);
                    repeatBox4.setChecked(false);
                } else {
                    repeatLabel4.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox4.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
        super.onBackPressed();
    }

    private void clearSelection() {
        repeatLabel1.setTextColor(Color.BLACK);
        repeatBox1.setChecked(false);
        repeatLabel2.setTextColor(Color.BLACK);
        repeatBox2.setChecked(false);
        repeatLabel3.setTextColor(Color.BLACK);
        repeatBox3.setChecked(false);
        repeatLabel4.setTextColor(Color.BLACK);
        repeatBox4.setChecked(false);
    }


    /**
     * Maps the checked row to a fixed day list: row 1 gives all seven days, row 3 gives days 1 to
     * 5, and row 4 gives days 6 and 7. Row 2 adds nothing, so with it chosen the result stays "".
     * Later checks overwrite earlier ones, though a tap leaves only one box checked.
     */
    private void saveAndFinish() {
        String repetition = "";
        if (repeatBox1.isChecked()) {
            repetition = "1,2,3,4,5,6,7";
        }
        if (repeatBox2.isChecked()) {

        }
        if (repeatBox3.isChecked()) {
            repetition = "1,2,3,4,5";
        }
        if (repeatBox4.isChecked()) {
            repetition = "6,7";
        }
        Intent intent = new Intent();
        // Uses the same "repetition" key that initRepetition reads.
        intent.putExtra("repetition", repetition);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Chooses a preset from the saved string. A blank value selects row 2 and returns the
     * alarm_once text. Otherwise only the number of parsed entries decides, so "1,3" selects row 4
     * just as "6,7" does.
     */
    private String applyRepetition(String repetition) {
        clearSelection();
        String repRet = "";
        if (StringUtils.isBlank(repetition)) {
            repeatLabel2.setTextColor(getResources().getColor(R.color.select_hl01_normal));
            repeatBox2.setChecked(true);
            repRet = getString(R.string.alarm_once);
        } else {
            int[] repetitionList = parseRepetition(repetition);
            if (repetitionList != null) {
                // Counts other than 2, 5 or 7 match no case, leaving every box cleared and
                // returning "".
                switch(repetitionList.length){
                    case 5:
                        repeatLabel3.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                        repeatBox3.setChecked(true);
                        repRet = getString(R.string.alarm_workday);
                        break;
                    case 2:
                        repeatLabel4.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                        repeatBox4.setChecked(true);
                        repRet =  getString(R.string.alarm_weekend);
                        break;
                    case 7:
                        repeatLabel1.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                        repeatBox1.setChecked(true);
                        repRet = "" + getString(R.string.everyday);
                        break;
                }
            }
        }
        return repRet;
    }

    /**
     * Parses the same way as the seven-day chooser. One leading comma is dropped, split discards
     * trailing empty pieces, and a failed piece leaves zeros in the remaining slots. Null is
     * returned only when the failure comes before the array is allocated.
     */
    private int[] parseRepetition(String repetition) {
        int[] values = null;
        try {
            if (repetition.startsWith(",")) {
                repetition = repetition.replaceFirst(",", "");
            }
            String[] aryRepetition = repetition.split(",");
            values = new int[aryRepetition.length];
            int i = 0;
            for (String str : aryRepetition) {
                int intValue = Integer.valueOf(str).intValue();
                values[i] = intValue;
                i++;

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return values;
    }

}
