package com.iflytek.vbox.android.view.viewpager;

import android.support.v4.app.Fragment;

/**
 * ScrollableLayout 下方分页里的页面，由子类给出可上下滚动的那个 View。
 */
public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
