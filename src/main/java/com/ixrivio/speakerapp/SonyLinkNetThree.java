/*
 * Third setup step using link type 10; a retry restarts from SonyLinkNetOne.
 */
package com.ixrivio.speakerapp;

public class SonyLinkNetThree extends AbsLinkNetThreeActivity {

	@Override
	protected void initSubclassViews() {
		
	}

	@Override
	protected int getLinkType() {
		return 10;
	}

	@Override
	protected Class getRetryActivity() {
		return SonyLinkNetOne.class;
	}
}
