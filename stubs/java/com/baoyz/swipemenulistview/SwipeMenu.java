// Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview): the buttons that one row
// view type shows when swiped open.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final int viewType;
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    /** The adapter's view type of the rows that get this menu. */
    public int getViewType() {
        return viewType;
    }
}
