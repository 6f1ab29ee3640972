/*
 * Animates a spinner by posting a Runnable every 80 ms that advances step and redraws. onDraw
 * rotates the canvas around the center and gives each spoke an alpha based on its distance behind
 * step. The visibility and detach callbacks start and stop the chain, so it does not keep running
 * while hidden or detached.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * iOS 风格的菊花加载图：12 根辐条，颜色由深到浅，可见时每 80 毫秒转一格。
 */
public class IOSLoadingView extends View {
    private static final int SPOKES = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the brightest spoke, always kept in 0..11 by the modulo in rotate.
     */
    private int step;

    private final Runnable rotate = new Runnable() {
        @Override
        public void run() {
            step = (step + 1) % SPOKES;
            invalidate();
            postDelayed(this, 80);
        }
    };

    public IOSLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 挂到窗口上或自身、上层的可见性变化时调用，只在真正可见时转动。
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Removing before posting keeps a single chain, even when this callback fires several
        // times in a row with true.
        removeCallbacks(rotate);
        if (isVisible) {
            postDelayed(rotate, 80);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(rotate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStrokeWidth(radius / 5);
        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        for (int i = 0; i < SPOKES; i++) {
            // Spoke step gets alpha 255, and each following spoke loses 255/12. For example, with
            // step 0 and i = 3 the alpha is 255 - 765/12 = 255 - 63 = 192.
            int alpha = 255 - ((i - step + SPOKES) % SPOKES) * 255 / SPOKES;
            paint.setColor(Color.argb(alpha, 128, 128, 128));
            // Each spoke runs from half the radius out to the edge, pulled in by half the stroke
            // so the round cap stays inside the view.
            canvas.drawLine(0, -radius / 2, 0, -radius + paint.getStrokeWidth() / 2, paint);
            canvas.rotate(360f / SPOKES);
        }
        canvas.restore();
    }
}
