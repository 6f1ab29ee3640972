/*
 * Last A3 network step: reports link type 9 to the shared screen and sends a retry back to
 * A3LinkNetOne.
 */
package com.ixrivio.speakerapp;

/**
 * A3配网3。
 */
public class A3LinkNetThree extends AbsLinkNetThreeActivity {
    @Override
    protected void initSubclassViews() {
    }

    @Override
    protected int getLinkType() {
        return 9;
    }

    @Override
    protected Class getRetryActivity() {
        return A3LinkNetOne.class;
    }

}
