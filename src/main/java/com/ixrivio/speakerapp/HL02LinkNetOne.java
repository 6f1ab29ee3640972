/*
 * Fills in AbsLinkNetOneActivity's hooks with the HL02 tip text and icon resources, no extra
 * content, and HL02LinkNetTwo as the next screen.
 */
package com.ixrivio.speakerapp;

public class HL02LinkNetOne extends AbsLinkNetOneActivity {

	@Override
	protected void setupContent() {
	}

	@Override
	protected String getMessageText() {
		return getString(R.string.linknet_hl02_tip);
	}

	@Override
	protected int getIconResource() {
		return R.drawable.hl02_link_one_icon;
	}

	@Override
	protected Class getNextActivity() {
		return HL02LinkNetTwo.class;
	}

}
