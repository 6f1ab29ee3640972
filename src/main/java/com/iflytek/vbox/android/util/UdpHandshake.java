package com.iflytek.vbox.android.util;

import android.content.Context;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * The phone's side of the smart-config handshake: after the speaker joins the Wi-Fi it sends a
 * UDP datagram to the phone's address and the port the phone announced. The phone answers the
 * sender with the user id (UTF-8 text) and reports completion once.
 */
public class UdpHandshake {

    public interface Completion {
        void onComplete();
    }

    /**
     * Both the port bound here and the one the speaker sends to; they must be the same number.
     */
    private final int port;
    private final String userId;
    /**
     * Volatile because it is read on the worker thread and may be set or cleared from another.
     */
    private volatile Completion completion;
    private volatile boolean running;
    private DatagramSocket socket;

    public UdpHandshake(Context context, int port, String userId) {
        this.port = port;
        this.userId = userId;
    }

    public void setCompletion(Completion completion) {
        this.completion = completion;
    }

    public void clearCompletion() {
        this.completion = null;
    }

    /**
     * Listens on the port on a background thread until a speaker answers or stop is called.
     */
    public synchronized void start() {
        // A second start while listening is ignored, so only one worker owns the port.
        if (running) {
            return;
        }
        running = true;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, "UdpHandshake");
        // A daemon thread never keeps the process alive on its own.
        worker.setDaemon(true);
        worker.start();
    }

    public synchronized void stop() {
        // Clearing the flag first means the exception from the closed socket below is not logged.
        running = false;
        if (socket != null) {
            socket.close();
        }
    }

    private void listen() {
        DatagramSocket s = null;
        try {
            // Created unbound so reuse can be switched on before bind; set after bind it may have
            // no effect.
            s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(port));
            // Each receive gives up after 1000 ms so the loop rechecks running at least once a
            // second.
            s.setSoTimeout(1000);
            synchronized (this) {
                socket = s;
            }
            byte[] buffer = new byte[1024];
            while (running) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                // A null user id is answered with an empty datagram.
                byte[] reply = (userId == null ? "" : userId).getBytes("UTF-8");
                s.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                // Cleared before the callback, so the loop ends after the first answer and start
                // can run again.
                running = false;
                // Copied to a local so clearCompletion on another thread cannot null it between
                // check and call.
                Completion c = completion;
                if (c != null) {
                    // Runs on the worker thread, not the main thread.
                    c.onComplete();
                }
            }
        } catch (IOException e) {
            // Closing the socket in stop ends a receive with an exception; only others are told.
            if (running) {
                LogUtil.error("UdpHandshake", "port " + port + ": " + e.getMessage());
            }
        } finally {
            running = false;
            if (s != null) {
                s.close();
            }
        }
    }
}
