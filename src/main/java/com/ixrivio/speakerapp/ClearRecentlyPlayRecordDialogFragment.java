/*
 * Asks the user to confirm clearing the recently played record in an AlertDialog built from a
 * custom layout. The host sets a ClearRecordListener before showing it. Each button reports to
 * that listener, if one is set, and then dismisses the dialog. Touches outside the dialog do not
 * close it.
 */
package com.ixrivio.speakerapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ClearRecentlyPlayRecordDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Button callbacks. Each one runs just before the dialog is dismissed, so at most one of them
     * fires per showing.
     */
    interface ClearRecordListener {
        void onEnsure();
        void onCancel();
    }; 

    private View dialogView;
    private TextView ensureButton;
    private TextView cancelButton;
    private ClearRecordListener listener;

    /**
     * Held only in a plain field. If the fragment is recreated the field is null, and the buttons
     * then only dismiss.
     */
    public void setListener(ClearRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_clear_recent_play, null);
        // Must follow the inflation, because bindViews looks up both buttons inside dialogView.
        bindViews();
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    private void bindViews() {
        ensureButton = (TextView) dialogView.findViewById(R.id.tv_clear_ensure);
        cancelButton = (TextView) dialogView.findViewById(R.id.tv_clear_cancel);
        ensureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_ensure:
                if (listener != null) {
                    listener.onEnsure();
                }
                dismiss();
                break;
            case R.id.tv_clear_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            default: 
                break;
        }
    }
}
