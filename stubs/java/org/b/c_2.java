// Stand-in for a helper library whose real name the build hides (obfuscated as org.b.*): its
// entry point, which keeps the application (a_2) and hands out the HTTP downloader (d()).
package org.b;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.b.b.a_2.b_2;
import org.b.b.a_2.f;
import org.b.f.f_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keeps the application and the logging switch that a_2 sets, and hands out one shared downloader.
 * Http.a runs each download on a new daemon thread and tries it retries + 1 times, so 2 retries
 * gives three attempts. When resume is on and a partial file exists, it sends a Range header and
 * appends only if the server answers 206. Every callback, including progress, is posted to the
 * main looper. The handle it returns has no members.
 */
public final class c_2 {
    private static final Http HTTP = new Http();

    private c_2() {
    }

    /** Set-up: the application and whether requests are logged. */
    public static final class a_2 {
        static Application app;
        static boolean debug;

        private a_2() {
        }

        public static void a(Application application) {
            app = application;
        }

        public static void a(boolean logRequests) {
            debug = logRequests;
        }

        /** The application given to a(Application), or null before that. */
        public static Application b() {
            return app;
        }
    }

    /** The HTTP downloader. */
    public static Http d() {
        return HTTP;
    }

    public static final class Http {

        private Http() {
        }

        /**
         * Downloads request's URL (GET) into its save path on a background thread. The callback
         * hears, on the main thread: c() queued, b() started, progress, then the file with the MD5
         * (lower-case hex) of its content or the error, and last a().
         */
        public b_2 a(final f_2 request, final f<File> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            callback.c();
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.b();
                        }
                    });
                    final File file = new File(request.saveFilePath);
                    Exception failure = null;
                    String md5 = null;
                    for (int attempt = 0; attempt <= request.retries; attempt++) {
                        try {
                            fetch(request, file, callback, main);
                            md5 = md5Of(file);
                            failure = null;
                            break;
                        } catch (Exception e) {
                            failure = e;
                        }
                    }
                    final Exception error = failure;
                    final String digest = md5;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (error == null) {
                                callback.a(file, digest);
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
            return new b_2() {
            };
        }

        private static void fetch(f_2 request, File file, final f<File> callback, Handler main) throws IOException {
            if (a_2.debug) {
                Log.d("org.b", "GET " + request.url);
            }
            long have = request.resume && file.exists() ? file.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                if (have > 0) {
                    connection.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + request.url);
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                long current = append ? have : 0;
                final long total = current + connection.getContentLength();
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file, append);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        final long done = current;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.a(total, done, true);
                            }
                        });
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }

        private static String md5Of(File file) throws IOException, NoSuchAlgorithmException {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new DigestInputStream(new FileInputStream(file), digest);
            try {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) > 0) {
                    // reading feeds the digest
                }
            } finally {
                in.close();
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        }
    }
}
