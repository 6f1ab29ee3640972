/*
 * Uploads one file per call as a multipart POST on a fresh daemon thread, then hands the outcome
 * to the callback through a main-thread Handler. post builds the body, throws on an error status
 * and reads the answer text. copy streams the bytes each way.
 */
package com.iflytek.vbox.android.util;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.vbox.embedded.common.ServerUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.b.b.a_2.d;

/**
 * Uploads a picture file to the server as a multipart POST (form field "file") and hands the
 * server's answer, JSON text such as {"pics":["..."]}, to the callback on the main thread.
 */
public class FileUploader {

    private static FileUploader instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on first use; synchronized so two threads calling at once still share one instance.
     */
    public static synchronized FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    private static String uploadUrl() {
        return ServerUrls.getEncryptBaseUrl() + "v1/userres/uploadpic.do";
    }

    /**
     * The callback hears the answer text (with no MD5) or the error, and then a().
     */
    public void uploadFile(final File file, final d<String> callback) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                Exception failure = null;
                // Every exception, runtime ones included, is caught, so a failed upload still
                // reaches the callback instead of ending the thread.
                try {
                    result = post(file);
                } catch (Exception e) {
                    failure = e;
                }
                final String answer = result;
                final Exception error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success passes the answer with null and failure passes the exception
                        // with false; the no-argument call follows in both cases.
                        if (error == null) {
                            callback.a(answer, null);
                        } else {
                            callback.a(error, false);
                        }
                        callback.a();
                    }
                });
            }
        });
        worker.setDaemon(true);
        worker.start();
    }

    private String post(File file) throws IOException {
        // A random UUID as the boundary is unlikely to appear inside the file bytes, where it
        // would cut the part short.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl()).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            // The part header with the file name comes first, then the raw file bytes, then the
            // closing boundary, whose two trailing dashes end the body.
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            copy(new FileInputStream(file), out);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Status 400 and above becomes an IOException, so an error page's body is never handed
            // on as an answer.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + uploadUrl());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(connection.getInputStream(), body);
            return body.toString("UTF-8");
        } finally {
            // Runs on success and failure alike, and only after the body has been read.
            connection.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            // Reads until read returns -1 at end of stream; the input is closed in finally and the
            // output is left to the caller.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
