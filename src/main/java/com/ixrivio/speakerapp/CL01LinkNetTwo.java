/*
 * Configures the second linking screen to answer true to isDirectLink, continue to
 * CL01LinkNetThree, and do nothing extra once setup is ready.
 */
package com.ixrivio.speakerapp;

public class CL01LinkNetTwo extends AbsLinkNetTwoActivity {

    @Override
    protected Class getNextActivityClass() {
        return CL01LinkNetThree.class;
    }

    @Override
    protected boolean isDirectLink() {
        return true;
    }

    @Override
    protected void onSetupReady() {

    }
}
