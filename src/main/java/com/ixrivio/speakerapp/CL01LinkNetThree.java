/*
 * Configures the third linking screen with link type 8, sends retries back to CL01LinkNetOne, and
 * adds no views of its own.
 */
package com.ixrivio.speakerapp;

public class CL01LinkNetThree extends AbsLinkNetThreeActivity {

    @Override
    protected int getLinkType() {
        return 8;
    }

    @Override
    protected Class getRetryActivity() {
        return CL01LinkNetOne.class;
    }

    @Override
    protected void initSubclassViews() {

    }
}
