// Stand-in for the lyric view library (com.lg.lrcview_master): shows the lyric row of the
// current play time.
package com.lg.lrcview_master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The current row is drawn centred in the highlight colour, its neighbours above and below;
 * without rows the default string is drawn.
 */
public class LrcView extends View {
    /** Text size in px before scaling. */
    private static final float BASE_TEXT_SIZE = 24f;
    private static final int NORMAL_COLOR = Color.GRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LrcRow> rows = new ArrayList<LrcRow>();
    private int currentRow;
    private String defaultString = "";
    private int highlightColor = Color.WHITE;
    private float textScale = 1f;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Scales the text size (1 = 24 px). */
    public void initTextScale(float scale) {
        textScale = scale;
        invalidate();
    }

    public void setHighLightLyricTextColor(int color) {
        highlightColor = color;
        invalidate();
    }

    public void setLrcRows(List<LrcRow> lrcRows, float scale) {
        rows = lrcRows == null ? new ArrayList<LrcRow>() : new ArrayList<LrcRow>(lrcRows);
        textScale = scale;
        currentRow = 0;
        invalidate();
    }

    /** Drops the rows, so the default string shows. */
    public void reset() {
        rows = new ArrayList<LrcRow>();
        currentRow = 0;
        invalidate();
    }

    /** The text shown while there are no rows. */
    public void setDefaultString(String text) {
        defaultString = text == null ? "" : text;
        invalidate();
    }

    /**
     * Moves to the last row that starts at or before time (ms). The row changes at once; there is
     * no scrolling animation, so played does not change what is drawn. forceUpdate redraws even when
     * the row is the same.
     */
    public void updateTime(int time, boolean played, boolean forceUpdate) {
        int row = 0;
        for (int i = 0; i < rows.size() && rows.get(i).time <= time; i++) {
            row = i;
        }
        if (row != currentRow || forceUpdate) {
            currentRow = row;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = BASE_TEXT_SIZE * textScale;
        paint.setTextSize(textSize);
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f + textSize / 2;
        if (rows.isEmpty()) {
            paint.setColor(NORMAL_COLOR);
            canvas.drawText(defaultString, x, centerY, paint);
            return;
        }
        float lineHeight = textSize * 1.8f;
        for (int i = 0; i < rows.size(); i++) {
            float y = centerY + (i - currentRow) * lineHeight;
            if (y < 0 || y - textSize > getHeight()) {
                continue;
            }
            paint.setColor(i == currentRow ? highlightColor : NORMAL_COLOR);
            canvas.drawText(rows.get(i).content, x, y, paint);
        }
    }
}
