/*
 * Yes/no dialog whose two buttons each call the matching listener method and then close the dialog
 * if it is still showing. setContent and setButtonColors touch views found in onCreate, so they
 * work only after the first show().
 */
package com.iflytek.vbox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;

public class TipDialog extends AlertDialog implements View.OnClickListener {

    public interface TipListener {
        public void onYes();

        public void onNo();
    }

    private Button yesButton;
    private Button noButton;

    private TextView titleText;

    /**
     * May stay null; a click then only closes the dialog.
     */
    private TipListener listener;

    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vbox_tip_dialog_layout);
        initViews();
    }

    private void initViews() {
        noButton = (Button) findViewById(R.id.reset_no_btn);
        yesButton = (Button) findViewById(R.id.reset_yes_btn);
        titleText = (TextView) findViewById(R.id.reset_title);

        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }

    /**
     * The yes label comes before the no label in this argument list.
     */
    public void setContent(String title, String yesText, String noText) {
        titleText.setText(title);

        noButton.setText(noText);
        yesButton.setText(yesText);
    }
    
    /**
     * Resolves the black color resource through the title view's context and applies it to both
     * buttons.
     */
    public void setButtonColors(){
        noButton.setTextColor(titleText.getContext().getResources().getColor(R.color.black));
        yesButton.setTextColor(titleText.getContext().getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.reset_no_btn:
            if (listener != null) {
                listener.onNo();
            }
            // isShowing skips a second dismiss when the listener has already closed the dialog.
            if (isShowing())
                dismiss();
            break;

        case R.id.reset_yes_btn:
            if (listener != null) {
                listener.onYes();
            }
            if (isShowing())
                dismiss();
            break;

        default:
            break;
        }
    }
}
