package com.ixrivio.speakerapp.activity;

import com.ixrivio.speakerapp.AbsLinkNetTwoActivity;

public class EdifierS2000LinkNetTwo extends AbsLinkNetTwoActivity {

    /**
     * Returning false keeps this flow off the direct-link path, so step two moves on to
     * EdifierS2000LinkNetThree.
     */
    @Override
    protected boolean isDirectLink() {
        return false;
    }

    @Override
    protected Class getNextActivityClass() {
        return EdifierS2000LinkNetThree.class;
    }

    @Override
    protected void onSetupReady() { }

}
