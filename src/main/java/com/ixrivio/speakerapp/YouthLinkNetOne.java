/*
 * Fills in AbsLinkNetOneActivity's hooks for the youth variant: its tip text, its icon,
 * YouthLinkNetTwo as the next step, and no extra content setup.
 */
package com.ixrivio.speakerapp;

public class YouthLinkNetOne extends AbsLinkNetOneActivity {

	@Override
	protected void setupContent() {
	}

	@Override
	protected String getMessageText() {
		return getString(R.string.linknet_youth_tip);
	}

	@Override
	protected int getIconResource() {
		return R.drawable.youth_link_one_icon;
	}

	@Override
	protected Class getNextActivity() {
		return YouthLinkNetTwo.class;
	}
	
}
