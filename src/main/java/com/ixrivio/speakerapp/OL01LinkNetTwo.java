/*
 * Second OL01 linking step: it marks the link as direct and hands on to OL01LinkNetThree, with no
 * setup of its own.
 */
package com.ixrivio.speakerapp;

public class OL01LinkNetTwo extends AbsLinkNetTwoActivity {

    @Override
    protected void onSetupReady() {
        //不需要初始化操作
    }

    @Override
    protected Class getNextActivityClass() {
        return OL01LinkNetThree.class;
    }

    @Override
    protected boolean isDirectLink() {
        return true;
    }
}
