/*
 * First step of a three-screen network setup: it gives the shared base screen its tip text and
 * icon, adds no extra content, and names EdifierS2000LinkNetTwo as the next screen.
 */
package com.ixrivio.speakerapp.activity;

import com.ixrivio.speakerapp.AbsLinkNetOneActivity;
import com.ixrivio.speakerapp.R;

public class EdifierS2000LinkNetOne extends AbsLinkNetOneActivity {

    @Override
    protected void setupContent() {
    }

    @Override
    protected String getMessageText() {
        return getString(R.string.linknet_edifier_s2000_tip);
    }

    @Override
    protected int getIconResource() { return R.drawable.edifier_s2000_linknet_one_icon; }

    @Override
    protected Class getNextActivity() {
        return EdifierS2000LinkNetTwo.class;
    }

}
