/*
 * Ping packet with no body; parse always succeeds, and dispatch calls onPing, which resets the
 * silence watchdog.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * ping包，无数据体
 */
public class PingMessage extends BaseMessage {

    @Override
    public boolean parse(DataInputStream is) throws IOException {
        return true;
    }

    @Override
    protected void dispatch() {
        listener.onPing(this);
    }
}
