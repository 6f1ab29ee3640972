/*
 * Turns a stream of received chunks into frames and feeds each complete frame to
 * MessageDispatcher. onData joins any tail left from the previous chunk with the new bytes, and
 * parseBuffer reads frames back to back. When the last frame is cut short, its bytes are kept in
 * buffer for the next call, and a chunk that begins with the frame marker discards that kept tail
 * first. buffer and bufferedLength are shared between calls without locking, so chunks must come
 * from one thread at a time.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class PacketAssembler {
    private MessageListener listener;
    private byte[] buffer;
    private int bufferedLength;

    public interface MessageListener {
        void onPayload(PayloadMessage msg);

        void onText(TextMessage msg);

        void onCommand(CommandMessage msg);

        void onConfirm(ConfirmMessage msg);

        void onResult(ResultMessage msg);

        void onError(ErrorMessage msg);

        void onPing(PingMessage msg);

        void onRequest(RequestMessage msg);

        void onResponse(ResponseMessage msg);
    }


    public PacketAssembler(MessageListener listener) {
        this.listener = listener;
    }

    public void onData(byte[] receiveBuffer, int offset, int receivedDataLen) {
        // The marker test looks at the first four bytes of receiveBuffer regardless of offset.
        if (PacketSender.isValidHeader(receiveBuffer)) {
            this.buffer = null;
            this.bufferedLength = 0;
        }

        byte[] dataBuffer;
        int dataLength;

        if (buffer == null || bufferedLength <= 0) {
            dataBuffer = receiveBuffer;
            dataLength = receivedDataLen;
        } else {
            // Example: 7 kept bytes and 20 received bytes give a new 27-byte array; offset is
            // reset to 0 because the merged copy starts at index 0.
            dataBuffer = new byte[bufferedLength + receivedDataLen];
            System.arraycopy(buffer, 0, dataBuffer, 0, bufferedLength);
            System.arraycopy(receiveBuffer, offset, dataBuffer, bufferedLength, receivedDataLen);
            dataLength = bufferedLength + receivedDataLen;
            offset = 0;
        }

        parseBuffer(dataBuffer, offset, dataLength);
    }

    private void parseBuffer(byte[] tmpBuf, int offset, int dataLen) {
        ByteArrayInputStream bis = null;
        DataInputStream dis = null;

        try {
            bis = new ByteArrayInputStream(tmpBuf, offset, dataLen);
            dis = new DataInputStream(bis);
            final int length = readAll(dis);

            // A positive length counts the bytes from the start of the unfinished frame to the end
            // of the data, so the last length bytes are copied to the front of buffer; a negative
            // result drops the kept tail.
            if (length > 0) {
                // The array grows only when too small; a larger old array is reused, and
                // bufferedLength marks how much of it is valid.
                if (this.buffer == null || this.buffer.length < length) {
                    this.buffer = new byte[length];
                }

                System.arraycopy(tmpBuf, offset + dataLen - length, this.buffer, 0, length);
                this.bufferedLength = length;
            } else if (length < 0) {
                this.bufferedLength = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // -1: read error
    //  0: success
    // >0: data is not enough
    private int readFrame(DataInputStream dis) throws IOException {
        int length = -1;
        // availableLength is taken before any read, so returning it lets the caller copy the whole
        // unfinished frame, marker included; fewer than 5 bytes cannot hold marker plus type.
        final int availableLength = dis.available();

        if (availableLength >= 5) {
            final int flag = dis.readInt();
            // A marker mismatch leaves length at -1, which parseBuffer treats as bad data.
            if(flag == 307656757) {
                final int type = dis.readByte();
                byte id = -1;

                boolean enough = true;

                // Example: type 10 has both id and length, giving 5 + 1 + 4 = 10; type 12 gives 5
                // + 4 = 9; types 15 and 99 give 5.
                final int headerLength = 5 + (MessageDispatcher.hasExtraByte(type) ? 1 : 0)
                        + (MessageDispatcher.hasLengthField(type) ? 4 : 0);
                if (availableLength < headerLength) {
                    return availableLength;
                }

                // continue read parts
                if(MessageDispatcher.hasExtraByte(type)) {
                    id = dis.readByte();
                }

                if (MessageDispatcher.hasLengthField(type)) {
                    // already read: flag(4) + type(1) [+ id(1)] + length(4)
                    int hasReadLength = (MessageDispatcher.hasExtraByte(type)) ? 10 : 9;
                    // Example: type 10 with 30 bytes available and a declared length of 25 gives
                    // 30 - 10 = 20 < 25, so the frame is incomplete and all 30 bytes are reported.
                    // The readInt consumes the length, so the message parse starts at the body.
                    enough = ((availableLength - hasReadLength < dis.readInt()) ? false : true);
                } else if (type == 15) {
                    // An error frame has no length in its header; its body begins with its own
                    // 4-byte length, read here ahead and left for ErrorMessage.
                    dis.mark(4);
                    // mark and reset work here because the stream wraps a ByteArrayInputStream.
                    enough = availableLength >= 9 && availableLength - 9 >= dis.readInt();
                    dis.reset();
                }

                if (enough == false) {
                    length = availableLength;
                } else if (true == MessageDispatcher.dispatchMessage(type, id, dis, this.listener)) {
                    length = 0;
                }
            }
        }
        else{
            length = availableLength;
        }

        return length;
    }

    private int readAll(DataInputStream dis) throws IOException {
        int length;

        // Keeps reading while each frame dispatches and bytes remain; it stops at the first
        // incomplete or bad frame, so later frames in the same data are not read.
        do {
            length = readFrame(dis);
        }  while (length == 0 && dis.available() != 0);

	    // length == 0 means all frames are correct
	    // length > 0 means the remaining data is incomplete.
	    // length < 0 means bad data.
        return length;
    }
}
