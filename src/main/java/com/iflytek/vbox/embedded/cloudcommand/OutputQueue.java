/*
 * Serializes writes onto output streams through one background thread started in the constructor.
 * Callers add stream and byte-array pairs to a FIFO list guarded by the OutputQueue lock. The
 * writer thread takes them off the front one at a time, writing and flushing each. When the list
 * is empty the thread waits on its own monitor until enqueue calls wake.
 */
package com.iflytek.vbox.embedded.cloudcommand;

import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

public class OutputQueue {

    private List<PendingWrite> pending = new LinkedList<>();
    private WriterThread writer = new WriterThread();

    public OutputQueue() {
        writer.start();
    }

    /**
     * Null streams, null arrays and empty arrays are dropped silently; nothing is queued and the
     * writer is not woken.
     */
    public void enqueue(OutputStream os, byte[] message) {
        if (os == null || message == null || message.length <= 0) {
            return;
        }

        synchronized (this) {
            PendingWrite pw = new PendingWrite(os, message);
            pending.add(pw);
        }

        // wake() and waitThread() share the thread's monitor, not the queue lock. waitThread()
        // rechecks the queue while holding that monitor, so this notify cannot be missed.
        writer.wake();
    }

    private class WriterThread extends Thread {
        private synchronized void waitThread() {
            try {
                boolean empty;
                synchronized (OutputQueue.this) {
                    empty = pending.isEmpty();
                }
                if (empty) {
                    wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public synchronized void wake() {
            notify();
        }

        @Override
        public void run() {
            while (!isInterrupted()) {
                PendingWrite pw = null;

                synchronized (OutputQueue.this) {
                    if (!pending.isEmpty()) {
                        pw = pending.remove(0);
                    }
                }

                // wait outside the lock
                if (pw == null) {
                    waitThread();
                    continue;
                }

                final OutputStream os = pw.stream;
                final byte[] data = pw.data;

                // A failing write or flush is swallowed and that entry is lost; the loop moves on
                // to the next pending entry.
                try {
                    os.write(data);
                    os.flush();
                } catch (Exception ignore) {

                }
            }
        }
    }

    /**
     * Holds the caller's array as given, so the caller must not change it after enqueue.
     */
    public class PendingWrite {

        public OutputStream stream;
        public byte[] data;

        public PendingWrite(OutputStream s, byte[] d) {
            stream = s;
            data = d;
        }
    }
}
