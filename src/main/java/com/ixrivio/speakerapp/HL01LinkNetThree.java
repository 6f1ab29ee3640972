/*
 * Fills in AbsLinkNetThreeActivity's hooks: no extra views, link type 4, and HL01LinkNetOne as the
 * retry screen.
 */
package com.ixrivio.speakerapp;

public class HL01LinkNetThree extends AbsLinkNetThreeActivity {

	@Override
	protected void initSubclassViews() {
	}

	
	
	@Override
	protected int getLinkType() {
		return 4;
	}

	@Override
	protected Class getRetryActivity() {
		return HL01LinkNetOne.class;
	}

	

}
