/*
 * Holds one ScrollableContainer, set for the current page, and asks it for its view on every isTop
 * call. Switching pages therefore needs only a new setScrollableContainer call.
 */
package com.iflytek.vbox.android.view.viewpager;

import android.view.View;

/**
 * 记住当前页面里可滚动的 View，供 ScrollableLayout 判断页面是否已滚到顶部。
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /**
     * 没有页面或页面还没有 View 时按在顶部处理。
     */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        // canScrollVertically(-1) is false when the view cannot scroll any further up, that is,
        // when it is at its top.
        return view == null || !view.canScrollVertically(-1);
    }
}
