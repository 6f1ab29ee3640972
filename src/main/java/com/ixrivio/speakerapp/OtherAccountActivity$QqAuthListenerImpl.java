/*
 * Subclass of the activity's QqAuthListener that hands a QQ token object, already checked as
 * non-empty, to bindQqToken through the static callBindQqToken bridge.
 */
package com.ixrivio.speakerapp;

import org.json.JSONObject;

class OtherAccountActivity$QqAuthListenerImpl extends OtherAccountActivity.QqAuthListener {
    final OtherAccountActivity activity;

    OtherAccountActivity$QqAuthListenerImpl(OtherAccountActivity activity) {
        // The qualified super call ties the inner QqAuthListener to the given activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    protected void onTokenParsed(JSONObject values) {
        OtherAccountActivity.callBindQqToken(this.activity, values);
    }
}
