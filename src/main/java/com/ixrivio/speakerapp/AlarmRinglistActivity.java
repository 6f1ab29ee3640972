/*
 * Shows a pageable song list for a theme passed in the launching intent, and returns that theme's
 * flag to the caller when the set button is pressed. The themetype extra picks one of three
 * request methods, and each one appends its results to songList through its own callback.
 * onRefresh sets the shared firstPage flag before each load: a pull from the top reloads from
 * offset 0 and clears the list on success, while a pull from the bottom requests from the current
 * row count and appends. totalCount, taken from the last response, decides whether pulling from
 * the bottom stays enabled.
 */
package com.ixrivio.speakerapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.CustomViewPager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.iflytek.vbox.embedded.network.http.entity.request.PageQuery.SortOrder;
import com.iflytek.vbox.embedded.network.http.entity.request.ModelRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.HimalayaRadioResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResource;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.ixrivio.adapter.SongListAdapter2;
import com.ixrivio.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint checks this class as if it targets API level 16 or higher.
 */
@TargetApi(16)
public class AlarmRinglistActivity extends BaseActivity implements OnClickListener, OnRefreshListener<SwipeMenuListView> {
    private PullToRefreshListView refreshListView;
    private SongListAdapter2 songListAdapter;
    private LinearLayout headLayout;
    private ViewPagerAdapter pagerAdapter;
    private TextView totalCountView;
    private CustomViewPager headViewPager;
    private View headView;
    private View footerView;
    private ImageView menuImage;
    private ImageView footerLogo;
    /**
     * Written by onRefresh before each request and read by the success callbacks, which clear
     * songList only when it is true.
     */
    private boolean firstPage = true;

    private List<View> headViews = new ArrayList<View>();
    /**
     * Every page of results is appended here, and its size is the offset used to request the next
     * page.
     */
    private List<PlayingListEntity> songList = new ArrayList<PlayingListEntity>();
    private VboxApiClient httpClient;
    private String themeName = "";
    /**
     * Only 1, 2 and 3 are handled by loadPage; any other value, including this default, sends no
     * request.
     */
    private int themeType = 0;
    private String themeFlag = "";
    /**
     * Released in onDestroy when it is non-null.
     */
    private Bitmap bitmap = null;
    /**
     * Keeps the last total reported by the server, so a response without respQryBase leaves the
     * previous value in place.
     */
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initViews();
        initData();
        loadPage(0);
    }

    private void initViews() {
        setContentView(R.layout.alarm_ring_songlist);
        refreshListView = (PullToRefreshListView) findViewById(R.id.alarm_ringlist_listview);
        headLayout = (LinearLayout) findViewById(R.id.alarm_ringlist_head_layout);
        headViewPager = (CustomViewPager) findViewById(R.id.alarm_ringlist_head_viewpager);
        headViewPager.setPagingEnabled(false);
        // Inflated without a parent so it can be added to the header pager as its only page.
        headView = getLayoutInflater().inflate(R.layout.radio_info_head_img_layout, null);
        totalCountView = (TextView) findViewById(R.id.alarm_ringlist_total_num);
        // 通过headView获取里面的控件
        menuImage = (ImageView) headView.findViewById(R.id.song_menu_img);
        headViews.add(headView);
        pagerAdapter = new ViewPagerAdapter(headViews);
        // The offscreen limit equals the number of header pages, so the pager keeps all of them
        // built.
        headViewPager.setOffscreenPageLimit(headViews.size());
        headViewPager.setAdapter(pagerAdapter);

        // Both clicks are handled in onClick.
        findViewById(R.id.alarm_ringlist_set).setOnClickListener(this);
        findViewById(R.id.alarm_ringlist_title_back).setOnClickListener(this);
    }

    private void initData() {
        //因为存在api层请求，故这里先显示数据加载
        showLoadingDialog(0);

        Bundle bundle = getIntent().getExtras();
        // A missing key falls back to an empty string, or to 0 for themetype.
        themeName = bundle.getString("themename", "");
        themeType = bundle.getInt("themetype", 0);
        themeFlag = bundle.getString("themeflag", "");

        httpClient = new VboxApiClient();
        songListAdapter = new SongListAdapter2(this, songList);

        // listview的脚注
        footerView = LayoutInflater.from(this).inflate(R.layout.baidu_logo_foot_layout, null);
        footerLogo = (ImageView) footerView.findViewById(R.id.foot_logo_migu);
        if (DeviceSkinManager.getInstance().matchesCodeA(DeviceSkinManager.getInstance().getDeviceModel()) || DeviceSkinManager.getInstance().matchesCodeB(DeviceSkinManager.getInstance().getDeviceModel())
                || DeviceSkinManager.getInstance().matchesCodeL(DeviceSkinManager.getInstance().getDeviceModel()) || DeviceSkinManager.getInstance().matchesCodeM(DeviceSkinManager.getInstance().getDeviceModel())) {
            footerLogo.setVisibility(View.GONE);
        } else {
            footerLogo.setVisibility(View.GONE);
        }
        // The adapter goes on the inner list wrapped by the pull-to-refresh view.
        refreshListView.getRefreshableView().setAdapter(songListAdapter);
        refreshListView.setOnRefreshListener(this);
        this.setTitle(themeName);
    }

    private void setThemeName(String url) {
        // Intentionally does nothing.
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_ringlist_title_back:
                this.finish();
                break;
            case R.id.alarm_ringlist_set:
                Intent intent = new Intent();
                intent.putExtra("themeflag", this.themeFlag);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        if (this.refreshListView.getCurrentMode() == Mode.PULL_FROM_START) {
            firstPage = true;
            showLoadingDialog(0);
            loadPage(0);
        } else if (this.refreshListView.getCurrentMode() == Mode.PULL_FROM_END) {
            firstPage = false;
            showLoadingDialog(0);
            loadPage(songList.size());
        }
    }

    /**
     * Picks the request for the theme type: 1 fetches a playlist, 2 fetches radio resources in
     * descending order, and 3 sends a model request built from the flag. The offset is a row
     * count, not a page number.
     */
    private void loadPage(int offset) {
        switch (themeType) {
            case 1: {
                requestRingSongs(themeFlag, offset);
                break;
            }
            case 2: {
                requestThemeSongs(themeFlag, offset);
                break;
            }
            case 3: {
                requestSongsByFlag(themeFlag, offset);
                break;
            }
        }
    }

    /**
     * Loads one page of radio resources for the theme flag and merges it into songList according
     * to firstPage.
     */
    private void requestThemeSongs(String moodKey, int offset) {
        httpClient.requestRadioResources(moodKey, "", offset, SortOrder.DESC, new ResponseCallback<HimalayaRadioResponse>() {
            @Override
            public void onSuccess(ResponseWrapper<HimalayaRadioResponse> data) {
                dismissDialog();
                if (firstPage) {
                    // The list is cleared before the payload is checked, so a reload that gets no
                    // payload ends with an empty list.
                    songList.clear();
                }
                if (data != null && data.respParam != null && data.respParam.radioInfo != null && data.respParam.radioInfo.radioResInfos != null) {
                    List<RadioResource> items = data.respParam.radioInfo.radioResInfos;

                    setThemeName(StringUtils.getPrimaryUrl(data.respParam.radioInfo.radioPic));

                    if (data.respQryBase != null) {
                        totalCount = data.respQryBase.totalCount;
                    }
                    // The total text is refreshed on every successful page, including a page that
                    // adds no rows.
                    totalCountView.setText(getString(R.string.songlist_count_total, totalCount));
                    if (items != null) {
                        for (RadioResource tmpItem : items) {
                            songList.add(new PlayingListEntity(tmpItem, 2));
                        }
                    }
                    // Removing before adding keeps exactly one copy of the footer, however many
                    // pages load. ListView.removeFooterView simply returns false on the first
                    // page, when the footer is not there yet.
                    refreshListView.getRefreshableView().removeFooterView(footerView);
                    refreshListView.getRefreshableView().addFooterView(footerView);
                    songListAdapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                    // For example, with totalCount 45 and 20 rows loaded, BOTH turns on pull from
                    // the bottom. Once all 45 are loaded, only pull from the top remains.
                    if (totalCount > songList.size()) {
                        refreshListView.setMode(Mode.BOTH);
                    } else {
                        refreshListView.setMode(Mode.PULL_FROM_START);
                    }
                } else {
                    // An empty or malformed response keeps the rows already loaded when it was
                    // meant to append a later page.
                    songListAdapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onResult(ResponseWrapper<HimalayaRadioResponse> data) {
                // For a response delivered here rather than to onSuccess, the server's message is
                // shown and the rows are kept. Pull from the bottom is turned off until a later
                // successful load turns it back on.
                ToastUtil.showToast(data.respBase.message);
                songListAdapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                refreshListView.setMode(Mode.PULL_FROM_START);
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // On a network failure the loaded rows stay, and only a pull from the top is
                // allowed next.
                ToastUtil.showToast(getString(R.string.request_net_error));
                songListAdapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                refreshListView.setMode(Mode.PULL_FROM_START);
                dismissDialog();
            }
        });
    }

    /**
     * Follows the same flow as requestThemeSongs, but takes its rows from the playlist's songs and
     * wraps each with the one-argument PlayingListEntity constructor.
     */
    private void requestRingSongs(String moodKey, int offset) {
        httpClient.requestPlaylistInfo(moodKey, offset, new ResponseCallback<PlaylistInfoResponse>() {
            @Override
            public void onSuccess(ResponseWrapper<PlaylistInfoResponse> data) {
                dismissDialog();
                if (firstPage) {
                    songList.clear();
                }
                if (data != null && data.respParam != null && data.respParam.playlistInfo != null && data.respParam.playlistInfo.playlistRes != null) {
                    // The songs list can be null even when playlistRes is not. In that case
                    // nothing is appended, but the count and the refresh mode are still updated.
                    List<SongInfo> items = data.respParam.playlistInfo.playlistRes.songs;

                    setThemeName(StringUtils.getPrimaryUrl(data.respParam.playlistInfo.pics));

                    if (data.respQryBase != null) {
                        totalCount = data.respQryBase.totalCount;
                    }
                    totalCountView.setText(getString(R.string.songlist_count_total, totalCount));
                    if (items != null) {
                        for (SongInfo tmpItem : items) {
                            songList.add(new PlayingListEntity(tmpItem));
                        }
                    }
                    refreshListView.getRefreshableView().removeFooterView(footerView);
                    refreshListView.getRefreshableView().addFooterView(footerView);
                    songListAdapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                    // The same rule as the other requests: pull from the bottom stays enabled only
                    // while the server reports more rows than are loaded.
                    if (totalCount > songList.size()) {
                        refreshListView.setMode(Mode.BOTH);
                    } else {
                        refreshListView.setMode(Mode.PULL_FROM_START);
                    }
                } else {
                    songListAdapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onResult(ResponseWrapper<PlaylistInfoResponse> data) {
                ToastUtil.showToast(data.respBase.message);
                songListAdapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                refreshListView.setMode(Mode.PULL_FROM_START);
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showToast(getString(R.string.request_net_error));
                songListAdapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                refreshListView.setMode(Mode.PULL_FROM_START);
                dismissDialog();
            }
        });
    }

    /**
     * The flag fills the first field of the model request, and the four other fields are empty
     * strings. The flow after that matches requestThemeSongs.
     */
    private void requestSongsByFlag(String moodKey, int offset) {
        ModelRequest model = new ModelRequest(moodKey, "", "", "", "");
        httpClient.requestModel(model, offset, new ResponseCallback<RadioResInfosResponse>() {
            @Override
            public void onSuccess(ResponseWrapper<RadioResInfosResponse> data) {
                dismissDialog();
                if (firstPage) {
                    songList.clear();
                }
                if (data != null && data.respParam != null && data.respParam.result != null && data.respParam.result.radioResInfos != null) {
                    List<RadioResource> items = data.respParam.result.radioResInfos;

                    // Reads the picture from result rather than radioInfo, because this response
                    // type nests its data under result.
                    setThemeName(StringUtils.getPrimaryUrl(data.respParam.result.radioPic));

                    if (data.respQryBase != null) {
                        totalCount = data.respQryBase.totalCount;
                    }
                    totalCountView.setText(getString(R.string.songlist_count_total, totalCount));
                    if (items != null) {
                        for (RadioResource tmpItem : items) {
                            songList.add(new PlayingListEntity(tmpItem, 2));
                        }
                    }
                    refreshListView.getRefreshableView().removeFooterView(footerView);
                    refreshListView.getRefreshableView().addFooterView(footerView);
                    songListAdapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                    if (totalCount > songList.size()) {
                        refreshListView.setMode(Mode.BOTH);
                    } else {
                        refreshListView.setMode(Mode.PULL_FROM_START);
                    }
                } else {
                    songListAdapter.notifyDataSetChanged();
                    refreshListView.onRefreshComplete();
                }
            }

            @Override
            public void onResult(ResponseWrapper<RadioResInfosResponse> data) {
                ToastUtil.showToast(data.respBase.message);
                songListAdapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                refreshListView.setMode(Mode.PULL_FROM_START);
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showToast(getString(R.string.request_net_error));
                songListAdapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                refreshListView.setMode(Mode.PULL_FROM_START);
                dismissDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        // Paired with the FlowerCollector.onPause call in onPause, so each resume is matched by a
        // pause.
        super.onResume();
        /** When the activity resume */
        FlowerCollector.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Recycling frees the bitmap's pixel memory, and clearing the field stops any later use of
        // the recycled bitmap. System.gc only asks the runtime to collect and does not force a
        // collection.
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

}
