package com.ixrivio.speakerapp;

import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment counterpart of BaseEnterActivity: the content brings its own title bar. Loading dialog,
 * volume keys and keyboard handling come from BaseFragmentActivity.
 */
public class BaseEnterFragmentActivity extends BaseFragmentActivity {

	/**
	 * Puts the view into the window's content. It fills the screen in both directions.
	 */
	protected void addContentView(View view) {
		// Activity.addContentView adds the view beside any content already set instead of
		// replacing it.
		addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
