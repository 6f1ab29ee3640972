/*
 * Shows one music column's entries in a pull-to-refresh list with paging, and opens a song-list
 * screen for a tapped entry based on its columnType. loadColumn reads the column number, title and
 * type from the intent extras. requestCallback fills dataList, which MusicMoreAdapter2 draws, and
 * sets the pull mode from the server's totalCount. A pull from the start re-requests with 0, a
 * pull from the end passes dataList.size(), and isFirstPage tells the callback whether to clear or
 * append. A fading go-to-top button appears while the first visible item index is above 3.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnInfo4;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.ixrivio.adapter.MusicMoreAdapter2;
import com.ixrivio.speakerapp.songlist.NetworkSongListActivity;
import com.ixrivio.speakerapp.songlist.XwNetworkSongListActivity;

import java.util.ArrayList;
import java.util.List;

public class VBOXMusicMoreActivity extends BaseEnterTitleActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView> {

    private View contentView;


    private VboxApiClient networkClient;

    private LinearLayout emptyLayout;
    private LinearLayout noWifiLayout;

    private PullToRefreshListView listView;


    private MusicMoreAdapter2 adapter;
    private List<ColumnInfo4> dataList = new ArrayList<ColumnInfo4>();

    /**
     * True makes the next successful reply replace dataList, false makes it append. It starts true
     * for the first load and is set by onRefresh before each request.
     */
    private boolean isFirstPage = true;

    private String columnType = "";
    private String columnTitle = "";

    private String columnNo = "";

    private ImageView goToTopButton;

    /**
     * Tracks whether the button is shown, so a fade starts only on a real change and not on every
     * onScroll call.
     */
    private boolean goToTopVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.vbox_music_more_layout, null);
        addContentView(contentView);
        initViews();
        loadColumn();
    }

    private void initViews() {
        networkClient = new VboxApiClient();
        adapter = new MusicMoreAdapter2(this, dataList);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.vbox_music_more_listview);
        emptyLayout = (LinearLayout) contentView.findViewById(R.id.tag_song_list_empty);
        noWifiLayout = (LinearLayout) contentView.findViewById(R.id.tag_song_list_nowifi);
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        goToTopButton = (ImageView) contentView.findViewById(R.id.go_to_top_img);
        goToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.getRefreshableView().smoothScrollToPosition(0);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires again and again during scrolling. For example, index 4 shows the
                // button and index 3 or lower hides it; toggleGoToTop ignores repeated calls.
                if (firstVisibleItem > 3) {
                    toggleGoToTop(true);
                } else {
                    toggleGoToTop(false);
                }
            }
        });
    }

    /**
     * Showing fades the button from 0.1 to full alpha over 300 ms. Hiding sets GONE only when the
     * fade-out ends, so the button stays visible while it fades.
     */
    private void toggleGoToTop(boolean show) {
        if (show) {
            if (!goToTopVisible) {
                goToTopVisible = true;
                goToTopButton.setVisibility(View.VISIBLE);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                alphaAnimation.setDuration(300);
                goToTopButton.startAnimation(alphaAnimation);
            }
        } else {
            if (goToTopVisible) {
                goToTopVisible = false;
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
                alphaAnimation.setDuration(300);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        goToTopButton.setVisibility(View.GONE);
                    }
                });
                goToTopButton.startAnimation(alphaAnimation);
            }
        }
    }

    private void loadColumn() {
        showLoadingDialog(0);
        // The column number, title and type come from the starting intent's extras; getExtras() is
        // dereferenced, so the intent must carry them.
        columnNo = getIntent().getExtras().getString("column_no");
        columnTitle = getIntent().getExtras().getString("colunm_title");
        columnType = getIntent().getExtras().getString("colunm_type");
        setTitleText(columnTitle);
        // The first page is requested with 0; isFirstPage is already true, so the reply replaces
        // the list.
        networkClient.requestColumns(columnNo, columnType, 0, requestCallback);
    }

    private VboxApiClient.ResponseCallback<ColumnResponse> requestCallback = new VboxApiClient.ResponseCallback<ColumnResponse>() {
        @Override
        public void onSuccess(ResponseWrapper<ColumnResponse> requestWrapper) {
            dismissDialog();
            // A first-page reply (the first load or a pull from the start) clears the list first;
            // a page reply appends to what is loaded.
            if (isFirstPage) {
                dataList.clear();
            }
            int totalCount = 0;
            // totalCount stays 0 when the query base is missing, and that later turns off
            // pull-from-end.
            if(requestWrapper != null && requestWrapper.respQryBase != null) {
                totalCount = requestWrapper.respQryBase.totalCount;
            }
            /*如果有数据  则显示ListView 隐藏空白页与wifi提示*/
            if (requestWrapper != null && requestWrapper.respParam != null && requestWrapper.respParam.columnResInfo != null && requestWrapper.respParam.columnResInfo.columns != null) {
                emptyLayout.setVisibility(View.GONE);
                noWifiLayout.setVisibility(View.GONE);
                dataList.addAll(requestWrapper.respParam.columnResInfo.columns.items);
            } else {
                /*如果请求失败   或 没数据  则显示提示页*/
                emptyLayout.setVisibility(View.VISIBLE);
                noWifiLayout.setVisibility(View.GONE);
            }

            if (adapter == null) {
                adapter = new MusicMoreAdapter2(VBOXMusicMoreActivity.this, dataList);
            }

            // The pull gesture is ended before the rows are redrawn and the mode is changed.
            listView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            // Pull-from-end stays on only while the server has more items. For example, totalCount
            // 45 with 20 loaded gives BOTH, and once all 45 are loaded only PULL_FROM_START
            // remains.
            if (totalCount > dataList.size()) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        @Override
        public void onResult(ResponseWrapper<ColumnResponse> result) {
            dismissDialog();
            listView.onRefreshComplete();
            emptyLayout.setVisibility(View.VISIBLE);
            noWifiLayout.setVisibility(View.GONE);
        }

        @Override
        public void onError(VolleyError volleyError) {
            dismissDialog();
            listView.onRefreshComplete();
            emptyLayout.setVisibility(View.GONE);
            noWifiLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * 汛飞
         */
        FlowerCollector.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        /**
         * 汛飞
         */
        FlowerCollector.onPause(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The data index is the position minus one, so list position 1 maps to the first column.
        ColumnInfo4 columnInfo = dataList.get(position - 1);
        String type = columnInfo.columnType;
        // Only types 12, 13, 80 and 82 open a screen, and any other type does nothing. Types 80
        // and 82 share one screen and pass the type on.
        if (type.equalsIgnoreCase("12")) {
            Intent intent = new Intent(this, SongMenuListAvtivity.class);
            intent.putExtra("music_no", columnInfo.columnNo);
            intent.putExtra("music_name", columnInfo.columnName);
            startActivity(intent);
        } else if (type.equalsIgnoreCase("13")) {
            NetworkSongListActivity.start(this, columnInfo.columnName, columnInfo.columnNo, "13", columnInfo.getPicUrl(), "2");
        } else if (type.equalsIgnoreCase("80") || type.equalsIgnoreCase("82")) {
            XwNetworkSongListActivity.start(this, columnInfo.columnName, columnInfo.columnNo, "1", columnInfo.getPicUrl(), type);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // The current mode tells which end was pulled. A pull from the start requests with 0 and
        // replaces the list; a pull from the end passes the number already loaded, e.g. 20, and
        // appends.
        if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            showLoadingDialog(0);
            isFirstPage = true;
            networkClient.requestColumns(columnNo, columnType, 0, requestCallback);
        } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            showLoadingDialog(0);
            isFirstPage = false;
            networkClient.requestColumns(columnNo, columnType, dataList.size(), requestCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
