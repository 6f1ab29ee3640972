package com.iflytek.vbox.dialog;

import com.iflytek.vbox.android.util.UpgradeManager;

/**
 * UpgradeCallback that ignores every answer; screens override only the answers they show.
 */
public class SimpleUpgradeCallback implements UpgradeManager.UpgradeCallback {

    @Override
    public void onUpgradeFound() {
    }

    @Override
    public void onNoUpgrade() {
    }

    @Override
    public void onFeatures() {
    }

    @Override
    public void onNoFeatures() {
    }

    /**
     * onError carries no code or text, so an override can report only a general failure.
     */
    @Override
    public void onError() {
    }
}
