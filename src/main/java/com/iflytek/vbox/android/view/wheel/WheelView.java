/*
 * Keeps the selection as currentItem plus a fractional pixel offset. moveBy shifts the offset and
 * rolls currentItem each time the offset passes half a row, and onDraw lays rows out around the
 * centerline from these two values. Touch moves call moveBy directly. A fast release starts a
 * Scroller fling, whose positions computeScroll feeds to moveBy. finishScrolling zeroes the offset
 * to snap onto currentItem. The scrolling flag brackets each gesture so listeners get one start
 * and one end.
 */
package com.iflytek.vbox.android.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：中间一行是当前项，上下各显示若干项并逐渐变淡；手指拖动或甩动后停在最近的一项上。
 * 循环模式下首尾相接，否则停在第一项或最后一项。当前项右侧显示单位标签。
 */
public class WheelView extends View {
    /** setGravity 的取值：文字居中、靠左、靠右 */
    public static final int GRAVITY_CENTER = 0;
    public static final int GRAVITY_LEFT = 1;
    public static final int GRAVITY_RIGHT = 2;

    /**
     * Supplies the item count and text. Without it, the wheel draws nothing and ignores touches.
     */
    private NumericWheelAdapter adapter;
    private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private int visibleItems = 5;
    private int gravity = GRAVITY_CENTER;
    private boolean cyclic;
    private String label = "";
    private int currentItem;
    /** 当前项相对中线的偏移，正值表示内容向下移 */
    private float offset;
    /**
     * Last touch y, used to turn MOVE events into deltas.
     */
    private float lastY;
    /**
     * Last Scroller y, so each computeScroll passes only the change since the previous frame.
     */
    private int lastScrollerY;
    /**
     * True from the first move until the snap. It guards against repeated start and end callbacks.
     */
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Converts 20 sp to pixels.
        setTextSize((int) (20 * getResources().getDisplayMetrics().scaledDensity));
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Re-applies the current index so it is clamped or wrapped to the new item count.
        setCurrentItem(currentItem);
    }

    public void setVisibleItems(int count) {
        // Row height is the view height divided by this count, so a new measure is requested.
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        // Takes effect on the next move or setCurrentItem; the current index is not re-wrapped
        // here.
        this.cyclic = cyclic;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    /**
     * @param gravity GRAVITY_CENTER、GRAVITY_LEFT 或 GRAVITY_RIGHT
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /**
     * @param size 文字大小（像素）
     */
    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        // The label is drawn at 60% of the item text size, so 60 px text gives a 36 px label.
        labelPaint.setTextSize(size * 0.6f);
        requestLayout();
    }

    public void addScrollListener(OnWheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 循环模式下越界的下标按项数取模，否则限制在首尾之间。
     */
    public void setCurrentItem(int index) {
        int count = getCount();
        if (count > 0) {
            if (cyclic) {
                // The double modulo maps negative indexes into range. For example, -1 with 24
                // items gives ((-1 % 24) + 24) % 24 = 23.
                index = ((index % count) + count) % count;
            } else {
                // For example, with 24 items, 30 becomes 23 and -2 becomes 0.
                index = Math.max(0, Math.min(count - 1, index));
            }
        }
        currentItem = index;
        // Drops any partial offset so the item shows exactly centered.
        offset = 0;
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        // Before layout the height is 0, so two text sizes serve as a fallback row height.
        return getHeight() > 0 ? (float) getHeight() / visibleItems : textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is two text sizes per visible row, matching the fallback row
        // height.
        int height = (int) (textPaint.getTextSize() * 2 * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * 按移动距离换项：偏移超过半行就换到相邻一项；非循环模式到头后不再移动。
     */
    private void moveBy(float dy) {
        float height = itemHeight();
        // A positive dy (finger moving down) pushes the content down, bringing earlier items to
        // the center.
        offset += dy;
        int count = getCount();
        // Loops so that one large dy can pass several rows. For example, with rows 50 high, an
        // offset of 120 steps back twice and leaves 20.
        while (offset > height / 2 && count > 0) {
            if (!cyclic && currentItem == 0) {
                // At the first item the offset is capped at half a row, so the content stops there
                // instead of rolling past.
                offset = Math.min(offset, height / 2);
                break;
            }
            // Adding count before the modulo keeps the index non-negative when wrapping from 0 to
            // the last item.
            currentItem = (currentItem - 1 + count) % count;
            offset -= height;
        }
        while (offset < -height / 2 && count > 0) {
            // Likewise, at the last item the offset is capped at minus half a row.
            if (!cyclic && currentItem == count - 1) {
                offset = Math.max(offset, -height / 2);
                break;
            }
            currentItem = (currentItem + 1) % count;
            offset += height;
        }
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollListeners) {
                listener.onScrollStart(this);
            }
        }
    }

    /**
     * 对齐到当前项并通知停止。
     */
    private void finishScrolling() {
        // Snapping drops the leftover offset. Because moveBy keeps the offset within about half a
        // row, the nearest item is already current.
        offset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollListeners) {
                listener.onScrollEnd(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a disabled or empty wheel means this view receives no further events
        // of the gesture.
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling so the finger takes over at once.
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Reports start only once per gesture, because startScrolling checks the flag.
                startScrolling();
                moveBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. The tracker is recycled right after, because a
                // new one is obtained on the next touch.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Below 300 px/s, or after a tap with no move, the wheel snaps at once. Otherwise
                // the fling uses very wide bounds, so only the wheel's own ends, enforced in
                // moveBy, stop it.
                if (scrolling && Math.abs(velocity) > 300) {
                    lastScrollerY = 0;
                    // The fling starts at y = 0 with lastScrollerY = 0, so computeScroll receives
                    // plain deltas.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    // Requests a draw, during which the framework calls computeScroll.
                    invalidate();
                } else {
                    finishScrolling();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset advances the Scroller to the current time and returns false once it
        // has finished.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            moveBy(y - lastScrollerY);
            lastScrollerY = y;
            // On the last frame the wheel snaps and reports the end; otherwise it requests another
            // frame.
            if (scroller.isFinished()) {
                finishScrolling();
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float height = itemHeight();
        float centerY = getHeight() / 2f;
        // One row beyond the visible half is drawn on each side so rows slide in from the edges.
        // For example, 5 visible items give half = 3 and rows -3..3.
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Moves the baseline by the font's ascent and descent so the text is vertically centered
        // on y.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // Rows beyond either end are left empty in non-cyclic mode.
                continue;
            }
            String text = adapter.getItem(index);
            float y = centerY + i * height + offset;
            // Distance from the center as a fraction of the drawn half-height, capped at 1. With
            // rows 50 high and half = 3, a row 100 px from the center gives 0.667 and an alpha of
            // 255 × (1 - 0.533) = 119.
            float distance = Math.min(1f, Math.abs(y - centerY) / (height * half));
            // The center row keeps a solid color regardless of the offset. Side rows fade down to
            // 20% alpha.
            textPaint.setColor(i == 0 ? Color.rgb(51, 51, 51) : Color.argb((int) (255 * (1 - distance * 0.8f)), 153, 153, 153));
            float textWidth = textPaint.measureText(text);
            // The label and a gap of a quarter text size count toward the width, so the number and
            // label are aligned as one block.
            float labelWidth = label.length() > 0 ? labelPaint.measureText(label) + textPaint.getTextSize() / 4 : 0;
            float x;
            if (gravity == GRAVITY_LEFT) {
                x = getPaddingLeft();
            } else if (gravity == GRAVITY_RIGHT) {
                x = getWidth() - getPaddingRight() - textWidth - labelWidth;
            } else {
                x = (getWidth() - textWidth - labelWidth) / 2;
            }
            canvas.drawText(text, x, y + baselineShift, textPaint);
            if (i == 0 && labelWidth > 0) {
                labelPaint.setColor(Color.rgb(51, 51, 51));
                // The label sits after the gap on the fixed centerline, so it stays still while
                // the numbers scroll.
                canvas.drawText(label, x + textWidth + textPaint.getTextSize() / 4, centerY + baselineShift, labelPaint);
            }
        }
    }
}
