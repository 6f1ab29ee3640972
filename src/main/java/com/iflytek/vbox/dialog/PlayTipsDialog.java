/*
 * Single-button notice dialog: the yes button calls the listener's onConfirm and then closes the
 * dialog, and setContent fills the title and button text.
 */
package com.iflytek.vbox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;

public class PlayTipsDialog extends AlertDialog implements View.OnClickListener {

    public interface PlayTipsListener {
        void onConfirm();
    }

    private Button yesButton;

    private TextView titleText;

    private PlayTipsListener listener;

    public void setListener(PlayTipsListener listener) {
        this.listener = listener;
    }

    public PlayTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vbox_palytips_open_dialog_layout);
        initViews();
    }

    private void initViews() {
        yesButton = (Button) findViewById(R.id.reset_yes_btn);
        yesButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.reset_title);
    }

    /**
     * Views are looked up in onCreate, which runs on the first show(), so calling this earlier
     * finds null fields.
     */
    public void setContent(String title, String yesText) {
        titleText.setText(title);
        yesButton.setText(yesText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs before dismiss; with no listener set, the click only closes the
            // dialog.
            case R.id.reset_yes_btn:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;

            default:
                break;
        }
    }
}
