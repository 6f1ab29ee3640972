/*
 * Shows a two-button prompt. The caller may set a WifiSettingsListener. The layout's buttons are
 * wired in onCreate so that both clicks land in onClick, which dispatches by view id.
 */
package com.iflytek.vbox.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixrivio.speakerapp.R;

/**
 * 手机未连 Wi-Fi 时的提示：“去设置”调用 onConfirm 后关闭，“取消”直接关闭。
 */
public class WifiSettingsDialog extends AlertDialog implements View.OnClickListener {

    public interface WifiSettingsListener {
        void onConfirm();
    }

    private WifiSettingsListener listener;

    public WifiSettingsDialog(Context context) {
        super(context);
    }

    public void setListener(WifiSettingsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, or the buttons are not found and
        // setting their click listeners fails.
        setContentView(R.layout.wifi_settings_dialog_layout);
        ((Button) findViewById(R.id.wifi_settings_yes_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.wifi_settings_no_btn)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_settings_yes_btn:
                // The listener is optional; with none set, the confirm button only closes the
                // dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.wifi_settings_no_btn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
