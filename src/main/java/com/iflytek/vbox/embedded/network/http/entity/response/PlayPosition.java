/*
 * Pairs a time in milliseconds with an int index; the constructor alone sets both, getters expose
 * them, and there is no JSON mapping.
 */
package com.iflytek.vbox.embedded.network.http.entity.response;

public class PlayPosition {
    private long timeMillis;
    private int index;

    public PlayPosition(long timeMillis, int index) {
        this.timeMillis = timeMillis;
        this.index = index;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getIndex() {
        return index;
    }
}
