/*
 * Feeds hand-built byte frames to PacketAssembler.onData, in pieces and all at once, and checks
 * what reaches its listener. The listener appends each text message to texts and counts error
 * messages in errors; all other callbacks are ignored. JUnit builds a new instance for each test
 * method, so every test starts with a fresh assembler and empty counters.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PacketAssemblerTest {
    private final List<String> texts = new ArrayList<String>();
    private int errors;

    private final PacketAssembler assembler = new PacketAssembler(new PacketAssembler.MessageListener() {
        public void onPayload(PayloadMessage msg) {}
        public void onText(TextMessage msg) { texts.add(msg.getText()); }
        public void onCommand(CommandMessage msg) {}
        public void onConfirm(ConfirmMessage msg) {}
        public void onResult(ResultMessage msg) {}
        public void onError(ErrorMessage msg) { errors++; }
        public void onPing(PingMessage msg) {}
        public void onRequest(RequestMessage msg) {}
        public void onResponse(ResponseMessage msg) {}
    });

    /** A text frame (type 17) as the relay sends it: magic, type, id, length, int-length text. */
    private static byte[] textFrame(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        // Every frame these tests build begins with this same int, which DataOutputStream writes
        // as four big-endian bytes.
        dos.writeInt(0x12567835);
        dos.writeByte(17);
        dos.writeByte(1);
        // The header length counts the body: the four-byte text length plus the text. For "482913"
        // that is 10, and the whole frame is 4+1+1+4+10 = 20 bytes.
        dos.writeInt(4 + text.length());
        dos.writeInt(text.length());
        dos.writeBytes(text);
        return out.toByteArray();
    }

    @Test
    public void aFrameSplitAcrossReadsIsDeliveredOnceWhole() throws IOException {
        byte[] frame = textFrame("482913");
        // These are 16 of the 20 bytes: the full header, the text length and two bytes of text.
        // The assembler must buffer them and deliver nothing yet.
        assembler.onData(Arrays.copyOfRange(frame, 0, 16), 0, 16);
        assertEquals(0, texts.size());

        byte[] rest = Arrays.copyOfRange(frame, 16, frame.length);
        assembler.onData(rest, 0, rest.length);
        assertEquals(Arrays.asList("482913"), texts);
    }

    @Test
    public void anErrorFrameSplitAcrossReadsIsDeliveredOnceWhole() throws IOException {
        // an error frame (type 15) has no length in its header: its body is an int length and the bytes
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        dos.writeInt(0x12567835);
        dos.writeByte(15);
        dos.writeInt(7);
        dos.writeBytes("refused");
        byte[] frame = out.toByteArray();
        // The error frame is 4+1+4+7 = 16 bytes. The first 12 end three bytes into "refused", so
        // the assembler must work out from the body's own length that more bytes are due.
        assembler.onData(Arrays.copyOfRange(frame, 0, 12), 0, 12);
        assertEquals(0, errors);

        byte[] rest = Arrays.copyOfRange(frame, 12, frame.length);
        assembler.onData(rest, 0, rest.length);
        assertEquals(1, errors);
    }

    @Test
    public void framesJoinedInOneReadAreEachDelivered() throws IOException {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        joined.write(textFrame("first"));
        joined.write(textFrame("second"));
        byte[] data = joined.toByteArray();
        // Both frames arrive in one call and must come out separately, in order.
        assembler.onData(data, 0, data.length);
        assertEquals(Arrays.asList("first", "second"), texts);
    }

    @Test
    public void aFrameSplitInsideItsHeaderIsDeliveredOnceWhole() throws IOException {
        byte[] frame = textFrame("482913");
        // The 7 bytes stop after the magic, the type, the id and one byte of the four-byte length,
        // so even the header is incomplete.
        assembler.onData(Arrays.copyOfRange(frame, 0, 7), 0, 7);
        assertEquals(0, texts.size());

        byte[] rest = Arrays.copyOfRange(frame, 7, frame.length);
        assembler.onData(rest, 0, rest.length);
        assertEquals(Arrays.asList("482913"), texts);
    }
}
