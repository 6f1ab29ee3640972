/*
 * Base type for decoded protocol messages. A subclass is filled from a DataInputStream by parse
 * and given a listener through setListener. handle then calls the subclass's dispatch, which
 * routes the message to its listener callback. handle does nothing while no listener is set, and
 * the two string readers are shared helpers for subclasses.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class BaseMessage {

    protected byte type;

    protected PacketAssembler.MessageListener listener;

    public void setListener(PacketAssembler.MessageListener listener) {
        this.listener = listener;
    }

    protected abstract void dispatch();

    public abstract boolean parse(DataInputStream is) throws IOException;

    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return this.type;
    }

    public void handle() {
        if (listener != null) {
            dispatch();
        }
    }

    /**
     * Reads a string whose length is one signed byte, so byte values above 127 count as negative.
     * Any length of zero or less gives null, and so does an IOException, which is printed rather
     * than thrown. Bytes are decoded with the platform default charset.
     */
    protected String readShortString(DataInputStream is) {
        String str = null;
        try {
            int strLen = is.readByte();
            if (strLen > 0) {
                byte[] strBuf = new byte[strLen];
                is.read(strBuf);
                str = new String(strBuf);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Same as readShortString, but the length is a four-byte big-endian int.
     */
    protected String readString(DataInputStream is) {
        String str = null;
        try {
            int strLen = is.readInt();
            if (strLen > 0) {
                byte[] strBuf = new byte[strLen];
                is.read(strBuf);
                str = new String(strBuf);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
}
