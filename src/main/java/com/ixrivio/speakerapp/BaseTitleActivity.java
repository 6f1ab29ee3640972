/*
 * Base activity that places a title bar, with a back button and a title, above a content
 * container. Subclasses call addContentView or addContentViewWithTitle after super.onCreate to
 * insert their layout and choose whether the back button shows. Back taps go to the listener set
 * through setBackListener, and while that listener is null they do nothing.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseTitleActivity extends BaseActivity {
	private LinearLayout contentLayout;
	private ImageView backButton;
	private TextView titleText;

	private BackClickListener backListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_title_layout);
		initViews();

	}

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.base_layout);
		backButton = (ImageView) findViewById(R.id.base_title_back);
		titleText = (TextView) findViewById(R.id.base_title);
		// The click only forwards to backListener. With no listener set, the activity does not
		// finish on its own.
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (backListener != null) {
					backListener.onBackClick();
				}
			}
		});

	}

	protected void setBackVisible(boolean visible) {
	}

	protected void setBackListener(BackClickListener listener) {
		this.backListener = listener;
	}

	/**
	 * hasBack switches the back button between VISIBLE and GONE. The view is appended to fill the
	 * container, so a second call stacks another child.
	 */
	protected void addContentView(View view, boolean hasBack) {
		if (hasBack) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		contentLayout.addView(view, lp);
	}

	protected void addContentViewWithTitle(View view, boolean hasBack, String title) {
		if (hasBack) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}
		// The title is set as well, and a null title is passed straight to setText.
		titleText.setText(title);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		contentLayout.addView(view, lp);
	}

	protected void setTitleText(String title) {
		titleText.setText(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Callback that receives back-button taps from the title bar.
	 */
	interface BackClickListener {
		void onBackClick();
	}

}
