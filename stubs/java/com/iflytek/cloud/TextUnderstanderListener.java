/*
 * Stand-in for the iFlytek speech SDK's understanding listener (com.iflytek.cloud), written from
 * its callers.
 */
package com.iflytek.cloud;

public interface TextUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
