package com.iflytek.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A layout that reports when the soft keyboard opens or closes, and its height. The keyboard
 * counts as open while it covers more than a quarter of the root view.
 */
public class KeyboardLayout extends FrameLayout {

	public interface KeyboardListener {
		void onKeyboardChanged(boolean isActive, int keyboardHeight);
	}

	private KeyboardListener listener;
	private boolean keyboardActive = false;
	private int keyboardHeight = 0;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				getWindowVisibleDisplayFrame(visible);
				int rootHeight = getRootView().getHeight();
				// Root height below the visible frame, e.g. root 1920, visible bottom 1200:
				// covered 720 > 480, so open with height 720. Smaller gaps count as closed with
				// height 0.
				int covered = rootHeight - visible.bottom;
				boolean active = covered > rootHeight / 4;
				int height = active ? covered : 0;
				// The listener hears only changes; one set later gets no report of the current
				// state.
				if (active != keyboardActive || height != keyboardHeight) {
					keyboardActive = active;
					keyboardHeight = height;
					if (listener != null) {
						listener.onKeyboardChanged(active, height);
					}
				}
			}
		});
	}

	public void setKeyboardListener(KeyboardListener listener) {
		this.listener = listener;
	}
}
