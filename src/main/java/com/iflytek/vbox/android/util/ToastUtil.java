/*
 * Shows custom centered toasts built from inflated layouts, one with text only and one with an
 * optional icon. Both methods share lastText and lastShowTime. If the same text is repeated within
 * two seconds of its last display, from either method, nothing is shown and null is returned.
 */
package com.iflytek.vbox.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.utils.phone.ScreenUtils;
import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.R;

public class ToastUtil {

	private static long lastShowTime = 0L;
	private static String lastText = "";

	/**
	 * Resolves a string resource id through the application context before showing it.
	 */
	public static Toast showToast(int text) {
		return showToast(ChatApplication.getInstance().getString(text), Toast.LENGTH_SHORT);
	}

	public static Toast showToast(String text) {
		return showToast(text, Toast.LENGTH_SHORT);
	}

	public static Toast showToast(String text, int duration) {
		Toast toast = null;
		// For example, "Saved" shown at 0 ms is skipped at 1500 ms and shown again at 2100 ms,
		// while different non-empty text is shown at once.
		if (!(text.equals(lastText) && System.currentTimeMillis() - lastShowTime < 2000)) {
			// Empty text returns null without touching the repeat-suppression state.
			if (TextUtils.isEmpty(text)) {
				return null;
			}

			lastText = text;
			lastShowTime = System.currentTimeMillis();

			toast = new Toast(ChatApplication.getInstance());

			LayoutInflater inflater = (LayoutInflater) ChatApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View toastView = inflater.inflate(R.layout.center_toast, null);
			TextView textView = (TextView) toastView.findViewById(R.id.toast_content);

			textView.setText(text);
			// The y offset is a third of the screen height, 640 px on a 1920 px screen, which
			// moves the toast below center.
			toast.setGravity(Gravity.CENTER, 0, ScreenUtils.getScreenHeight() / 3);
			toast.setDuration(duration);
			toast.setView(toastView);
			toast.show();
		}
		return toast;
	}

	public static Toast showIconToast(int rid, String text, int duration) {
		Toast toast = null;
		if (!(text.equals(lastText) && System.currentTimeMillis() - lastShowTime < 2000)) {
			lastText = text;
			lastShowTime = System.currentTimeMillis();

			toast = new Toast(ChatApplication.getInstance());

			LayoutInflater inflater = (LayoutInflater) ChatApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View toastView = inflater.inflate(R.layout.corners_toast_layout, null);
			ImageView imageView = (ImageView) toastView.findViewById(R.id.ImageView);
			TextView textView = (TextView) toastView.findViewById(R.id.message);
			// A resource id of 0 hides the icon and leaves only the message.
			if (rid == 0) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setImageResource(rid);
			}
			textView.setText(text);
			toast.setView(toastView);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.setDuration(duration);
			toast.show();
		}
		return toast;
	}
}
