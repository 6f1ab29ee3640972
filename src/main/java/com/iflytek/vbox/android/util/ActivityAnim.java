package com.iflytek.vbox.android.util;

import android.app.Activity;

import com.ixrivio.speakerapp.R;

/**
 * Screen transitions for screens that open from the bottom edge and close back down to it.
 */
public class ActivityAnim {

    /**
     * Call right after startActivity: the new screen slides up from the bottom.
     */
    public static void enterFromBottom(Activity activity) {
        // 0 leaves the screen underneath still while the new one slides over it.
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    /**
     * Call right after finish: the closing screen slides down, so the screen below appears from
     * the top.
     */
    public static void enterFromTop(Activity activity) {
        // 0 keeps the screen below still, and only the closing screen moves.
        activity.overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }
}
