/*
 * Turns a click on the view with id edit_text into one of three actions chosen by the type string:
 * a date picker, a date-time picker, or a call to an OnActionListener.
 */
package com.iflytek.vbox.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.vbox.dialog.DateSelectDialog;
import com.iflytek.vbox.dialog.DateTimeSelectDialog;
import com.ixrivio.speakerapp.R;

/**
 * 标题独白 - 可以输入的文本框
 */
@SuppressLint("NewApi")
public class TitleTextWidgetView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView textView;

    private String type;
    private OnActionListener actionListener;
    private DateSelectDialog.DateSelectListener dialogListener;
    private DateTimeSelectDialog.DateTimeSelectListener choiceListener;

    /**
     * Receives clicks when type is "3", the one case that opens no dialog.
     */
    public interface OnActionListener {
        public void onAction();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edit_text:
            // "1" shows a DateSelectDialog with dialogListener, "2" a DateTimeSelectDialog with
            // choiceListener, and "3" calls actionListener; any other type, null included, does
            // nothing.
            if ("1".equals(type)) {
                // A new dialog is built from the stored context on each click.
                DateSelectDialog dailog = new DateSelectDialog(context);
                dailog.setListener(dialogListener);
                dailog.show();
            } else if ("2".equals(type)) {
                DateTimeSelectDialog timedailog = new DateTimeSelectDialog(context);
                timedailog.setListener(choiceListener);
                timedailog.show();
            } else if ("3".equals(type)) {
                actionListener.onAction();
            }
            break;

        default:
            break;
        }

    }

    public CharSequence getText() {
        return textView.getText();
    }

    protected TitleTextWidgetView() {
        super(null);
    }
}
