/*
 * Lets the user pick the weekdays an alarm repeats on and returns the choice to the caller as a
 * comma-separated day list. On start it reads the "repetition" extra, and unless it is "one",
 * parseDays turns it into day numbers (1 = Monday … 7 = Sunday) and applyRepetition checks the
 * matching boxes. Tapping a day row flips that day's checkbox and its label colour. Leaving
 * through the title back button or the system back key runs saveAndFinish, which rebuilds the list
 * from the checkboxes, sets it as the RESULT_OK data and finishes. Every method that changes a
 * checkbox also sets its label colour, so the two always agree.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;

public class OpenPlatformChooseWeekActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    /**
     * One checkbox per weekday, bound in initViews to alarm_repetition_1 … alarm_repetition_7,
     * which are day numbers 1 (Monday) through 7 (Sunday) in the repetition string.
     */
    private CheckBox mondayCheck, tuesdayCheck, wednesdayCheck, thursdayCheck, fridayCheck, saturdayCheck, sundayCheck;
    /**
     * Day labels whose colour follows their checkbox: the highlight colour select_hl01_normal when
     * checked, black when not.
     */
    private TextView mondayText, tuesdayText, wednesdayText, thursdayText, fridayText, saturdayText, sundayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_repetition);

        initViews();
        loadRepetition();
    }

    /**
     * Runs after initViews, because applyRepetition reads the checkbox and label fields that
     * initViews assigns.
     */
    private void loadRepetition() {
        String repetition = getIntent().getStringExtra("repetition");
        // The value "one" skips pre-selection entirely, so the boxes keep whatever state the
        // layout gives them; any other value, including an empty one, goes through
        // applyRepetition.
        if (!"one".equals(repetition)) {
            applyRepetition(repetition);
        }
    }

    private void initViews() {
        mondayCheck = (CheckBox) findViewById(R.id.alarm_repetition_1);
        tuesdayCheck = (CheckBox) findViewById(R.id.alarm_repetition_2);
        wednesdayCheck = (CheckBox) findViewById(R.id.alarm_repetition_3);
        thursdayCheck = (CheckBox) findViewById(R.id.alarm_repetition_4);
        fridayCheck = (CheckBox) findViewById(R.id.alarm_repetition_5);
        saturdayCheck = (CheckBox) findViewById(R.id.alarm_repetition_6);
        sundayCheck = (CheckBox) findViewById(R.id.alarm_repetition_7);

        mondayText = (TextView) findViewById(R.id.alarm_repetition_1_text);
        tuesdayText = (TextView) findViewById(R.id.alarm_repetition_2_text);
        wednesdayText = (TextView) findViewById(R.id.alarm_repetition_3_text);
        thursdayText = (TextView) findViewById(R.id.alarm_repetition_4_text);
        fridayText = (TextView) findViewById(R.id.alarm_repetition_5_text);
        saturdayText = (TextView) findViewById(R.id.alarm_repetition_6_text);
        sundayText = (TextView) findViewById(R.id.alarm_repetition_7_text);

        // The whole row layout takes the tap rather than the checkbox alone; onClick then sets the
        // checkbox and label in code.
        findViewById(R.id.alarm_repetition_1_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_2_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_3_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_4_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_5_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_6_lay).setOnClickListener(this);
        findViewById(R.id.alarm_repetition_7_lay).setOnClickListener(this);
        // The title back button saves as well, so both ways out return a result.
        findViewById(R.id.base_back).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.base_title);
        titleText.setText(getString(R.string.repeat));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back:
                saveAndFinish();
                break;
            case R.id.alarm_repetition_1_lay:
                if (mondayCheck.isChecked()) {
                    mondayText.setTextColor(Color.BLACK);
                    mondayCheck.setChecked(false);
                } else {
                    mondayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    mondayCheck.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_2_lay:
                if (tuesdayCheck.isChecked()) {
                    tuesdayText.setTextColor(Color.BLACK);
                    tuesdayCheck.setChecked(false);
                } else {
                    tuesdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    tuesdayCheck.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_3_lay:
                if (wednesdayCheck.isChecked()) {
                    wednesdayText.setTextColor(Color.BLACK);
                    wednesdayCheck.setChecked(false);
                } else {
                    wednesdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    wednesdayCheck.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_4_lay:
                if (thursdayCheck.isChecked()) {
                    thursdayText.setTextColor(Color.BLACK);
                    thursdayCheck.setChecked(false);
                } else {
                    thursdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    thursdayCheck.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_5_lay:
                if (fridayCheck.isChecked()) {
                    fridayText.setTextColor(Color.BLACK);
                    fridayCheck.setChecked(false);
                } else {
                    fridayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    fridayCheck.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_6_lay:
                if (saturdayCheck.isChecked()) {
                    saturdayText.setTextColor(Color.BLACK);
                    saturdayCheck.setChecked(false);
                } else {
                    saturdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    saturdayCheck.setChecked(true);
                }
                break;
            case R.id.alarm_repetition_7_lay:
                if (sundayCheck.isChecked()) {
                    sundayText.setTextColor(Color.BLACK);
                    sundayCheck.setChecked(false);
                } else {
                    sundayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                    sundayCheck.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
        super.onBackPressed();
    }

    /**
     * Unchecks all seven days and turns every label black; applyRepetition calls it first so that
     * days missing from the incoming string end up unchecked.
     */
    private void clearDays() {
        mondayText.setTextColor(Color.BLACK);
        mondayCheck.setChecked(false);
        tuesdayText.setTextColor(Color.BLACK);
        tuesdayCheck.setChecked(false);
        wednesdayText.setTextColor(Color.BLACK);
        wednesdayCheck.setChecked(false);
        thursdayText.setTextColor(Color.BLACK);
        thursdayCheck.setChecked(false);
        fridayText.setTextColor(Color.BLACK);
        fridayCheck.setChecked(false);
        saturdayText.setTextColor(Color.BLACK);
        saturdayCheck.setChecked(false);
        sundayText.setTextColor(Color.BLACK);
        sundayCheck.setChecked(false);
    }

    /**
     * Checks all seven days with highlighted labels; used when the incoming list has seven
     * entries.
     */
    private void selectAllDays() {
        mondayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        mondayCheck.setChecked(true);
        tuesdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        tuesdayCheck.setChecked(true);
        wednesdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        wednesdayCheck.setChecked(true);
        thursdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        thursdayCheck.setChecked(true);
        fridayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        fridayCheck.setChecked(true);
        saturdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        saturdayCheck.setChecked(true);
        sundayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
        sundayCheck.setChecked(true);
    }

    /**
     * Builds the result in fixed Monday-to-Sunday order, whatever order the days were tapped in:
     * Monday, Wednesday and Sunday checked give "1,3,7", and nothing checked gives "".
     */
    private void saveAndFinish() {
        String repetition = "";
        // Monday is tested first while the string is still empty, so it never needs a separator.
        if (mondayCheck.isChecked()) {
            repetition = repetition + "1";
        }

        if (tuesdayCheck.isChecked()) {
            // For each later day the blank check chooses between starting the string and appending
            // ",n". With only Tuesday and Friday checked, Tuesday starts it as "2" and Friday
            // makes it "2,5".
            if (StringUtils.isBlank(repetition)) {
                repetition = "2";
            } else {
                repetition = repetition + ",2";
            }

        }

        if (wednesdayCheck.isChecked()) {
            if (StringUtils.isBlank(repetition)) {
                repetition = "3";
            } else {
                repetition = repetition + ",3";
            }
        }

        if (thursdayCheck.isChecked()) {
            if (StringUtils.isBlank(repetition)) {
                repetition = "4";
            } else {
                repetition = repetition + ",4";
            }
        }

        if (fridayCheck.isChecked()) {
            if (StringUtils.isBlank(repetition)) {
                repetition = "5";
            } else {
                repetition = repetition + ",5";
            }
        }

        if (saturdayCheck.isChecked()) {
            if (StringUtils.isBlank(repetition)) {
                repetition = "6";
            } else {
                repetition = repetition + ",6";
            }
        }

        if (sundayCheck.isChecked()) {
            if (StringUtils.isBlank(repetition)) {
                repetition = "7";
            } else {
                repetition = repetition + ",7";
            }
        }

        // The list travels back under the same "repetition" key that loadRepetition reads, so the
        // value can be passed in again to restore the same selection.
        Intent it = new Intent();
        it.putExtra("repetition", repetition);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    /**
     * Resets all days, then checks those named in the string and returns a readable description.
     * An empty string gives the only_one text, seven entries give the everyday text, and otherwise
     * the day-name strings are joined with commas; "2,5" checks Tuesday and Friday and returns the
     * Tuesday and Friday names joined by a comma.
     */
    private String applyRepetition(String repetition) {
        String description = "";
        clearDays();
        if (StringUtils.isEmpty(repetition)) {
            description = getString(R.string.only_one);
        } else {
            int[] days = parseDays(repetition);
            // The test counts entries only, so any seven entries select every day and show the
            // everyday text; fewer entries, or a null result from parseDays, fall through to the
            // per-day branch.
            if (days != null && days.length == 7) {
                selectAllDays();
                description = getString(R.string.everyday);
            } else {
                description = "";
                if (days != null) {
                    for (int i = 0; i < days.length; i++) {
                        // Numbers outside 1–7, such as the 0 left in a slot that failed to parse,
                        // match no case and change nothing.
                        switch (days[i]) {
                            case 1:
                                mondayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                mondayCheck.setChecked(true);
                                // Only the entry at index 0 is written without a leading comma;
                                // each later entry adds "," before its day name.
                                if (i == 0) {
                                    description = description + getString(R.string.Monday);
                                } else {
                                    description = description + "," + getString(R.string.Monday);
                                }
                                break;
                            case 2:
                                tuesdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                tuesdayCheck.setChecked(true);
                                if (i == 0) {
                                    description = description + getString(R.string.Tuesday);
                                } else {
                                    description = description + "," + getString(R.string.Tuesday);
                                }
                                break;
                            case 3:
                                wednesdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                wednesdayCheck.setChecked(true);
                                if (i == 0) {
                                    description = description + getString(R.string.Wednesday);
                                } else {
                                    description = description + "," + getString(R.string.Wednesday);
                                }
                                break;
                            case 4:
                                thursdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                thursdayCheck.setChecked(true);
                                if (i == 0) {
                                    description = description + getString(R.string.Thursday);
                                } else {
                                    description = description + "," + getString(R.string.Thursday);
                                }
                                break;
                            case 5:
                                fridayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                fridayCheck.setChecked(true);
                                if (i == 0) {
                                    description = description + getString(R.string.Friday);
                                } else {
                                    description = description + "," + getString(R.string.Friday);
                                }
                                break;
                            case 6:
                                saturdayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                saturdayCheck.setChecked(true);
                                if (i == 0) {
                                    description = description + getString(R.string.Saturday);
                                } else {
                                    description = description + "," + getString(R.string.Saturday);
                                }
                                break;
                            case 7:
                                sundayText.setTextColor(getResources().getColor(R.color.select_hl01_normal));
                                sundayCheck.setChecked(true);
                                if (i == 0) {
                                    description = description + getString(R.string.Sunday);
                                } else {
                                    description = description + "," + getString(R.string.Sunday);
                                }
                                break;
                        }
                    }
                }
            }
        }
        return description;
    }

    /**
     * Turns a comma-separated list such as "1,3,7" into {1, 3, 7}, keeping the order and any
     * duplicates of the input.
     */
    private int[] parseDays(String repeat) {
        int[] selectDays = null;
        try {
            // A single leading comma is dropped first, so ",1,3" is parsed as "1,3".
            if (repeat.startsWith(",")) {
                repeat = repeat.replaceFirst(",", "");
            }
            // String.split discards trailing empty pieces, so "1,3," gives two entries, but an
            // inner empty piece as in "1,,3" stays and fails Integer.valueOf.
            String[] dayStrs = repeat.split(",");
            selectDays = new int[dayStrs.length];
            int i = 0;
            for (String dayStr : dayStrs) {
                selectDays[i++] = Integer.valueOf(dayStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectDays;
    }
}
