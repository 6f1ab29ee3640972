/*
 * Concrete dialog that takes its layout id from setLayoutId and hands view binding to a
 * DialogListener, saving and restoring that listener as a Parcelable across recreation.
 */
package com.iflytek.vbox.customDialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 *
 * 对BaseCustomDialog的实现类
 */
public class CustomDialog extends BaseCustomDialog {

    private DialogListener listener;

    public static CustomDialog newInstance() {
        return new CustomDialog();
    }

    @Override
    public int getLayoutId() {
        // Returns the field set by setLayoutId, so setLayoutId must be called before the dialog is
        // created, or onCreateView throws.
        return layoutId;
    }

    @Override
    public void bindView(ViewHolder holder, BaseCustomDialog dialog) {
        // With no listener, the inflated views are left as inflated.
        if(this.listener != null){
            this.listener.bind(holder, dialog);
        }
    }

    public CustomDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public CustomDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            // The listener is read back from the key written in onSaveInstanceState, after the
            // base class has restored the window options.
            this.listener = savedInstanceState.getParcelable("listener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("listener", this.listener);
    }
}
