/*
 * Supplies a Gson TypeToken for a ResultEnvelope parameterized by this class, and the anonymous
 * subclass keeps that generic type available at runtime.
 */
package com.iflytek.vbox.android.util;

import com.google.gson.reflect.TypeToken;
import com.iflytek.vbox.embedded.cloudcmd.ResultEnvelope;

public class CloudTypeTokens {
    public static final TypeToken<ResultEnvelope<CloudTypeTokens>> cloudResultType() {
        return new TypeToken<ResultEnvelope<CloudTypeTokens>>() {
        };
    }
}
