/*
 * A ViewPager that shows one page per banner. MyHeadPicAdapter supplies the pages, and nothing in
 * this class turns the pages on its own.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.iflytek.vbox.android.view.viewpager.MyHeadPicAdapter;
import com.iflytek.vbox.embedded.network.http.entity.request.BannerInfo;

import java.util.List;

/**
 * 广告轮播控件：每个 banner 一页，页面和点击由 MyHeadPicAdapter 处理；翻页由调用方定时驱动。
 */
public class ADView extends ViewPager {

    public ADView(Context context) {
        super(context);
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 每次设置都换一个新的适配器，回到第一页。
     */
    public void setData(List<BannerInfo> banners) {
        setAdapter(new MyHeadPicAdapter(getContext(), banners));
    }
}
