/*
 * Maps a frame's type byte to its header rules and its message class, then parses and delivers one
 * frame body. PacketAssembler asks hasExtraByte and hasLengthField to size the header before
 * calling dispatchMessage. dispatchMessage builds the message, binds the listener and id, parses
 * from the shared stream and calls handle only after a successful parse.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.DataInputStream;
import java.io.IOException;

public class MessageDispatcher {

    /**
     * Types 10 and 11 both map to PayloadMessage; any type not listed returns null, which
     * dispatchMessage turns into false.
     */
    public static BaseMessage createMessage(int t) {
        BaseMessage m = null;
        switch (t) {
            case 10:
            case 11:
                m = new PayloadMessage();
                break;

            case 12:
                m = new RequestMessage();
                break;

            case 13:
                m = new ResponseMessage();
                break;

            case 14:
                m = new ConfirmMessage();
                break;

            case 15:
                m = new ErrorMessage();
                break;

            case 17:
                m = new TextMessage();
                break;

            case 18:
                m = new ResultMessage();
                break;

            case 97:
                m = new CommandMessage();
                break;

            case 99:
                m = new PingMessage();
                break;

            default:
                break;
        }

        return m;
    }

    /**
     * Only error (15) and ping (99) frames lack the 4-byte length after the type byte.
     */
    public static boolean hasLengthField(int t) {
        boolean ret = true;

        switch (t) {
            case 15:
            case 99:
                ret = false;
                break;

            default:
                break;
        }

        return ret;
    }

    /**
     * These types carry one id byte after the type; for all others the id passed on stays -1.
     */
    public static boolean hasExtraByte(int t) {
        boolean ret = false;
        switch (t) {
            case 10:
            case 11:
            case 14:
            case 17:
            case 97:
                ret = true;
                break;

            default:
                break;
        }

        return ret;
    }

    /**
     * The result reflects parsing only: a parse that returns false or throws gives false, and
     * handle runs only when parse returned true.
     */
    public static boolean dispatchMessage(int t, byte id, DataInputStream dis, PacketAssembler.MessageListener listener) {
        boolean dispatched = false;
        BaseMessage msg = createMessage(t);
        if (msg != null) {
            msg.setListener(listener);
            msg.setType(id);
            try {
                dispatched = msg.parse(dis);
                if (dispatched) {
                    msg.handle();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return dispatched;
    }
}
