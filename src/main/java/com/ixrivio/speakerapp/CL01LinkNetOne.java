/*
 * Supplies the CL01 first linking screen with its tip text and icon, names CL01LinkNetTwo as the
 * next screen, and adds no content in setupContent.
 */
package com.ixrivio.speakerapp;

public class CL01LinkNetOne extends AbsLinkNetOneActivity {

    @Override
    protected void setupContent() {
    }

    @Override
    protected String getMessageText() {
        return getString(R.string.cl01_linknet_one_tip);
    }

    @Override
    protected int getIconResource() {
        return R.drawable.cl01_link_one_icon;
    }

    @Override
    protected Class getNextActivity() {
        return CL01LinkNetTwo.class;
    }
}
