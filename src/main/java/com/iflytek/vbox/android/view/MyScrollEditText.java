/*
 * Edit text placed inside a ListView. While a finger is down or moving on it, it asks the list not
 * to intercept touches so the text itself can scroll, and on release or cancel it lets the list
 * intercept again. setListView must be called before the first touch.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

public class MyScrollEditText extends EditText {
	private ListView listView;
	public MyScrollEditText(Context context) {
		super(context);
	}

	public MyScrollEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/* 
	 * 本edittext放置于listview中,需要该方法才能在edittext中使用滚动条
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// No break here: a down event falls through and is handled like a move.
		case MotionEvent.ACTION_DOWN:
			setParentScrollAble(false);
		case MotionEvent.ACTION_MOVE:
			setParentScrollAble(false);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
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
