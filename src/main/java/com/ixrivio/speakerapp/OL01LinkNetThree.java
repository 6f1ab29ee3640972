/*
 * Third OL01 linking step: it passes link type 5 to the shared base screen and names
 * OL01LinkNetOne as the screen to restart from on retry.
 */
package com.ixrivio.speakerapp;

public class OL01LinkNetThree extends AbsLinkNetThreeActivity {

    @Override
    protected void initSubclassViews() {
        //不需要额外的初始化
    }

    @Override
    protected int getLinkType() {
        return 5;
    }

    @Override
    protected Class getRetryActivity() {
        return OL01LinkNetOne.class;
    }
}
