package com.iflytek.vbox.embedded.voice;

/**
 * A question-answer search request ("qarec") to the speech service.
 */
public class QarecRequest {

    /**
     * Hears the answer text of a request; the request may be null when the answer came another
     * way.
     */
    public interface ResultCallback {
        /**
         * Implementations must accept a null qarec and still use the response text.
         */
        void onResult(QarecRequest qarec, String response);
    }
}
