/*
 * Receives the current horizontal scroll offset whenever a scroll is reported.
 */
package com.iflytek.vbox.android.view.myhscroll;

public interface ScrollListener {
	public void onScrolled(int scrollX);
}
