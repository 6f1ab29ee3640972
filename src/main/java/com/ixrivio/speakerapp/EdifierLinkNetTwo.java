/*
 * Second Edifier linking step: runs the shared flow in non-direct mode and continues to
 * EdifierLinkNetThree.
 */
package com.ixrivio.speakerapp;

public class EdifierLinkNetTwo extends AbsLinkNetTwoActivity {


    @Override
    protected void onSetupReady() {

    }

    @Override
    protected boolean isDirectLink() {
        return false;
    }

    @Override
    protected Class getNextActivityClass() {
        return EdifierLinkNetThree.class;
    }
}
