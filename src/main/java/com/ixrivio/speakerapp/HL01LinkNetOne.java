/*
 * Supplies the first setup step's tip text, icon and next screen, HL01LinkNetTwo, to
 * AbsLinkNetOneActivity, and adds no extra content.
 */
package com.ixrivio.speakerapp;

public class HL01LinkNetOne extends AbsLinkNetOneActivity{
	@Override
	protected void setupContent() {

	}

	@Override
	protected String getMessageText() {
		return getString(R.string.hl01_linknet_one_tip);
	}

	@Override
	protected int getIconResource() {
		return R.drawable.hl01_link_one_icon;
	}

	@Override
	protected Class getNextActivity() {
		return HL01LinkNetTwo.class;
	}

}
