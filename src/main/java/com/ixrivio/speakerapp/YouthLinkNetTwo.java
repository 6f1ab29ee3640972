/*
 * Second network-setup step for youth devices. It is a direct link, goes on to YouthLinkNetThree
 * and does nothing extra when setup is ready.
 */
package com.ixrivio.speakerapp;

public class YouthLinkNetTwo extends AbsLinkNetTwoActivity {
    @Override
    protected void onSetupReady() {
    }

    @Override
    protected Class getNextActivityClass() {
        return YouthLinkNetThree.class;
    }

    @Override
    protected boolean isDirectLink() {
        return true;
    }
}
