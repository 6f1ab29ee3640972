// Stand-in for the lyric view library (com.lg.lrcview_master): one timed lyric line.
package com.lg.lrcview_master;

public class LrcRow {
    /** Start of the line, in ms. */
    final long time;
    final String content;

    LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }
}
