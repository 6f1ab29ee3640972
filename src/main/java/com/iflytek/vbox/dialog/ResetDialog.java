/*
 * Two-button confirm dialog with two modes chosen by the constructor. The one-argument form keeps
 * yesIsConfirm true. The message form sets it false and, in onCreate, switches to a
 * close-confirmation look, with the message as title and the content line hidden. onClick maps
 * each button to onPositive or onNegative by that flag, then dismisses.
 */
package com.iflytek.vbox.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;

@SuppressLint("ResourceAsColor")
public class ResetDialog extends AlertDialog implements View.OnClickListener {

    public interface ResetListener {
        void onPositive();
        void onNegative();
    }

    private Button yesButton;
    private Button noButton;

    private TextView titleText;
    private TextView contentText;

    /**
     * True makes the no button report onPositive and the yes button onNegative; false reverses
     * that mapping.
     */
    private boolean yesIsConfirm;
    private String message;

    private ResetListener listener;

    public void setListener(ResetListener listener) {
        this.listener = listener;
    }

    public ResetDialog(Context context) {
        super(context);
        yesIsConfirm = true;
    }

    public ResetDialog(Context context, String msg) {
        super(context);
        yesIsConfirm = false;
        message = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_dialog_layout);
        initViews();
        // Runs after initViews because showCloseDialog writes into the views found there.
        if(!yesIsConfirm)
            showCloseDialog(message);
    }

    private void initViews() {
        noButton = (Button) findViewById(R.id.reset_no_btn);
        noButton.setOnClickListener(this);

        yesButton = (Button) findViewById(R.id.reset_yes_btn);
        yesButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.reset_title);
        contentText = (TextView) findViewById(R.id.reset_content);
    }

    /**
     * Needs onCreate to have run; the arguments come in the order title, content, no text, yes
     * text.
     */
    public void setContent(String title, String content, String noText, String yesText) {
        titleText.setText(title);
        contentText.setText(content);

        noButton.setText(noText);
        yesButton.setText(yesText);
    }

    /**
     * It resets the flag itself, so after show() it can also turn a one-argument dialog into
     * close-confirmation mode; both buttons get fixed cancel and confirm-close labels.
     */
    public void showCloseDialog(String msg) {
        yesIsConfirm = false;
        setContent(msg, "", "取消", "确定关闭");
        contentText.setVisibility(View.GONE);
        yesButton.setTextColor(R.color.playing_blue);
        noButton.setTextColor(R.color.playing_blue);
    }

    @Override
    public void onClick(View v) {
        // the callbacks of the two buttons swap in close-confirmation mode
        switch (v.getId()) {
        case R.id.reset_no_btn:
            if (listener != null) {
                if (yesIsConfirm) {
                    listener.onPositive();
                } else {
                    listener.onNegative();
                }
            }
            dismiss();
            break;

        case R.id.reset_yes_btn:
            if (listener != null) {
                if (yesIsConfirm) {
                    listener.onNegative();
                } else {
                    listener.onPositive();
                }
            }
            dismiss();
            break;

        default:
            break;
        }
    }
}
