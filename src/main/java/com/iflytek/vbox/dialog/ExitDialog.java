/*
 * Shows a one-button alert whose message and button label come from the constructor; the second
 * button and its divider line are hidden when the dialog is created. Tapping the remaining button
 * notifies the optional ExitListener and then dismisses the dialog, so the listener runs while the
 * dialog is still showing.
 */
package com.iflytek.vbox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;

/*
 * 弹框提示类
 */
public class ExitDialog extends AlertDialog implements View.OnClickListener {
    private Button standButton;
    private Button leaveButton;
    private TextView messageView;
    private View lineView;
    private String message;
    private String buttonText;

    private ExitListener listener;

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the two texts; they are applied to the views in onCreate, so they must be given
     * before the dialog is first shown.
     */
    public ExitDialog(Context context, String message, String buttonText) {
        super(context);
        this.message = message;
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog_layout);
        messageView = (TextView) findViewById(R.id.dialog_mesg_tv);
        standButton = (Button) findViewById(R.id.stand_on_bt);
        lineView = findViewById(R.id.exit_line);
        // Hiding the divider and the stand button leaves the leave button as the only action.
        lineView.setVisibility(View.GONE);
        standButton.setVisibility(View.GONE);
        leaveButton = (Button) findViewById(R.id.leave_out_bt);
        leaveButton.setOnClickListener(this);
        leaveButton.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
        messageView.setText(message);
        leaveButton.setText(buttonText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.leave_out_bt:
            // The listener is optional; without one, the tap only dismisses the dialog.
            if (listener != null) {
                listener.onLeave();
            }
            dismiss();
            break;
        default:
            break;
        }
    }

    public interface ExitListener {

        public void onLeave();

    }

}
