/*
 * Third network-setup step for youth devices. It uses link type 3, adds no views of its own and
 * uses YouthLinkNetOne for retries.
 */
package com.ixrivio.speakerapp;

public class YouthLinkNetThree extends AbsLinkNetThreeActivity {

    @Override
    protected void initSubclassViews() {
    }

    @Override
    protected int getLinkType() {
        return 3;
    }

    @Override
    protected Class getRetryActivity() {
        return YouthLinkNetOne.class;
    }
}
