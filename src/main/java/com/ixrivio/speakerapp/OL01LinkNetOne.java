/*
 * First OL01 linking step: it gives the shared base screen its tip text, icon and OL01LinkNetTwo
 * as the next step, and adds no content of its own.
 */
package com.ixrivio.speakerapp;

public class OL01LinkNetOne extends AbsLinkNetOneActivity {

    @Override
    protected void setupContent() {
    }

    @Override
    protected String getMessageText() {
        return getString(R.string.start_linknet_philips_tip);
    }

    @Override
    protected int getIconResource() {
        return R.drawable.ol01_link_one_icon;
    }

    @Override
    protected Class getNextActivity() {
        return OL01LinkNetTwo.class;
    }
}
