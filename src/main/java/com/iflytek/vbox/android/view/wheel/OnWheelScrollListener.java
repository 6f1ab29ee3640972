/*
 * Callbacks WheelView sends once per scroll: start on the first move of a drag, and end after the
 * snap, including after a fling.
 */
package com.iflytek.vbox.android.view.wheel;

/**
 * 滚轮开始滚动和停稳（已对齐到某一项）时的回调。
 */
public interface OnWheelScrollListener {
    void onScrollStart(WheelView wheel);

    void onScrollEnd(WheelView wheel);
}
