/*
 * Second setup step, marked as a direct link, that continues to SonyLinkNetThree.
 */
package com.ixrivio.speakerapp;

/**
 * 联网第二步
 */
public class SonyLinkNetTwo extends AbsLinkNetTwoActivity {

	@Override
	protected void onSetupReady() {
	}

	@Override
	protected Class getNextActivityClass() {
		return SonyLinkNetThree.class;
	}

	@Override
	protected boolean isDirectLink() {
		return true;
	}
}
