/*
 * Two-button confirmation dialog that shows a message and asks whether to stay or leave. The
 * constructors store the message and optional button labels. onCreate applies them once the layout
 * exists and keeps the layout's own labels when a custom label is null or empty. Either button
 * notifies the listener, if one is set, and then closes the dialog.
 */
package com.iflytek.vbox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.ixrivio.speakerapp.R;

public class ExitDialog2 extends AlertDialog implements View.OnClickListener {
    private Context context;
    private String message;
    private TextView messageText;
    private Button standButton;
    private Button leaveButton;
    private ExitDialogListener listener;
    private String standText, leaveText;

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    public interface ExitDialogListener {
        /* 留在当前页面 */
        void onStandOn();

        /* 离开当前界面 */
        void onLeaveOut();
    }

    public ExitDialog2(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    /**
     * Labels passed here replace the layout's defaults only when they are non-empty; the
     * two-argument constructor leaves both null, so the defaults stay.
     */
    public ExitDialog2(Context context, String message, String standText, String leaveText) {
        super(context);
        this.context = context;
        this.message = message;
        this.standText = standText;
        this.leaveText = leaveText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog_layout);

        messageText = (TextView) findViewById(R.id.dialog_mesg_tv);
        // The views exist only after setContentView, so the stored message is applied here rather
        // than in the constructor.
        messageText.setText(message);

        standButton = (Button) findViewById(R.id.stand_on_bt);
        if (StringUtils.isNotEmpty(standText)) {
            standButton.setText(standText);
        }
        standButton.setOnClickListener(this);
        leaveButton = (Button) findViewById(R.id.leave_out_bt);
        if (StringUtils.isNotEmpty(leaveText)) {
            leaveButton.setText(leaveText);
        }
        leaveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stand_on_bt:
                // The listener runs before dismiss, so at that moment the dialog is still showing.
                if (listener != null) {
                    listener.onStandOn();
                }
                if (isShowing()) // 如果正在显示则关闭
                {
                    dismiss();
                }
                break;
            case R.id.leave_out_bt:
                if (listener != null) {
                    listener.onLeaveOut();
                }
                if (isShowing()) // 如果正在显示则关闭
                {
                    dismiss();
                }
                break;
        }
    }
}
