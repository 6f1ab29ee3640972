// Stand-in for the pull-to-refresh library's grid (com.handmark.pulltorefresh): a GridView that
// takes android:numColumns from the layout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Only numColumns is read from the layout; the library gives its grid every attribute.
        GridView grid = new GridView(context);
        if (attrs != null) {
            grid.setNumColumns(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 1));
        }
        return grid;
    }
}
