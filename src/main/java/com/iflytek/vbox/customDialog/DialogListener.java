/*
 * Abstract binding callback for CustomDialog that implements Parcelable so it can be stored in
 * saved state. It writes no fields, and CREATOR rebuilds it as an anonymous subclass whose bind
 * does nothing.
 */
package com.iflytek.vbox.customDialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 用于数据绑定的监听者
 *
 */

public abstract class DialogListener implements Parcelable {
    protected abstract void bind(ViewHolder holder, BaseCustomDialog dialog);

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so no subclass state survives parcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public DialogListener() {
    }

    protected DialogListener(Parcel in) {
    }

    public static final Creator<DialogListener> CREATOR = new Creator<DialogListener>() {
        @Override
        public DialogListener createFromParcel(Parcel source) {
            // The rebuilt instance only satisfies the type; calling bind on it leaves the views
            // unchanged.
            return new DialogListener(source) {
                @Override
                protected void bind(ViewHolder holder, BaseCustomDialog dialog) {

                }
            };
        }

        @Override
        public DialogListener[] newArray(int size) {
            return new DialogListener[size];
        }
    };
}
