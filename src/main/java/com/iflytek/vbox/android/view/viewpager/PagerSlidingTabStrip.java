/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout and installs its own
 * PageListener on the pager. Scroll and selection events update currentPosition and currentOffset
 * before being passed on to the delegate. onDraw uses those two values to slide the indicator
 * between the current and next tab, and updateTabColors paints the selected tab in the indicator
 * color. Tabs reflect only the adapter present when setViewPager runs.
 */
package com.iflytek.vbox.android.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标签栏：每页一个标签（页标题），当前页标签下画一条指示线，随翻页移动；
 * 点击标签切换到该页。翻页事件转发给 setOnPageChangeListener 设置的监听器。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The only child of the scroll view. Tab i is child i, which onDraw and the listener rely on.
     */
    private final LinearLayout tabsLayout;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the tab row at least as wide as the strip.
        setFillViewport(true);
        // Ensures onDraw is called so the indicator gets painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (16 * density);
        indicatorPaint.setColor(Color.rgb(20, 129, 253));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    /**
     * 按分页适配器的标题建立标签，之后跟随该分页翻页。
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Replaces any listener already set on the pager. Other code should register through
        // setOnPageChangeListener to keep receiving page events.
        pager.setOnPageChangeListener(new PageListener());
        tabsLayout.removeAllViews();
        // With no adapter there are zero tabs, and onDraw then draws nothing.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the pager, so the change comes back through PageListener, which
                    // moves the indicator and updates the colors.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Matches the pager's current page so the indicator starts under the right tab.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabColors();
        invalidate();
    }

    private void updateTabColors() {
        // Casts each child to TextView, which holds because setViewPager adds only TextViews.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == currentPosition
                    ? indicatorPaint.getColor() : Color.rgb(74, 74, 74));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is null when there are no tabs or the position is past the last tab, and in that
        // case nothing is drawn.
        View tab = tabsLayout.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsLayout.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0) {
            // Interpolates both edges toward the next tab. With offset 0.25, a tab at 0..100 and
            // the next at 100..180, the indicator spans 25..120.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // Drawn along the bottom edge of the strip.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            View tab = tabsLayout.getChildAt(position);
            if (tab != null) {
                // Subtracting half the spare width from the tab's left edge centers the current
                // tab in the strip.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Selection resets the offset so the indicator sits fully under the selected tab. Text
            // colors change only here, not while scrolling.
            currentOffset = 0;
            updateTabColors();
            invalidate();
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }
}
