/*
 * Gallery that turns every fling into a single left or right key step, so one swipe moves at most
 * one item whatever its speed.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * @类描述：每次滑动只切换一项的菜单控件
 */
public class MenuGallery extends Gallery {

	public MenuGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MenuGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuGallery(Context context) {
		super(context);
	}

	/**
	 * Rightward means the finger ended to the right of where it started.
	 */
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		if (isFlingRight(e1, e2)) {
			// A rightward swipe brings in the previous item, hence the left key.
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
}
