/*
 * Fills in AbsLinkNetThreeActivity's hooks: no extra views, link type 6, and HL02LinkNetOne as the
 * retry screen.
 */
package com.ixrivio.speakerapp;

public class HL02LinkNetThree extends AbsLinkNetThreeActivity {

	@Override
	protected void initSubclassViews() {}

	@Override
	protected int getLinkType() {
		return 6;
	}

	@Override
	protected Class getRetryActivity() {
		return HL02LinkNetOne.class;
	}

	

}
