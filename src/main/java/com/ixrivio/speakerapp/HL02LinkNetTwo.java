/*
 * Fills in AbsLinkNetTwoActivity's hooks: HL02LinkNetThree comes next, direct link is on, and
 * setup-ready does nothing.
 */
package com.ixrivio.speakerapp;

public class HL02LinkNetTwo extends AbsLinkNetTwoActivity {

	@Override
	protected Class getNextActivityClass() {
		return HL02LinkNetThree.class;
	}
	
	@Override
	protected boolean isDirectLink() {
		return true;
	}

	@Override
	protected void onSetupReady() {
	}



}
