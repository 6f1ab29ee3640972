/*
 * Draws a countdown ring and drives it with a one-second Runnable posted on the view's own message
 * queue. setTime fixes the total and remaining seconds, and setStartOrStop starts or cancels the
 * tick. onDraw turns remaining over total into a sweep angle. The tick and the draw both run on
 * the UI thread and share remainingSeconds. Detaching from the window removes any pending tick.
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
 * 倒计时圆环：灰色底环上画出剩余时间占总时长的弧，运行时每秒减一秒并重画。
 * 尺寸按 1080 像素宽的设计稿给出，除以 setScaleSize 的比例后使用。
 */
public class CountDownView extends View {
    /** 设计稿上的圆环宽度 */
    private static final float RING_WIDTH = 24f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private float scale = 1f;
    private int totalSeconds;
    private int remainingSeconds;
    private boolean running;

    /**
     * Counts down by one each run and reposts itself only while running and time is left, so the
     * chain ends on its own at zero. The last run still invalidates, so the final empty state is
     * drawn.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                remainingSeconds--;
            }
            invalidate();
            if (running && remainingSeconds > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(224, 224, 224));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(22, 168, 228));
        // Sets both stroke widths before the first draw.
        setScaleSize(1f);
    }

    /**
     * @param scale 1080 与屏幕宽度之比，例如 720 像素宽的屏幕为 1.5
     */
    public void setScaleSize(float scale) {
        // A zero or negative scale falls back to 1, so the stroke width never divides by zero or
        // turns negative.
        this.scale = scale > 0 ? scale : 1f;
        // For example, scale 1.5 gives 24 / 1.5 = 16 pixels of stroke.
        ringPaint.setStrokeWidth(RING_WIDTH / this.scale);
        arcPaint.setStrokeWidth(RING_WIDTH / this.scale);
        invalidate();
    }

    /**
     * @param totalMinutes     设置的总时长（分钟）
     * @param remainingSeconds 剩余秒数
     */
    public void setTime(int totalMinutes, int remainingSeconds) {
        // Stored in seconds so onDraw can compare it directly with remainingSeconds; 3 minutes
        // become 180.
        this.totalSeconds = totalMinutes * 60;
        this.remainingSeconds = remainingSeconds;
        invalidate();
    }

    /**
     * true 开始每秒走一次，false 停止并清空圆弧。
     */
    public void setStartOrStop(boolean start) {
        running = start;
        // Any pending tick is removed first, so repeated starts never stack two chains that would
        // tick twice per second.
        removeCallbacks(tick);
        if (start) {
            postDelayed(tick, 1000);
        } else {
            // Clearing the remaining time makes onDraw skip the arc and leave only the grey ring.
            remainingSeconds = 0;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is centered in the largest square that fits the view. It is inset by half the
        // stroke so the stroke is not clipped at the edges.
        float inset = ringPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        ringRect.set((getWidth() - side) / 2 + inset, (getHeight() - side) / 2 + inset,
                (getWidth() + side) / 2 - inset, (getHeight() + side) / 2 - inset);
        canvas.drawOval(ringRect, ringPaint);
        if (totalSeconds > 0 && remainingSeconds > 0) {
            // Remaining is capped at total, so the sweep never exceeds a full circle. For example,
            // 90 of 180 seconds gives 180 degrees, drawn clockwise from -90, which is the top.
            float sweep = 360f * Math.min(remainingSeconds, totalSeconds) / totalSeconds;
            canvas.drawArc(ringRect, -90, sweep, false, arcPaint);
        }
    }
}
