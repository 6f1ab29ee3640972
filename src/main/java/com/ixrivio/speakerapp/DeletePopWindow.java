/*
 * Full-screen dimmed popup with a delete button, whose label the caller supplies, and a cancel
 * button. Delete goes to the caller's listener. Cancel, or lifting a finger anywhere above the
 * delete button, closes the popup.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

public class DeletePopWindow extends PopupWindow {

	private View contentView;
	private Button deleteButton;
	private Button cancelButton;

	public DeletePopWindow(final Activity context, final String delValue, final View.OnClickListener listener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = inflater.inflate(R.layout.delete_popwindow_layout, null);

		deleteButton = (Button) contentView.findViewById(R.id.pop_delete);
		deleteButton.setText(delValue);
		cancelButton = (Button) contentView.findViewById(R.id.pop_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();				
			}
		});
		
		// The window does not close itself on delete, so the caller's listener has to call dismiss
		// if it should close.
		deleteButton.setOnClickListener(listener);
				
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setFocusable(true);
		setAnimationStyle(R.anim.slide_in_from_bottom);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));	
		
		contentView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The top of the delete button, in content-view coordinates, is the boundary. A
				// release above it closes the popup, while one on or below it is ignored.
				int height = contentView.findViewById(R.id.pop_delete).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						DeletePopWindow.this.dismiss();
					}
				}
				// Returning true consumes the touch on the backdrop so it does not pass further.
				return true;
			}
		});

	}

	/**
	 * Lets the caller restyle the delete button, for example to mark it as destructive.
	 */
	public void setDeleteBackground(Drawable drawable){
		deleteButton.setBackgroundDrawable(drawable);
	}
}
