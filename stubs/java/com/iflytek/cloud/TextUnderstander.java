/*
 * Stand-in for the iFlytek speech SDK's text understanding (com.iflytek.cloud). It posts the
 * caller's request text to the app's own HTTP service at <base_url>v1/msc/<doit>.do (base_url:
 * the app's setting of that name) and hands back the JSON answer. The server_url that the app
 * names for the speech service is never contacted.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextUnderstander {
    /** The app's setting that holds the root of its HTTP service. */
    private static final String BASE_URL_KEY = "base_url";
    /** The path under base_url; %s is the "doit" parameter. */
    private static final String PATH = "v1/msc/%s.do";
    private static final String DEFAULT_DOIT = "understand";
    /** The error code for a request that could not be sent or answered. */
    private static final int ERROR_NETWORK = 10114;
    private static final int TIMEOUT_MS = 10000;

    private final Context context;
    private final Map<String, String> parameters = new HashMap<String, String>();
    /** The "params" entries: each set adds key=value pairs, and setting null clears them. */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The request whose answer is still awaited; null when none is. */
    private Request current;

    private static class Request {
        boolean cancelled;
    }

    private TextUnderstander(Context context) {
        this.context = context;
    }

    /** initListener: the callers pass null; there is no engine to start. */
    public static TextUnderstander createTextUnderstander(Context context, Object initListener) {
        return new TextUnderstander(context);
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            if (value == null) {
                params.clear();
            } else {
                for (String pair : value.split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Sends the text; the listener hears the answer on the main thread, unless cancel or another
     * understandText comes first. Returns 0.
     */
    public int understandText(final String text, final TextUnderstanderListener listener) {
        final String url = buildUrl();
        final Request request = new Request();
        synchronized (this) {
            if (current != null) {
                current.cancelled = true;
            }
            current = request;
        }
        new Thread("TextUnderstander") {
            @Override
            public void run() {
                String answer = null;
                SpeechError error = null;
                try {
                    if (url == null) {
                        throw new IOException("The app has no " + BASE_URL_KEY + " setting");
                    }
                    answer = post(url, text);
                } catch (IOException e) {
                    error = new SpeechError(ERROR_NETWORK, e.getMessage());
                }
                final String result = answer;
                final SpeechError failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (TextUnderstander.this) {
                            if (request.cancelled) {
                                return;
                            }
                            current = null;
                        }
                        if (failure != null) {
                            listener.onError(failure);
                        } else {
                            listener.onResult(new UnderstanderResult(result));
                        }
                    }
                });
            }
        }.start();
        return 0;
    }

    public synchronized boolean isUnderstanding() {
        return current != null;
    }

    /** Drops the answer of the request in progress; its listener hears nothing. */
    public synchronized void cancel() {
        if (current != null) {
            current.cancelled = true;
            current = null;
        }
    }

    /** <base_url>v1/msc/<doit>.do, with the other params (not server_url) as its query. */
    private String buildUrl() {
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(context).getString(BASE_URL_KEY, null);
        if (baseUrl == null || baseUrl.length() == 0) {
            return null;
        }
        String doit = params.containsKey("doit") ? params.get("doit") : DEFAULT_DOIT;
        StringBuilder url = new StringBuilder(baseUrl).append(String.format(PATH, doit));
        String separator = "?";
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!param.getKey().equals("doit") && !param.getKey().equals("server_url")) {
                try {
                    url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                separator = "&";
            }
        }
        return url.toString();
    }

    private static String post(String url, String text) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write((text == null ? "" : text).getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new String(body.toByteArray(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
