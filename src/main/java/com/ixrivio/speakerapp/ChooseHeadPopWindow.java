/*
 * Shows a full-screen sheet with three rows: pick photo, take photo and cancel. All three rows
 * report to the single click listener the caller passes in, so the caller tells them apart by view
 * id. The window takes focus over a dimmed backdrop, and lifting a finger high enough on the
 * backdrop closes it.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class ChooseHeadPopWindow extends PopupWindow {
	
	private LinearLayout cancelButton;
	private LinearLayout takePhotoButton;
	private LinearLayout pickPhotoButton;
	private View contentView;

	public ChooseHeadPopWindow(final Activity context, View.OnClickListener onClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pop_choose_head, null);

		pickPhotoButton = (LinearLayout) contentView.findViewById(R.id.btn_pick_photo);
		takePhotoButton = (LinearLayout) contentView.findViewById(R.id.btn_take_photo);
		cancelButton = (LinearLayout) contentView.findViewById(R.id.btn_cancel);
		
		cancelButton.setOnClickListener(onClickListener);
		takePhotoButton.setOnClickListener(onClickListener);
		pickPhotoButton.setOnClickListener(onClickListener);
				
		setContentView(contentView);
		// Filling the whole screen lets the content view, and so the touch listener below, receive
		// taps that land outside the three rows.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setFocusable(true);
		setAnimationStyle(R.anim.slide_in_from_bottom);
		// The colour is black with an alpha of 0xb0, so what lies behind the window still shows
		// through, dimmed.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));	
		
		contentView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				int height = contentView.findViewById(R.id.btn_cancel).getTop();
				int y = (int) event.getY();
				height = org.b.b.b.a_2.b();
				// Only ACTION_UP is checked, so a touch closes the window only when it is released
				// at a Y more than 75 above height. The listener returns true and so consumes
				// every touch on the content view.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height-75) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
