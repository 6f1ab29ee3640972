/*
 * First A3 network step: supplies the A3 tip text and icon to the shared step screen and moves on
 * to A3LinkNetTwo.
 */
package com.ixrivio.speakerapp;

/**
 * A3连网步骤1.
 */
public class A3LinkNetOne extends AbsLinkNetOneActivity {
    @Override
    protected void setupContent() {
    }

    @Override
    protected String getMessageText() {
        return getString(R.string.linknet_a3_tip);
    }

    @Override
    protected int getIconResource() {
        return R.drawable.a100_link_one_icon;
    }

    @Override
    protected Class getNextActivity() {
        return A3LinkNetTwo.class;
    }
}
