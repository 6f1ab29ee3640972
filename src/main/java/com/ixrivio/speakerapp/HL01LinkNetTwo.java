/*
 * Fills in AbsLinkNetTwoActivity's hooks: HL01LinkNetThree comes next, direct link is on, and
 * setup-ready does nothing.
 */
package com.ixrivio.speakerapp;

public class HL01LinkNetTwo extends AbsLinkNetTwoActivity {

	@Override
	protected Class getNextActivityClass() {
		return HL01LinkNetThree.class;
	}
	
	@Override
	protected boolean isDirectLink() {
		return true;
	}

	@Override
	protected void onSetupReady() {
	}



}
