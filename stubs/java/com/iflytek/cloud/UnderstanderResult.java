/*
 * Stand-in for the iFlytek speech SDK's understanding result (com.iflytek.cloud), written from its
 * callers.
 */
package com.iflytek.cloud;

public class UnderstanderResult {
    private final String resultString;

    public UnderstanderResult(String resultString) {
        this.resultString = resultString;
    }

    /** The service's answer, as JSON text. */
    public String getResultString() {
        return resultString;
    }
}
