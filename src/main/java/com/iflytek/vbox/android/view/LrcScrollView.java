/*
 * Scroll view that reports every change of scroll offset to an optional listener and also feeds
 * its touch events to an external GestureDetector alongside the normal scrolling.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * @类描述：歌词滚动显示
 */
public class LrcScrollView extends ScrollView {

	public LrcScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LrcScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LrcScrollView(Context context) {
		super(context);
	}

	private ScrollViewListener scrollListener = null;

	/**
	 * 设置滚动接口
	 * 
	 * @param scrollViewListener
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// Called after super so the listener sees the new position; both the new and the old
		// offsets are passed.
		if (scrollListener != null) {
			scrollListener.onScrolled(this, x, y, oldx, oldy);
		}
	}

	/**
	 * 
	 * 滚动接口
	 */
	public interface ScrollViewListener {
		void onScrolled(LrcScrollView scrollView, int x, int y, int oldx,
				int oldy);
	}

	/**
	 * Must be set before the first touch, since onTouchEvent uses it without a null check.
	 */
	private GestureDetector gestureDetector;

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// super still performs drag scrolling, but its result is discarded; the detector's result
		// alone decides whether the event counts as consumed.
		super.onTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}
}
