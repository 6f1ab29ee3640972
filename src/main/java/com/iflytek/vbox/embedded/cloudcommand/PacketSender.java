/*
 * Builds outgoing frames and hands them to a per-instance OutputQueue, whose thread does the
 * actual writing. Every frame except ping starts with the marker, a type byte, a sequence byte at
 * index 5 and a big-endian length at indexes 6 to 9. Next come the device id, the adjusted
 * timestamp, a fresh random key and a 16-character signature over them. The length and sequence
 * are patched into the finished array, and numbering and enqueueing happen under this object's
 * lock so that queue order matches sequence order. sendCompressed and PayloadMessage share the z
 * flag: a semantic JSON object with z equal to 1 marks gzipped content.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.utils.compression.GzipUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

public class PacketSender {
    private final byte clientType;
    private final byte protocolVersion;
    private String deviceId;
    /**
     * Milliseconds added to the local clock for every frame timestamp; replaced through
     * setTimeOffset.
     */
    private long timeOffset;
    /**
     * Source of sequence numbers 1 to 125; read and changed only under this object's lock.
     */
    private byte counter;
    /**
     * Sequence of the most recent sendPacket frame; handshake, query and status frames do not
     * update it.
     */
    private byte lastSequence;
    private OutputQueue queue;

    public PacketSender(String deviceId, int clientType, int protocolVersion, long timeOffset) {
        this.deviceId = deviceId;
        this.clientType = (byte) clientType;
        this.protocolVersion = (byte) protocolVersion;
        this.timeOffset = timeOffset;
        this.queue = new OutputQueue();
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    /**
     * Produces a 32-character hex key, new for every frame, that is both sent and mixed into the
     * signature.
     */
    private String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public byte getLastSequence() {
        return lastSequence;
    }

    private long getAdjustedTime() {
        return System.currentTimeMillis() + this.timeOffset;
    }

    /**
     * Signs deviceId, timestamp and key joined by '|' and keeps characters 8 to 23 of the digest,
     * the 16 characters that fill the fixed signature field; a digest shorter than 24 characters
     * makes substring throw. Locale.US keeps the timestamp in ASCII digits whatever the device
     * locale.
     */
    private String computeSignature(String sessionKey, long timestamp) {
        String raw = String.format(Locale.US,
                "%s|%d|%s",
                deviceId,
                timestamp,
                sessionKey);
        String sig = StringUtils.digest(raw);
        return sig.substring(8, 24);
    }

    private byte nextSequence() {
        // Example: counter 124 returns 125; the next call resets 125 to 0 and returns 1, so 0 is
        // never produced.
        if (counter == 125) {
            counter = 0;
        }

        // Called while holding this object's lock, so concurrent senders get distinct sequence
        // numbers.
        return ++counter;
    }

    public synchronized void resetSequence() {
        counter = 0;
    }

    /**
     * 写入一个字节长度前缀的字符串
     *
     * @param os        写入的流
     * @param content   输入的字符串
     * @return 写入的长度，出错时为-1
     */
    private int writeString(DataOutputStream os, String content) {
        // The prefix is a single byte and writeBytes keeps only the low byte of each char, so
        // strings are expected to be single-byte text.
        int sz = (content == null ? 0 : content.length());
        try {
            os.writeByte(sz);
            if (sz > 0) {
                os.writeBytes(content);
            }

        } catch (IOException e) {
            e.printStackTrace();
            sz = -1;
        }

        return sz;
    }


    /**
     * Sends content uncompressed, with the semantic field written as a zero count.
     */
    public void send(OutputStream os, byte broadcastType,
                     String source, byte targetType, String target,
                     byte[] content, int contentLen) throws IOException {
        sendPacket(os,
                broadcastType, source, targetType, target, null, 0,
                content, contentLen);
    }

    /**
     * Returns false and sends nothing when the semantic is valid JSON but neither an object nor
     * null; otherwise the content is gzipped and the semantic gains z set to 1. Text that is not
     * valid JSON makes the Gson parser throw.
     */
    public boolean sendCompressed(OutputStream os, byte broadcastType,
                               String source, byte targetType, String target,
                               byte[] semantic, int semanticLen,
                               byte[] content, int contentLen) throws IOException {
        // z字段
        String zStr = decodeBody(semantic, semanticLen);
        if(zStr == null) {
            return false;
        }

        final byte[] zBytes = zStr.getBytes();
        byte[] blob;

        // Only the first contentLen bytes are compressed; a full-length array is passed without
        // copying.
        if(contentLen == content.length) {
            blob = GzipUtils.compress(content);
        } else {
            final byte[] tmp = new byte[contentLen];
            System.arraycopy(content, 0, tmp, 0, contentLen);
            blob = GzipUtils.compress(tmp);
        }

        sendPacket(os,
                broadcastType, source, targetType, target,
                zBytes, zBytes.length, blob, blob.length);

        return true;
    }

    /**
     * With no semantic input, decodeBody yields an object holding only z equal to 1, so the frame
     * always carries gzipped content.
     */
    public boolean sendSigned(OutputStream os, byte broadcastType,
                                  String source, byte targetType, String target,
                                  byte[] content, int contentLen) throws IOException {
        return sendCompressed(os,
		                broadcastType, source, targetType, target,
                        null, 0, content, contentLen);
    }


    /**
     * Writes only the first semanticLen and contentLen bytes of the arrays; a length of 0 writes
     * just its 4-byte zero count.
     */
    public void sendPacket(OutputStream os,
                           byte broadcastType,
                           String source,
                           byte targetType,
                           String target,
                           byte[] semantic, int semanticLen,
                           byte[] content, int contentLen)
            throws IOException {
        LogUtil.debug("jdoe", "发送size:" + contentLen);
        long ts = this.getAdjustedTime();
        String key = this.generateUuid();
        String signature = this.computeSignature(key, ts);

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);

        out.writeInt(307656757);
        // The type byte is 11 when the protocol version is 11 and 10 otherwise, the two types
        // MessageDispatcher reads back as PayloadMessage.
        out.writeByte((byte) (protocolVersion == 11 ? 11 : 10));
        out.writeByte(0);// sequence, set when enqueued
        out.writeInt(0);// 占位符，后续设置
        // deviceId goes out with no length prefix, so a reader must know its size in advance.
        out.writeBytes(deviceId);
        out.writeLong(ts);
        writeString(out, key);
        out.writeBytes(signature);
        out.writeByte(clientType);
        out.writeByte(protocolVersion);
        out.writeByte(broadcastType);
        writeString(out, source);
        out.writeByte(targetType);
        writeString(out, target);
        out.writeInt(semanticLen);
        if(semanticLen > 0) {
            out.write(semantic, 0, semanticLen);
        } // semantic

        out.writeInt(contentLen);
        if(contentLen > 0) {
            out.write(content, 0, contentLen);
        } // content

        out.flush();

        // header not counted in the length: flag(4) + type(1) + sequence(1) + length(4)
        final int token = 10;
        // Example: a 60-byte frame stores 50 in bytes 6 to 9.
        final int sz = byteStream.size();
        final byte[] payload = byteStream.toByteArray();

        // set packet length
        final byte[] msg = new byte[sz];
        System.arraycopy(payload, 0, msg, 0, sz);
        System.arraycopy(toBytes(sz - token), 0, msg, 6, 4);

        // Numbered and enqueued under this lock so frames from different threads are queued in
        // sequence order.
        synchronized (this) {
            // lastSequence and the sequence byte are set together, so getLastSequence names the
            // frame just queued.
            msg[5] = lastSequence = nextSequence();
            queue.enqueue(os, msg);
        }

        out.close();
        byteStream.close();
    }


    /**
     * Handshake frames use type 88, and sendFrame restarts numbering for them, so a handshake
     * always carries sequence 1.
     */
    public void sendHandshake(OutputStream os, byte targetType,
                                 String target) throws IOException {
        sendFrame(os, 88, targetType, target);
    }

    /**
     * Unlike sendPacket it writes no broadcast type or source, and the body ends with a 4-byte
     * zero after the target string.
     */
    private void sendFrame(OutputStream os, int frameType,
                           byte targetType, String target) throws IOException {
        long ts = getAdjustedTime();
        String key = generateUuid();
        String signature = this.computeSignature(key, ts);

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);

        out.writeInt(307656757);
        out.writeByte(frameType);

        out.writeByte(0);// sequence, set when enqueued
        out.writeInt(0);//占位符， 后面设置
        out.writeBytes(deviceId);
        out.writeLong(ts);
        writeString(out, key);
        out.writeBytes(signature);
        out.writeByte(clientType);
        out.writeByte(protocolVersion);
        out.writeByte(targetType);
        CloudCommandManager.LOG.debug("idType : "+targetType);
        writeString(out, target);// TargetId
        out.writeInt(0);
        out.flush();

        // header not counted in the length: flag(4) + type(1) + sequence(1) + length(4)
        final int token = 10;
        final int sz = byteStream.size();
        final byte[] message = new byte[sz];

        byte[] payload = byteStream.toByteArray();
        // set packet length
        System.arraycopy(payload, 0, message, 0, sz);
        System.arraycopy(toBytes(sz - token), 0, message, 6, 4);

        synchronized (this) {
            // the handshake frame restarts the sequence
            if(frameType == 88) {
                this.resetSequence();
            }
            message[5] = nextSequence();
            queue.enqueue(os, message);
        }

        out.close();
        byteStream.close();
    }

    /**
     * Type 14 frame with the same header fields as sendFrame but no trailing int; numbering is not
     * reset.
     */
    public void sendQuery(OutputStream os, byte targetType,
                             String target) throws IOException {
        long ts = getAdjustedTime();
        String key = generateUuid();
        String signature = this.computeSignature(key, ts);

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);

        out.writeInt(307656757);
        out.writeByte(14);// 0x0E
        out.writeByte(0);// sequence, set when enqueued
        out.writeInt(0);//占位符， 后面设置
        out.writeBytes(deviceId);
        out.writeLong(ts);
        writeString(out, key);
        out.writeBytes(signature);
        out.writeByte(clientType);
        out.writeByte(protocolVersion);
        out.writeByte(targetType);
        writeString(out, target);// TargetId
        out.flush();

        final int sz = byteStream.size();
        final byte[] message = new byte[sz];

        byte[] payload = byteStream.toByteArray();
        // set packet length
        System.arraycopy(payload, 0, message, 0, sz);
        System.arraycopy(toBytes(sz - 10), 0, message, 6, 4);

        synchronized (this) {
            message[5] = nextSequence();
            queue.enqueue(os, message);
        }

        out.close();
        byteStream.close();
    }

    /** Status Query Interface. */
    public void sendStatusQuery(OutputStream os) throws IOException {
        // Type 17 frame that omits the target type byte and always writes an empty target, a
        // single zero length byte.
        long ts = getAdjustedTime();
        String key = generateUuid();
        String signature = this.computeSignature(key, ts);

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(byteStream);

        out.writeInt(307656757);
        out.writeByte(17);// 0x11

        out.writeByte(0);// sequence, set when enqueued
        out.writeInt(0);//占位符， 后面设置
        out.writeBytes(deviceId);
        out.writeLong(ts);
        writeString(out, key);
        out.writeBytes(signature);
        out.writeByte(clientType);
        out.writeByte(protocolVersion);
        writeString(out, "");// TargetId
        out.flush();

        final int sz = byteStream.size();
        final byte[] message = new byte[sz];

        // set packet length
        byte[] payload = byteStream.toByteArray();
        System.arraycopy(payload, 0, message, 0, sz);
        System.arraycopy(toBytes(sz - 10), 0, message, 6, 4);

        synchronized (this) {
            message[5] = nextSequence();
            queue.enqueue(os, message);
        }

        out.close();
        byteStream.close();
    }

    /**
     * A ping is only the marker plus type 99, five bytes with no sequence or length, matching the
     * 5-byte header PacketAssembler expects for type 99. It takes the lock so it is queued in
     * order with numbered frames.
     */
    public void sendPing(OutputStream outStream) throws IOException {
        final byte[] message = new byte[5];
        final byte[] header = toBytes(307656757);

        System.arraycopy(header, 0, message, 0, header.length);
        message[header.length] = 99;

        synchronized (this) {
            queue.enqueue(outStream, message);
        }
    }

    /**
     * Big-endian, the order DataInputStream.readInt uses; 50 becomes 0, 0, 0, 50.
     */
    private byte[] toBytes(int data) {
        final byte[] bytes = new byte[4];
        bytes[0] = (byte) (data >> 24 & 0xff);
        bytes[1] = (byte) (data >> 16 & 0xff);
        bytes[2] = (byte) (data >> 8 & 0xff);
        bytes[3] = (byte) (data & 0xff);
        return bytes;
    }


    /**
     * Only the first four bytes are examined; null or shorter input is rejected.
     */
    public static boolean isValidHeader(final byte[] data) {
        boolean validity = true;

        if (data == null || data.length < 4) {
            validity = false;
        } else {
            final int symbol = data[3] + (data[2] << 8) + (data[1] << 16) + (data[0] << 24);
            validity = ((symbol == 307656757) ? true : false);
        }

        return validity;
    }

    /**
     * A null or zero-length semantic is parsed as an empty string, which Gson reads as JSON null,
     * so addZFlag builds a fresh object holding only z. Bytes are decoded with the platform
     * default charset.
     */
    private String decodeBody(final byte[] z, int zLen) {
        String zz = null;

        final String zJson;

        if(z != null && zLen > 0) {
            zJson = new String(z, 0, zLen);
        } else {
            zJson = "";
        }

        zz = addZFlag(zJson);

        return zz;
    }

    /**
     * 添加z字段压缩标记
     */
    private String addZFlag(String zJson) {
        String zStr = null;
        JsonParser parser = new JsonParser();
        JsonElement zElement = parser.parse(zJson);
        JsonObject zObj = null;
        // An existing z is removed before z is set to 1, so any earlier value is replaced. Arrays
        // and primitives leave zObj null, which makes sendCompressed return false.
        if(zElement.isJsonNull()) {
            zObj = new JsonObject();
        }else if(zElement.isJsonObject()) {
            zObj = zElement.getAsJsonObject();
            zObj.remove("z");
        }
        if(zObj != null) {
            zObj.addProperty("z", 1);
            zStr = zObj.toString();
        }

        return zStr;
    }
}
