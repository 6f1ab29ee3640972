/*
 * Holds one clamped angle and redraws whenever it changes. onDraw draws the full rim and then the
 * bar over it in the same inset square, so the two strokes line up. Both strokes are 4 dp wide,
 * converted with the display density.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 联网进度圆环：灰色底环上从顶部顺时针画出进度弧，进度以角度计（0 到 360）。
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 4 dp to pixels; at density 3 this is 12.
        float width = 4 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.rgb(221, 221, 221));
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(Color.rgb(20, 129, 253));
    }

    /**
     * @param degrees 进度角度，超出 0 到 360 的部分按边界处理
     */
    public void setProgress(int degrees) {
        // Clamping means a caller passing 400 gets a full circle and one passing -10 gets no bar.
        progress = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    /**
     * 进度归零。
     */
    public void reset() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is inset so the stroke is not clipped at the square's edge.
        float inset = rimPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - side) / 2 + inset, (getHeight() - side) / 2 + inset,
                (getWidth() + side) / 2 - inset, (getHeight() + side) / 2 - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Starts at -90, the top, and sweeps clockwise by progress degrees. A progress of 0 draws
        // nothing over the rim.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
    }
}
