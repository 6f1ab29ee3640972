package com.ixrivio.speakerapp;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base screen of the music section whose content brings its own title bar. Loading dialog, volume
 * keys and keyboard handling come from BaseActivity.
 */
public class BaseEnterActivity extends BaseActivity {

	/**
	 * Puts the view into the window's content. It fills the screen in both directions.
	 */
	protected void addContentView(View view) {
		// Activity.addContentView adds the view beside any content already set instead of
		// replacing it.
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
