/*
 * Response packet with the same layout as a request: a channel byte, a short text and an
 * int-length body. dispatch sends it to onResponse, where a match with the current recipient marks
 * the peer connected.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 数据体格式：
 * 1字节标识
 * 1字节文本长度
 * n字节文本
 * 4字节数据体长度
 * n字节数据体数据
 */
public class ResponseMessage extends BaseMessage {

    private Byte channel;
    private String text;
    private byte[] body;

    @Override
    public boolean parse(DataInputStream is) throws IOException {
        boolean completed = false;
        try {
            channel = is.readByte();
            text = readShortString(is);
            int bodyLen = is.readInt();
            if (bodyLen > 0) {
                if (bodyLen > is.available()) {
                    return false;
                }
                body = new byte[bodyLen];
                int readLen = is.read(body);
                if (readLen < bodyLen) {
                    return false;
                }
            }
            completed = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return completed;
    }

    @Override
    public void dispatch() {
        listener.onResponse(this);
    }

    public Byte getChannel() {
        return channel;
    }

    public String getText() {
        return text;
    }
}
