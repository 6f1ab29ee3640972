/*
 * Links a WebView's touch stream to its parent ViewPager. Every touch event re-sends the current
 * parentCanScroll flag to the pager through requestDisallowInterceptTouchEvent, and
 * setParentCanScroll changes that flag between events.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在 ViewPager 里的 WebView。网页在处理横向滑动时（JsBridge.onTouchHorScroll）关掉父级滑动，
 * 这一次手势就留给网页；每次按下时恢复为父级可滑动。
 */
public class ExtendedWebView extends WebView {
    private ViewPager viewPager;
    /**
     * Volatile because setParentCanScroll may be called off the UI thread while onTouchEvent reads
     * the flag on the UI thread.
     */
    private volatile boolean parentCanScroll = true;

    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 可在网页脚本线程调用。
     */
    public void setParentCanScroll(boolean canScroll) {
        this.parentCanScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The reset comes before the request below, so each new gesture starts with the pager
            // allowed to intercept until the page says otherwise.
            parentCanScroll = true;
        }
        if (viewPager != null) {
            viewPager.requestDisallowInterceptTouchEvent(!parentCanScroll);
        }
        return super.onTouchEvent(event);
    }
}
