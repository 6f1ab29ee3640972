/*
 * Untitled progress dialog that shows a message over a transparent window background and carries
 * an integer code the caller can read back. Cancel events reach the LoadingCancelListener only
 * after setListener, which registers the dialog as its own cancel listener. The listener receives
 * the dialog itself, so one handler can tell several loading dialogs apart with getCode.
 */
package com.iflytek.vbox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.utils.string.StringUtils;
import com.ixrivio.speakerapp.R;

/**
 * 介绍: 加载提示框
 */
public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {
    /**
     * Both constructors overwrite this, so getCode never returns the MIN_VALUE default.
     */
    private int code = Integer.MIN_VALUE;
    private LoadingCancelListener listener;
    private Context context = null;
    String message = "";

    public interface LoadingCancelListener {
        void onDialogCancel(LoadingDialog dialog);
    }

    public LoadingDialog(Context context, int code) {
        super(context);
        this.code = code;
        // Without a message argument, the loading string resource is shown.
        message = context.getString(R.string.loading);
        this.context = context;
    }

    public LoadingDialog(Context context, int code, String message) {
        super(context);
        this.code = code;
        this.message = message;
        this.context = context;
    }

    public void setListener(LoadingCancelListener listener) {
        this.listener = listener;
        // Cancel forwarding and the block on cancelling by an outside touch are set up only here,
        // so a dialog with no listener keeps the default Dialog behaviour.
        setOnCancelListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 加载提示码
     *
     * @return
     */
    public int getCode() {
        return code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        // A zero colour is fully transparent, so only the layout's own drawing is visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView text = (TextView) findViewById(R.id.progress_txt);
        text.setText(message);
        if (StringUtils.isEmpty(message)) {
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onDialogCancel(this);
        }
    }


}
