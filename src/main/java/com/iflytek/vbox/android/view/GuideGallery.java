/*
 * Gallery that moves one item per fling and, once startAutoScroll runs, also every 5 seconds
 * through a task that reposts itself on a Handler. It highlights the matching child of an optional
 * indicator layout as the selection changes. The handler field doubles as the mark that auto
 * scroll was started: attaching reposts the task only when it exists, and detaching removes it.
 * Touches are kept from being intercepted by the parent.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.ixrivio.speakerapp.R;

public class GuideGallery extends Gallery {

	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideGallery(Context context) {
		super(context);
	}

	/**
	 * Indicator whose child at the selected index gets banner_select; may stay null, which turns
	 * indicator updates into no-ops.
	 */
	private LinearLayout pointLayout;

	public void setPointLayout(LinearLayout layout) {
		this.pointLayout = layout;
	}

	public void setImageActivity(Handler handler2) {
	}

	public void setImageActivity(Context context, Handler handler2) {
	}

	/**
	 * Created lazily by startAutoScroll and null until then, which is how attach and detach know
	 * auto scroll was requested.
	 */
	private Handler handler;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Replaces the default fling with one key step: a rightward fling sends code 21 and any
		// other sends 22, so one fling moves at most one item whatever its velocity.
		int keyCode = 22;
		if (isFlingRight(e1, e2)) {
			keyCode = 21;
			System.out.println("AAAA" + getSelectedItemPosition());
		} else {
			System.out.println("BBB" + getSelectedItemPosition());
		}
		onKeyDown(keyCode, null);
		System.out.println("DDD" + getSelectedItemPosition());
		return true;
	}

	/**
	 * A fling counts as rightward only when it ends right of where it started; equal x counts as
	 * not rightward.
	 */
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		System.out.println(getSelectedItemPosition());
		return e2.getX() > e1.getX();
	}

	/**
	 * Marks only the child at index as selected; an index past the last child leaves every child
	 * unselected.
	 */
	private void updateIndicator(int index) {
		if (null != pointLayout) {
			for (int i = 0; i < pointLayout.getChildCount(); i++) {
				if (i == index)
					pointLayout.getChildAt(i).setBackgroundResource(
							R.drawable.banner_select);
				else
					pointLayout.getChildAt(i).setBackgroundResource(
							R.drawable.banner_nosel);
			}
		}
	}

	// 每5秒自动切换到下一项
	private Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			Adapter orig = getAdapter();

			// With an empty adapter nothing moves, but the task still reposts itself below.
			if (orig.getCount() > 0) {
				// 首尾兼容处理
				if ((getSelectedItemPosition() + 1) % orig.getCount() == 0) {
					// When the next position would wrap, e.g. count 4 and position 3 gives (3+1) %
					// 4 == 0, jump straight back to 0 instead of stepping right.
					setSelection(0);
				} else {
					onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				}
				updateIndicator(getSelectedItemPosition());
			}
			// Reposting keeps the cycle running until onDetachedFromWindow removes it.
			handler.postDelayed(autoScrollTask, 5000);
		}
	};

	public void startAutoScroll() {
		if (null == handler)
			handler = new Handler();
		// Removing first keeps repeated calls from queuing a second task, so only one 5-second
		// cycle runs.
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, 5000);

		// Manual flings also update the indicator through this listener, which replaces any
		// listener set earlier.
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				updateIndicator(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resume auto scroll if it had been started before the view was detached.
		if (null != handler) {
			handler.removeCallbacks(autoScrollTask);
			handler.postDelayed(autoScrollTask, 5000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the cycle so the task does not run while the view is off the window.
		if (null != handler)
			handler.removeCallbacks(autoScrollTask);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asks the parent on every event not to intercept, so drags inside a scrolling parent stay
		// with this gallery.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}

}
