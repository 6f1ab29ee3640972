/*
 * Fills in the shared first setup step with this device's tip text and icon, then moves on to
 * SonyLinkNetTwo.
 */
package com.ixrivio.speakerapp;

/**
 * 联网第一步
 */
public class SonyLinkNetOne extends AbsLinkNetOneActivity {

	@Override
	protected void setupContent() {
	}

	@Override
	protected String getMessageText() {
		return getString(R.string.linknet_a3_tip);
	}

	@Override
	protected int getIconResource() {
		return R.drawable.sony_link_one_icon;
	}

	@Override
	protected Class getNextActivity() {
		return SonyLinkNetTwo.class;
	}

}
