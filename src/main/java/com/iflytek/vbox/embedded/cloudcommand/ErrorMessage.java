/*
 * Error packet with a four-byte length and that many body bytes. Its dispatch calls onError, where
 * CloudConnector drops the connection.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 错误包
 * 数据格式：
 * 4字节数据长度
 * n字节数据内容
 */

public class ErrorMessage extends BaseMessage {

    private byte[] body;

    @Override
    public boolean parse(DataInputStream is) throws IOException {
        boolean completed = false;
        try {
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
    protected void dispatch() {
        listener.onError(this);
    }
}
