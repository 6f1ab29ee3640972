/*
 * Requests a URL on a background thread, optionally for a byte range, and reports the outcome to a
 * callback. start stores the request in fields that the worker thread reads. The worker calls
 * downloadRange up to five times, until one attempt succeeds or the thread is interrupted. It then
 * hands the result, the range flag, the URL and the save path to the callback.
 */
package com.iflytek.vbox.android.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

    private String url;
    private String savePath;
    private int rangeStart;
    private int rangeEnd;
    private DownloadCallback callback;
    private Thread worker;

    /**
     * Each call overwrites the shared fields and starts a new worker, and passing -1 as rangeEnd
     * sends no Range header.
     */
    public void start(String connectUrl,
                      String saveFilePath,
                      int rangeStart,
                      int rangeEnd,
                      DownloadCallback callback) {
        this.url = connectUrl;
        this.savePath = saveFilePath;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.callback = callback;

        startWorker();
    }

    private void startWorker() {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isRange = false;

                int tryCount = 0;

                // tryCount++ < 5 lets the counts 0 through 4 pass, and Thread.interrupted clears
                // the interrupt flag as it checks it.
                boolean result = false;
                // up to 5 attempts, stopping early on success or interruption
                while (tryCount++ < 5 &&
                        !Thread.interrupted() &&
                        !(result = downloadRange()))
                    ;

                if (null != callback) {
                    // isRange depends only on rangeEnd, so rangeStart 0 with rangeEnd 99 reports
                    // true.
                    if (rangeEnd != -1)
                        isRange = true;
                    callback.onResult(result, isRange, url, savePath);
                }
            }
        });
        worker.start();
    }

    private boolean downloadRange() {
        boolean result = true;

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL dURl = new URL(this.url);
            conn = (HttpURLConnection) dURl.openConnection();
            if (this.rangeEnd != -1) {
                conn.setRequestProperty("Range", "bytes=" + this.rangeStart + "-" + this.rangeEnd);
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }

            // With both bounds negative, as the three-argument start passes (-1, -1), a 2xx status
            // alone counts as success and the body is not read.
            if (this.rangeStart < 0 && this.rangeEnd < 0)
                return true;

            int blockSize = conn.getContentLength();

            int writeSize = 0;
            is = conn.getInputStream();
            byte[] buff = new byte[255];
            int l = -1;
            while ((l = is.read(buff)) >= 0) {
                writeSize += l;
            }

            // getContentLength gives -1 when the length is unknown, so such a response fails this
            // check.
            result = (blockSize == writeSize);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (null != conn)
                conn.disconnect();

            if (null != is)
                try {
                    is.close();
                } catch (IOException e) {
                }
        }
        return result;
    }

    public void start(String connectUrl, String saveFilePath, DownloadCallback callback) {
        start(connectUrl, saveFilePath, -1, -1, callback);
    }

    public static interface DownloadCallback {
        public void onResult(boolean success, boolean isRange, String conUrl, String savePath);
    }
}
