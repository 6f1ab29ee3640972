/*
 * Loads recommended alarm themes page by page from VboxApiClient into a pull-to-refresh grid and
 * returns the tapped theme as the ring choice. The current choice arrives as JSON in the
 * alarm_ring_recommend extra, and its songListId is matched against each theme's themeFlag to mark
 * the selected cell after every load. loadPage takes an item offset: pulling from the start
 * reloads from 0, and pulling from the end requests from the current item count. A tap builds a
 * SongListEntity from the theme, writes it back as JSON under the same key with RESULT_OK, and
 * finishes the screen.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.RecommendThemesResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.model.ThemeInfo;
import com.ixrivio.adapter.AlarmRecommendAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 推荐列表
 */
public class AlarmRecommendListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<GridView> {

    private PullToRefreshGridView gridView;
    private AlarmRecommendAdapter adapter;
    private VboxApiClient recommendApi;

    private List<ThemeInfo> items = new ArrayList<>();

    private String selectedName;
    private SongListEntity selectedRing;

    /**
     * The total reported by the server; it is compared with items.size() to decide whether pulling
     * from the end is allowed.
     */
    private int totalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_recommend_list);
        recommendApi = new VboxApiClient();

        gridView = (PullToRefreshGridView) findViewById(R.id.alarm_recommend_gridview);
        adapter = new AlarmRecommendAdapter(this, items);
        gridView.getRefreshableView().setAdapter(adapter);
        gridView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);

        String currentSelectString = getIntent().getStringExtra("alarm_ring_recommend");

        if (StringUtils.isNotEmpty(currentSelectString)) {
            SongListEntity item = JsonUtils.fromJson(currentSelectString, SongListEntity.class);
            if (item != null) {
                // Only the id is kept here; cells are marked when pages arrive.
                selectedName = item.songListId;
            }
        }

        findViewById(R.id.alarm_recommend_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedRing != null) {
                    saveResult();
                }
                finish();
            }
        });

        // The first load starts at offset 0 behind a loading dialog.
        showLoadingDialog(0);
        loadPage(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeInfo info = items.get(position);
        // Tapping the marked cell clears the choice; tapping any other cell clears every flag
        // first, so at most one cell stays marked.
        if (info.selected) {
            info.selected = false;
            selectedRing = null;
        } else {
            Iterator<ThemeInfo> iterator = items.iterator();
            while (iterator.hasNext()) {
                iterator.next().selected = false;
            }
            info.selected = true;
            // themeType sets the entity's third value: type 1 gives 1, types 2, 4 and 5 give 4,
            // and type 3 gives 8; any other type leaves selectedRing as it was.
            switch (info.themeType) {
                case 1:
                    selectedRing = new SongListEntity(info.themeFlag, info.themeName, 1, 0, "");
                    break;
                case 2:
                    selectedRing = new SongListEntity(info.themeFlag, info.themeName, 4, 0, "");
                    break;
                case 3:
                    selectedRing = new SongListEntity(info.themeFlag, info.themeName, 8, 0, "");
                    break;
                case 4:
                    selectedRing = new SongListEntity(info.themeFlag, info.themeName, 4, 0, "");
                    break;
                case 5:
                    selectedRing = new SongListEntity(info.themeFlag, info.themeName, 4, 0, "");
                    break;
                default:
                    break;
            }
        }
        adapter.notifyDataSetChanged();
        // Every tap saves the result and closes the screen, including a tap that deselects.
        saveResult();
        finish();
    }


    /**
     * 从指定位置起载入推荐列表
     */
    private void loadPage(final int page) {
        // The page argument is an item offset rather than a page number: 0 on the first load and
        // on refresh, and items.size() when loading more.
        recommendApi.requestRecommendThemes(page, new VboxApiClient.ResponseCallback<RecommendThemesResponse>() {

            @Override
            public void onSuccess(ResponseWrapper<RecommendThemesResponse> response) {
                dismissDialog();
                if (response.isSuccess() && response.respParam != null && response.respParam.recommendThemes != null) {
                    // Offset 0 replaces the list; any other offset appends to it.
                    if (page == 0) {
                        items.clear();
                    }
                    items.addAll(response.respParam.recommendThemes);

                    // The marking is reapplied over all items, earlier pages included, whenever a
                    // preselected id exists.
                    if (StringUtils.isNotEmpty(selectedName)) {
                        for (ThemeInfo item : items) {
                            if (item.themeFlag.equals(selectedName)) {
                                item.selected = true;
                            } else {
                                item.selected = false;
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // Without respQryBase, the previous totalCount is kept.
                    if (response.respQryBase != null) {
                        totalCount = response.respQryBase.totalCount;
                    }
                }
                gridView.onRefreshComplete();

                // For example, a totalCount of 30 with 20 items gives BOTH, so a pull from the end
                // loads offset 20; once there are 30 items, only pulling from the start remains.
                // This also runs after a response that was not a success, using the old total.
                if (totalCount > items.size()) {
                    gridView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onResult(ResponseWrapper<RecommendThemesResponse> response) {
                // Shows the message from respBase; as in onError, items are left unchanged and
                // loading more is turned off until a later success recomputes the mode.
                ToastUtil.showToast(response.respBase.message);
                adapter.notifyDataSetChanged();
                gridView.onRefreshComplete();
                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showToast(getString(R.string.request_net_error));
                adapter.notifyDataSetChanged();
                gridView.onRefreshComplete();
                gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                dismissDialog();
            }
        });
    }

    private void saveResult() {
        Intent i = new Intent();
        // The selected entity goes back as a JSON string, the same form this screen reads when it
        // opens.
        i.putExtra("alarm_ring_recommend", JsonUtils.toJson(selectedRing));
        setResult(Activity.RESULT_OK, i);
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // The current mode tells which end was pulled: the start reloads from offset 0, and the
        // end appends from the current item count.
        if (gridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            showLoadingDialog(0);
            loadPage(0);
        } else if (gridView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            showLoadingDialog(0);
            loadPage(items.size());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (selectedRing != null) {
                    saveResult();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
