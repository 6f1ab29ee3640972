package com.iflytek.vbox.android.localcmd;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.iflytek.vbox.android.util.LogUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A UDP socket on one port of the Wi-Fi network. Text is sent to the target host on that port,
 * or, with no target set, to the Wi-Fi's broadcast address; datagrams received on the port go
 * to the listener. Socket work runs on one background thread, in call order.
 */
public class UdpBroadcaster {

    public interface UdpListener {
        void onData(byte[] data, int len);

        /** The socket was closed and receives no more. */
        void onClosed();
    }

    private final int port;
    private final WifiManager wifiManager;
    /**
     * One thread runs bind, send and close tasks in the order they were queued, so a send queued
     * after bindAsync sees the new socket. The thread is a daemon, so it never keeps the process
     * alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "UdpBroadcaster");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Volatile because the reader thread reads listener while other threads set it.
     */
    private volatile UdpListener listener;
    private volatile DatagramSocket socket;
    private String target;

    public UdpBroadcaster(Context context, int port) {
        this(port, (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
    }

    public UdpBroadcaster(int port, WifiManager wifiManager) {
        this.port = port;
        this.wifiManager = wifiManager;
    }

    public void setTarget(String host) {
        this.target = host;
    }

    public void setListener(UdpListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the socket on the port; with receive true, also keeps reading datagrams until the
     * socket is closed.
     */
    public void bindAsync(final boolean receive) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Rebinding first closes the previous socket. Its reader thread then ends and
                // reports onClosed.
                close();
                try {
                    // Created unbound, so address reuse is set before bind; the setting only takes
                    // effect if it comes before binding.
                    DatagramSocket s = new DatagramSocket(null);
                    s.setReuseAddress(true);
                    // Needed to send to the broadcast address.
                    s.setBroadcast(true);
                    // Binds the port on all local addresses.
                    s.bind(new InetSocketAddress(port));
                    // Published only after a successful bind. On failure socket stays null, and
                    // sendString drops text until a later bind works.
                    socket = s;
                    if (receive) {
                        startReceiving(s);
                    }
                } catch (IOException e) {
                    LogUtil.error("UdpBroadcaster", "bind " + port + ": " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the text (UTF-8) as one datagram; nothing is sent before bindAsync, or while the
     * phone has no Wi-Fi address to broadcast from.
     */
    public void sendString(final String text) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Read once, so a close queued meanwhile cannot null it between the check and the
                // send.
                DatagramSocket s = socket;
                if (s == null) {
                    return;
                }
                try {
                    // A set target is resolved again on every send.
                    InetAddress address = target != null ? InetAddress.getByName(target) : broadcastAddress();
                    if (address == null) {
                        return;
                    }
                    byte[] data = text.getBytes("UTF-8");
                    // Sent to the same port number this socket is bound to.
                    s.send(new DatagramPacket(data, data.length, address, port));
                } catch (IOException e) {
                    LogUtil.error("UdpBroadcaster", "send " + port + ": " + e.getMessage());
                }
            }
        });
    }

    /**
     * Closes the socket; bindAsync may open it again.
     */
    public void closeAsync() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    /**
     * Closes the socket and stops the background thread for good.
     */
    public void release() {
        // Queued before shutdown, so the close still runs. Any bind or send called after release
        // is rejected by the executor.
        closeAsync();
        worker.shutdown();
    }

    private void close() {
        // The field is cleared before closing, so later sends find null and return.
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }

    /**
     * Receiving blocks, so it gets its own thread. Closing the socket makes receive throw, which
     * ends the thread. Any other receive error also ends it and is reported as onClosed.
     */
    private void startReceiving(final DatagramSocket s) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                // Datagrams longer than 4096 bytes are cut to the buffer size.
                byte[] buffer = new byte[4096];
                while (!s.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        s.receive(packet);
                    } catch (IOException e) {
                        // onClosed and onData run on this reader thread, not the main thread.
                        UdpListener l = listener;
                        if (l != null) {
                            l.onClosed();
                        }
                        return;
                    }
                    // Read for each datagram, so a new setListener applies from the next one on.
                    UdpListener l = listener;
                    if (l != null) {
                        // Copied because the buffer is reused for the next datagram.
                        byte[] data = new byte[packet.getLength()];
                        System.arraycopy(packet.getData(), packet.getOffset(), data, 0, data.length);
                        l.onData(data, data.length);
                    }
                }
            }
        }, "UdpBroadcaster-" + port);
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * The broadcast address of the Wi-Fi the phone is on, or null without a Wi-Fi address.
     */
    private InetAddress broadcastAddress() throws IOException {
        DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
        // An ipAddress of 0 means the phone has no Wi-Fi address.
        if (dhcp == null || dhcp.ipAddress == 0) {
            return null;
        }
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        // DhcpInfo holds the first octet in the low byte, so k = 0 gives the first octet.
        for (int k = 0; k < 4; k++) {
            quads[k] = (byte) ((broadcast >> (k * 8)) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }
}
