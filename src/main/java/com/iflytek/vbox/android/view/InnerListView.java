/*
 * List view meant to sit inside a ScrollView; on each down or move event it sees for interception,
 * it tells that ScrollView whether it may intercept, based on parentCanScroll.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class InnerListView extends ListView {
	public InnerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerListView(Context context) {
		super(context);
	}

	/**
	 * Must be set with setScrollView before touches arrive, since setParentScrollAble dereferences
	 * it.
	 */
	private ScrollView parentScrollView;
	/**
	 * True by default, letting the outer ScrollView keep intercepting; false hands the gesture to
	 * this list.
	 */
	private boolean parentCanScroll = true;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setParentScrollAble(parentCanScroll);
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 设置外层ScrollView
	 * 
	 * @param sv
	 */
	public void setScrollView(ScrollView sv) {
		this.parentScrollView = sv;
	}

	public void setParentCanScroll(boolean canScroll) {
		this.parentCanScroll = canScroll;
	}

	private void setParentScrollAble(boolean flag) {
		// Inverted on purpose: letting the parent scroll means not disallowing its interception.
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}
}
