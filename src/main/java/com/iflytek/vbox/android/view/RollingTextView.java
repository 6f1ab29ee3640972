/*
 * Always reports itself focused, so text set to marquee keeps scrolling even when another view
 * actually holds focus.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class RollingTextView extends TextView
{

	public RollingTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@ViewDebug.ExportedProperty(category = "focus")
	@Override
	public boolean isFocused()
	{

		return true;
	}
}
