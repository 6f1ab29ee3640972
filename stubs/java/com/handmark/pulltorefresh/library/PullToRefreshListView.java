// Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh): the pulled list
// is a SwipeMenuListView, as the callers expect.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class PullToRefreshListView extends PullToRefreshBase<SwipeMenuListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView list = new SwipeMenuListView(context);
        // the library's refresh header is row 0 of the list, so the callers' items start at 1
        list.addHeaderView(new View(context), null, false);
        return list;
    }
}
