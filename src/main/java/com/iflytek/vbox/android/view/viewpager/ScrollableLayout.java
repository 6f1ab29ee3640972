/*
 * Scrolls itself with scrollTo between 0 and the header's height. onInterceptTouchEvent decides
 * once per gesture whether to take over, and onTouchEvent then moves the scroll by the finger's
 * delta. Taking over requires room in the swipe direction. Pulling down also requires
 * ScrollableHelper to report the current page at its top. Callers register the current page
 * through getHelper.
 */
package com.iflytek.vbox.android.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 竖直排列的头部、标签栏和分页：上滑先把头部收起，直到标签栏贴顶，再交给当前页面的列表；
 * 下滑时列表回到顶部后再把头部拉出来。第一个子 View 是头部。
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    /**
     * Header height, the farthest this layout can scroll. It is 0 until the first measure, or when
     * there are no children.
     */
    private int maxScrollY;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * 总高度比可见高度多出一个头部，头部收起后下面的内容正好占满可见区域。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // The header is measured with unbounded height so its full natural height is known.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxScrollY = header.getMeasuredHeight();
        }
        // For example, 800 visible pixels and a 300-pixel header give content 1100 pixels tall, so
        // scrolling by 300 hides the header and leaves 800 for the rest.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Decided once the move passes the touch slop, and never re-evaluated for later
                // moves in the same gesture.
                if (!dragging && Math.abs(dy) > touchSlop) {
                    // Takes over for an upward swipe while the header still shows, or for a
                    // downward swipe when partly scrolled and the page's list is at its top.
                    boolean collapse = dy < 0 && getScrollY() < maxScrollY;
                    boolean expand = dy > 0 && getScrollY() > 0 && helper.isTop();
                    dragging = collapse || expand;
                }
                // lastY is kept current even before dragging starts, so the first delta in
                // onTouchEvent starts from the last intercepted position.
                lastY = ev.getY();
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A finger moving down gives a positive delta, which lowers scrollY and reveals more
            // header. The result is clamped to 0..maxScrollY.
            int target = (int) (getScrollY() - (ev.getY() - lastY));
            scrollTo(0, Math.max(0, Math.min(maxScrollY, target)));
            lastY = ev.getY();
        }
        // Returns true so the rest of the gesture keeps arriving here.
        return true;
    }
}
