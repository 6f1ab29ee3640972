/*
 * First Edifier linking step: gives the shared step screen its tip text and icon and names
 * EdifierLinkNetTwo as the next step.
 */
package com.ixrivio.speakerapp;

public class EdifierLinkNetOne extends AbsLinkNetOneActivity {

    @Override
    protected void setupContent() {

    }

    @Override
    protected String getMessageText() {
        return getString(R.string.linknet_edifier_tip);
    }

    @Override
    protected int getIconResource() {
        return R.drawable.edifier_linknet_one_icon;
    }

    @Override
    protected Class getNextActivity() {
        return EdifierLinkNetTwo.class;
    }
}
