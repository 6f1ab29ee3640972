/*
 * Handles messages for the activity's handler: code 150511 redraws every bound row from
 * AccountManager, and 150512 clears the row whose type string travels in obj. Any other code is
 * ignored.
 */
package com.ixrivio.speakerapp;

import android.os.Handler;
import android.os.Message;

class OtherAccountActivity$MessageCallback implements Handler.Callback {
    final OtherAccountActivity activity;

    OtherAccountActivity$MessageCallback(OtherAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 150511:
                activity.refreshAccountStates();
                break;
            case 150512:
                String type = (String) message.obj;
                OtherAccountActivity.callSetAccountStateByType(activity, false, type);
                break;
            default:
                break;
        }
        // Returning false means the Handler's own handleMessage also runs after this callback.
        return false;
    }
}
