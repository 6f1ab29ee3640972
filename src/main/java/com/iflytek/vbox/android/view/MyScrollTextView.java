/*
 * Text view inside a ListView that takes over touch scrolling. Down and move make it focusable and
 * stop the list from intercepting; up and cancel let the list intercept again. The list must be
 * supplied through setListView before touches arrive.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.vbox.android.util.LogUtil;

public class MyScrollTextView extends TextView {
	private ListView listView;
	public MyScrollTextView(Context context) {
		super(context);
	}

	public MyScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/* 
	 * 本textview放置于listview中,需要该方法才能在textview中使用滚动条
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Down falls through to move, and up falls through to cancel, so each logs two lines and
		// shares the handling below it.
		case MotionEvent.ACTION_DOWN:
			LogUtil.debug("ftshen","onInterceptTouchEvent down");
		case MotionEvent.ACTION_MOVE:
			LogUtil.debug("ftshen","onInterceptTouchEvent move");
	    	this.setFocusable(true);  
	    	this.setFocusableInTouchMode(true); 
			setParentScrollAble(false);
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.debug("ftshen","onInterceptTouchEvent up");
		case MotionEvent.ACTION_CANCEL:
		LogUtil.debug("ftshen","onInterceptTouchEvent cancel");
			setParentScrollAble(true);
			break;
		}
		return super.onTouchEvent(event);
	}

	private void setParentScrollAble(boolean flag) {
		this.listView.requestDisallowInterceptTouchEvent(!flag);
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}
}
