/*
 * Lets the user pick which of seven days an alarm repeats on, and returns the choice to the caller
 * as a comma-separated list of day numbers. onCreate binds the seven checkbox and label pairs. It
 * then reads the incoming "repetition" extra and, unless that is "one", parses it into numbers 1
 * to 7 and ticks the matching boxes. Each row tap flips its box and recolours its label, so the
 * label colour tracks the checked state. Leaving through the title-bar back view or the system
 * back key rebuilds the list from the boxes in order 1 to 7 and sends it back with RESULT_OK.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.iflytek.utils.string.StringUtils;

public class AlarmRepetitionChooseActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Box N stands for day number N in the repetition string, and repeatLabelN is the text shown
     * beside box N.
     */
    private CheckBox repeatBox1;
    private CheckBox repeatBox2;
    private CheckBox repeatBox3;
    private CheckBox repeatBox4;
    private CheckBox repeatBox5;
    private CheckBox repeatBox6;
    private CheckBox repeatBox7;
    private TextView repeatLabel1;
    private TextView repeatLabel2;
    private TextView repeatLabel3;
    private TextView repeatLabel4;
    private TextView repeatLabel5;
    private TextView repeatLabel6;
    private TextView repeatLabel7;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, since every findViewById there looks up views
        // inside it.
        setContentView(R.layout.alarm_repetition);

        // Views are bound before initRepetition because applyRepetition writes to the boxes and
        // labels.
        bindViews();
        initRepetition();
    }

    /**
     * The value "one" skips applyRepetition entirely, leaving the boxes as the layout declares
     * them. Any other value, including an absent extra, is passed on.
     */
    private void initRepetition(){
        Intent intent = getIntent();
        String repetition = intent.getStringExtra("repetition");
        if (!"one".equals(repetition)) {
            applyRepetition(repetition);
        }
    }

    /**
     * Caches the seven boxes and labels and sets the title. Listeners go on each whole row
     * container, not just the checkbox, so a tap anywhere on a row reaches onClick, which
     * dispatches on the view id.
     */
    private void bindViews() {
        repeatBox1 = (CheckBox) findViewById(R.id.alarm_repetition_1);
        repeatBox2 = (CheckBox) findViewById(R.id.alarm_repetition_2);
        repeatBox3 = (CheckBox) findViewById(R.id.alarm_repetition_3);
        repeatBox4 = (CheckBox) findViewById(R.id.alarm_repetition_4);
        repeatBox5 = (CheckBox) findViewById(R.id.alarm_repetition_5);
        repeatBox6 = (CheckBox) findViewById(R.id.alarm_repetition_6);
        repeatBox7 = (CheckBox) findViewById(R.id.alarm_repetition_7);
        repeatLabel1 = (TextView) findViewById(R.id.alarm_repetition_1_text);
        repeatLabel2 = (TextView) findViewById(R.id.alarm_repetition_2_text);
        repeatLabel3 = (TextView) findViewById(R.id.alarm_repetition_3_text);
        repeatLabel4 = (TextView) findViewById(R.id.alarm_repetition_4_text);
        repeatLabel5 = (TextView) findViewById(R.id.alarm_repetition_5_text);
        repeatLabel6 = (TextView) findViewById(R.id.alarm_repetition_6_text);
        repeatLabel7 = (TextView) findViewById(R.id.alarm_repetition_7_text);
        findViewById(R.id.alarm_repetition_1_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_2_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_3_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_4_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_5_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_6_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_7_lay).setOnClickListener(this);
        findViewById(R.id.base_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.base_title);
        titleView.setText(getString(R.string.repeat));
    }

    /**
     * A row tap inverts that row's box. The label turns black when the box becomes unchecked and
     * takes the select_hl01_normal colour when it becomes checked. Rows are independent, so any
     * combination of days can be chosen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.base_back:
                saveAndFinish();
                break;
            case R.id.alarm_repetition_1_lay:
                if (repeatBox1.isChecked()) {
                    repeatLabel1.setTextColor(Color.BLACK);
                    repeatBox1.setChecked(false);
                } else {
                    repeatLabel1.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox1.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_2_lay:
                if (repeatBox2.isChecked()) {
                    repeatLabel2.setTextColor(Color.BLACK);
                    repeatBox2.setChecked(false);
                } else {
                    repeatLabel2.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox2.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_3_lay:
                if (repeatBox3.isChecked()) {
                    repeatLabel3.setTextColor(Color.BLACK);
                    repeatBox3.setChecked(false);
                } else {
                    repeatLabel3.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox3.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_4_lay:
                if (repeatBox4.isChecked()) {
                    repeatLabel4.setTextColor(Color.BLACK);
                    repeatBox4.setChecked(false);
                } else {
                    repeatLabel4.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox4.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_5_lay:
                if (repeatBox5.isChecked()) {
                    repeatLabel5.setTextColor(Color.BLACK);
                    repeatBox5.setChecked(false);
                } else {
                    repeatLabel5.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox5.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_6_lay:
                if (repeatBox6.isChecked()) {
                    repeatLabel6.setTextColor(Color.BLACK);
                    repeatBox6.setChecked(false);
                } else {
                    repeatLabel6.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox6.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_7_lay:
                if (repeatBox7.isChecked()) {
                    repeatLabel7.setTextColor(Color.BLACK);
                    repeatBox7.setChecked(false);
                } else {
                    repeatLabel7.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    repeatBox7.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The system back key also goes through saveAndFinish, so the result is set before the
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        saveAndFinish();
        super.onBackPressed();
    }

    /**
     * Unchecks all seven boxes and blackens their labels. applyRepetition calls this first so that
     * initial layout state never mixes with the parsed days.
     */
    private void clearSelection() {
        repeatLabel1.setTextColor(Color.BLACK);
        repeatBox1.setChecked(false);
        repeatLabel2.setTextColor(Color.BLACK);
        repeatBox2.setChecked(false);
        repeatLabel3.setTextColor(Color.BLACK);
        repeatBox3.setChecked(false);
        repeatLabel4.setTextColor(Color.BLACK);
        repeatBox4.setChecked(false);
        repeatLabel5.setTextColor(Color.BLACK);
        repeatBox5.setChecked(false);
        repeatLabel6.setTextColor(Color.BLACK);
        repeatBox6.setChecked(false);
        repeatLabel7.setTextColor(Color.BLACK);
        repeatBox7.setChecked(false);
    }

    /**
     * Checks all seven boxes and highlights their labels; applyRepetition uses this when the
     * parsed list has seven entries.
     */
    private void selectAll() {
        repeatLabel1.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        repeatBox1.setChecked(true);
        repeatLabel2.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        repeatBox2.setChecked(true);
        repeatLabel3.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        repeatBox3.setChecked(true);
        repeatLabel4.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        repeatBox4.setChecked(true);
        repeatLabel5.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        repeatBox5.setChecked(true);
        repeatLabel6.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        repeatBox6.setChecked(true);
        repeatLabel7.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        repeatBox7.setChecked(true);
    }

    /**
     * Builds the result by walking boxes 1 to 7 in order. The first checked day is written bare
     * and each later one gets a leading comma, so boxes 2, 5 and 7 checked give "2,5,7". With
     * nothing checked the string stays "".
     */
    private void saveAndFinish() {
        String repetition = "";
        if (repeatBox1.isChecked()) {
            repetition = "1";
        }
        if (repeatBox2.isChecked()) {
            if (StringUtils.isEmpty(repetition)) {
                repetition = "2";
            } else {
                repetition += ",2";
            }
        }
        if (repeatBox3.isChecked()) {
            if (StringUtils.isEmpty(repetition)) {
                repetition = "3";
            } else {
                repetition += ",3";
            }
        }
        if (repeatBox4.isChecked()) {
            if (StringUtils.isEmpty(repetition)) {
                repetition = "4";
            } else {
                repetition += ",4";
            }
        }
        if (repeatBox5.isChecked()) {
            if (StringUtils.isEmpty(repetition)) {
                repetition = "5";
            } else {
                repetition += ",5";
            }
        }
        if (repeatBox6.isChecked()) {
            if (StringUtils.isEmpty(repetition)) {
                repetition = "6";
            } else {
                repetition += ",6";
            }
        }
        if (repeatBox7.isChecked()) {
            if (StringUtils.isEmpty(repetition)) {
                repetition = "7";
            } else {
                repetition += ",7";
            }
        }
        Intent intent = new Intent();
        // Uses the same "repetition" key that initRepetition reads from the launching intent.
        intent.putExtra("repetition", repetition);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Resets the boxes, then marks the days named in the repetition string. It builds a
     * comma-joined text from the day-name string resources, or returns the only_one text when the
     * input is blank.
     */
    private String applyRepetition(String repetition) {
        clearSelection();
        String repRet = "";
        if (StringUtils.isBlank(repetition)) {
            repRet = getString(R.string.only_one);
        } else {
            int[] repetitionList = parseRepetition(repetition);
            // Only the entry count is checked here. Any list of exactly seven numbers, such as
            // "1,2,3,4,5,6,7", selects every box and yields the everyday text.
            if (repetitionList != null && repetitionList.length == 7) {
                selectAll();
                repRet = getString(R.string.everyday);
            } else {
                repRet = "";
                if (repetitionList != null) {
                    // Values 1 to 7 map to boxes 1 to 7 and to the Monday to Sunday resources, and
                    // any other value falls to the default case and is skipped. For "1,3" the text
                    // becomes the Monday string, a comma, then the Wednesday string.
                    for (int i = 0; i < repetitionList.length; i++) {
                        switch (repetitionList[i]) {
                            case 1:
                                repeatLabel1.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                repeatBox1.setChecked(true);
                                // The first list entry is appended without a separator, and every
                                // later entry is prefixed with a comma.
                                if (i == 0) {
                                    repRet += getString(R.string.Monday);
                                } else {
                                    repRet += "," + getString(R.string.Monday);
                                }
                                break;
                            case 2:
                                repeatLabel2.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                repeatBox2.setChecked(true);

                                if (i == 0) {
                                    repRet += getString(R.string.Tuesday);
                                } else {
                                    repRet += "," + getString(R.string.Tuesday);
                                }
                                break;
                            case 3:
                                repeatLabel3.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                repeatBox3.setChecked(true);

                                if (i == 0) {
                                    repRet += getString(R.string.Wednesday);
                                } else {
                                    repRet += "," + getString(R.string.Wednesday);
                                }
                                break;
                            case 4:
                                repeatLabel4.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                repeatBox4.setChecked(true);

                                if (i == 0) {
                                    repRet += getString(R.string.Thursday);
                                } else {
                                    repRet += "," + getString(R.string.Thursday);
                                }

                                break;
                            case 5:
                                repeatLabel5.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                repeatBox5.setChecked(true);

                                if (i == 0) {
                                    repRet += getString(R.string.Friday);
                                } else {
                                    repRet += "," + getString(R.string.Friday);
                                }
                                break;
                            case 6:
                                repeatLabel6.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                repeatBox6.setChecked(true);

                                if (i == 0) {
                                    repRet += getString(R.string.Saturday);
                                } else {
                                    repRet += "," + getString(R.string.Saturday);

                                }
                                break;
                            case 7:
                                repeatLabel7.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                repeatBox7.setChecked(true);

                                if (i == 0) {
                                    repRet += getString(R.string.Sunday);
                                } else {
                                    repRet += "," + getString(R.string.Sunday);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        return repRet;
    }

    /**
     * Turns a comma-separated string into ints. A single leading comma is dropped and String.split
     * discards trailing empty pieces, so ",1,3," gives [1, 3].
     */
    private int[] parseRepetition(String repetition) {
        int[] values = null;
        try {
            if (repetition.startsWith(",")) {
                repetition = repetition.replaceFirst(",", "");
            }
            String[] aryRepetition = repetition.split(",");
            // The array is sized before any parsing. If a piece fails to parse, the exception is
            // caught and the array is still returned with zeros in the unparsed slots, so "1,x,3"
            // gives [1, 0, 0].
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
        // Null is returned only when an exception occurs before allocation, for example when
        // repetition itself is null and startsWith throws.
        return values;
    }

}
