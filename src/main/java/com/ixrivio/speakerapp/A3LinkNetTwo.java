/*
 * Second A3 step: marks the link as direct, needs no extra setup and hands off to A3LinkNetThree.
 */
package com.ixrivio.speakerapp;

/**
 * A3连网步骤2.
 */
public class A3LinkNetTwo extends AbsLinkNetTwoActivity {
    @Override
    protected Class getNextActivityClass() {
        return A3LinkNetThree.class;
    }

    @Override
    protected boolean isDirectLink() {
        return true;
    }

    @Override
    protected void onSetupReady() {

    }
}
