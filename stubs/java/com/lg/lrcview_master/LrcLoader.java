// Stand-in for the lyric view library (com.lg.lrcview_master): loads lyric text and parses
// "[mm:ss.xx]text" lines into rows.
package com.lg.lrcview_master;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Downloaded lyrics are kept in memory for later requests of the same song; no files are written. */
public class LrcLoader {
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static LrcLoader instance;

    private final Map<String, String> saved = new HashMap<String, String>();

    public static synchronized LrcLoader getInstance() {
        if (instance == null) {
            instance = new LrcLoader();
        }
        return instance;
    }

    /** The lyric kept from an earlier download of this song, or null. */
    public synchronized String getLocalLrc(String songId, String songName, String singerName) {
        return saved.get(songId + "|" + songName + "|" + singerName);
    }

    /** Fetches the lyric text at url (UTF-8) and keeps it for getLocalLrc. */
    public String downloadLrc(String url, String songId, String songName, String singerName) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String text;
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            text = out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
        synchronized (this) {
            saved.put(songId + "|" + songName + "|" + singerName, text);
        }
        return text;
    }

    /**
     * One row per time tag, sorted by time; a line may carry several tags. Lines without a time
     * tag ([ti:...], [ar:...], plain text) are skipped.
     */
    public List<LrcRow> parseLrc(String text) {
        List<LrcRow> rows = new ArrayList<LrcRow>();
        if (text == null) {
            return rows;
        }
        for (String line : text.split("\r?\n|\r")) {
            Matcher matcher = TIME_TAG.matcher(line);
            List<Long> times = new ArrayList<Long>();
            int end = 0;
            while (matcher.find() && matcher.start() == end) {
                long time = (Long.parseLong(matcher.group(1)) * 60 + Long.parseLong(matcher.group(2))) * 1000;
                String fraction = matcher.group(3);
                if (fraction != null) {
                    time += Math.round(Long.parseLong(fraction) * Math.pow(10, 3 - fraction.length()));
                }
                times.add(time);
                end = matcher.end();
            }
            String content = line.substring(end).trim();
            for (Long time : times) {
                rows.add(new LrcRow(time, content));
            }
        }
        Collections.sort(rows, new Comparator<LrcRow>() {
            @Override
            public int compare(LrcRow a, LrcRow b) {
                return Long.compare(a.time, b.time);
            }
        });
        return rows;
    }
}
