// Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview): one button of a swipe
// menu (background, width in px, title, title colour and size in sp).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    Drawable background;
    int width;
    int titleRes;
    int titleColor;
    int titleSize;

    /** The context is not needed by this stand-in. */
    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(int resId) {
        this.titleRes = resId;
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    public void setTitleSize(int size) {
        this.titleSize = size;
    }
}
