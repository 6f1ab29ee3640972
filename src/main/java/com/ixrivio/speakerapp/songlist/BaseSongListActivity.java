/*
 * Builds a shared song-list screen. It inflates one layout and sizes a square background image and
 * shadow from the screen width. It then sets up a pull-to-refresh list whose inner
 * SwipeMenuListView gets an over-scroll header, an empty view and two footers. onCreate calls
 * addContentView before initViews, because the activity-level view lookups need the inflated
 * layout attached. initListView runs last because it reads the sizes and the list view set
 * earlier. Subclasses fill the view stub and the list, set the title and right action-bar icon
 * through the protected helpers, and override onRightClick; the left button finishes the activity.
 */
package com.ixrivio.speakerapp.songlist;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.utils.phone.PhoneUtils;
import com.ixrivio.speakerapp.BaseEnterActivity;
import com.ixrivio.speakerapp.R;

public class BaseSongListActivity extends BaseEnterActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView actionBarLeft;
    private ImageView actionBarRight;
    private ImageView backgroundShadow;

    /**
     * These are derived in onCreate from the screen width: for a 1080-pixel-wide screen,
     * headerHeight is 540 and maxOverHeight is 324. They stay 0 until then, so every init method
     * must run after that step.
     */
    private int screenWidth = 0, headerHeight = 0, maxOverHeight = 0;

    protected SimpleDraweeView backgroundImage;


    protected ViewStub viewStub;

    protected PullToRefreshListView listView;
    protected View contentView;

    private View footerView;
    private ImageView footLogoMigu, footLogoHima, footLogoKaola, footLogoQier, footLogoQqyun, footLogoQq;
    private TextView footLogoTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent so it can be handed to addContentView; the findViewById calls
        // in initViews depend on it being added first.
        contentView = getLayoutInflater().inflate(R.layout.activity_base_song_list, null);


        // Index 0 of the returned size is the width that every derived size uses; integer division
        // floors both results.
        screenWidth = PhoneUtils.getScreenSize(this)[0];
        headerHeight = screenWidth * 5 / 10;
        maxOverHeight = screenWidth * 3 / 10;

        addContentView(contentView);

        initViews();
        setClickListeners();
        initListView();
    }

    private void setClickListeners() {
        actionBarLeft.setOnClickListener(this);
        actionBarRight.setOnClickListener(this);
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.listview);

        actionBarLeft = (ImageView) this.findViewById(R.id.actionbar_left);
        titleView = (TextView) this.findViewById(R.id.actionbar_title);
        actionBarRight = (ImageView) this.findViewById(R.id.actionbar_right);

        backgroundImage = (SimpleDraweeView) findViewById(R.id.background_img_drawee);

        backgroundShadow = (ImageView) findViewById(R.id.background_shadow);

        viewStub = (ViewStub) findViewById(R.id.view_stub);

        // The background image and its shadow are both made squares as wide as the screen, each
        // with its own params object.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        backgroundImage.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        backgroundShadow.setLayoutParams(params);
    }

    /**
     * The over-scroll header is screenWidth by headerHeight and may stretch by at most
     * maxOverHeight. The empty view gets a top margin equal to headerHeight, the same height as
     * that header. After that come the logo footer and then the bottom footer, in that order.
     */
    private void initListView() {
        // 设置overscorll
        ((SwipeMenuListView) listView.getRefreshableView()).setOverScrollHeaderView(R.layout.header_base_song_list_activity, screenWidth, headerHeight);
        ((SwipeMenuListView) listView.getRefreshableView()).setIsOpenOverScroll(true);
        ((SwipeMenuListView) listView.getRefreshableView()).setContentMaxOverHeight(maxOverHeight);

        View view = getLayoutInflater().inflate(R.layout.empty_base_song_list_activity, null);
        View emptyView = view.findViewById(R.id.empty_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
        params.setMargins(0, headerHeight, 0, 0);
        emptyView.setLayoutParams(params);

        ((SwipeMenuListView) listView.getRefreshableView()).setEmptyView(view);

        // Only pulling past the end of the list fires a refresh, which subclasses use to load the
        // next page.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        footerView = getLayoutInflater().inflate(R.layout.baidu_logo_foot_layout, null);
        footLogoMigu = (ImageView) footerView.findViewById(R.id.foot_logo_migu);
        footLogoMigu = (ImageView) footerView.findViewById(R.id.foot_logo_migu);
        footLogoHima = (ImageView) footerView.findViewById(R.id.foot_logo_hima);
        footLogoKaola = (ImageView) footerView.findViewById(R.id.foot_logo_kaola);
        footLogoQier = (ImageView) footerView.findViewById(R.id.foot_logo_qier);
        footLogoQqyun = (ImageView) footerView.findViewById(R.id.foot_logo_qqyun);
        footLogoQq = (ImageView) footerView.findViewById(R.id.foot_logo_qq);
        footLogoTip = (TextView) footerView.findViewById(R.id.foot_logo_tip);

        // the Migu logo ends up hidden for every device model
        if (DeviceSkinManager.getInstance().matchesCodeA(
                DeviceSkinManager.getInstance().getDeviceModel())
                || DeviceSkinManager.getInstance().matchesCodeB(
                DeviceSkinManager.getInstance().getDeviceModel())
                || DeviceSkinManager.getInstance().matchesCodeL(
                DeviceSkinManager.getInstance().getDeviceModel())
                || DeviceSkinManager.getInstance().matchesCodeM(
                DeviceSkinManager.getInstance().getDeviceModel())) {
            footLogoMigu.setVisibility(View.GONE);
        } else {
            footLogoMigu.setVisibility(View.GONE);
        }

        // Sets the default logo state before the footer is attached; subclasses can switch it
        // later with hideFootLogos or showFootLogos.
        showFootLogos();
        ((SwipeMenuListView) listView.getRefreshableView()).addFooterView(footerView);

        View bottomView = getLayoutInflater().inflate(R.layout.footer_base_song_list, null);
        ((SwipeMenuListView) listView.getRefreshableView()).addFooterView(bottomView);
    }

    public void hideFootLogos() {
        footLogoHima.setVisibility(View.GONE);
        footLogoKaola.setVisibility(View.GONE);
        footLogoQier.setVisibility(View.GONE);
        footLogoQqyun.setVisibility(View.GONE);
        footLogoQq.setVisibility(View.GONE);
        footLogoTip.setVisibility(View.GONE);
    }

    /**
     * This is not the inverse of hideFootLogos: the qqyun and qq logos stay hidden here too, so
     * only three logos and the tip become visible.
     */
    public void showFootLogos() {
        footLogoHima.setVisibility(View.VISIBLE);
        footLogoKaola.setVisibility(View.VISIBLE);
        footLogoQier.setVisibility(View.VISIBLE);
        footLogoQqyun.setVisibility(View.GONE);
        footLogoQq.setVisibility(View.GONE);
        footLogoTip.setVisibility(View.VISIBLE);
    }

    protected void updateTitle(String title) {
        titleView.setText(title);
    }

    protected void setRightIcon(int resId) {
        actionBarRight.setImageResource(resId);
    }

    protected void setRightDescription(String description) {
        actionBarRight.setContentDescription(description);
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike GONE.
     */
    protected void hideRightButton() {
        actionBarRight.setVisibility(View.INVISIBLE);
    }

    protected void hideRightView() {
        actionBarRight.setVisibility(View.INVISIBLE);
    }

    /**
     * Routes only the two action-bar buttons. Subclasses that register themselves for other views
     * override this and call super first so these cases keep working.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                onLeftClick();
                break;
            case R.id.actionbar_right:
                onRightClick();
                break;
            default:
                break;
        }
    }

    /**
     * Empty hook for the right action-bar button; subclasses supply the behavior.
     */
    protected void onRightClick() {
    }

    /**
     * The left action-bar button closes the screen.
     */
    protected void onLeftClick() {
        finish();
    }
}
