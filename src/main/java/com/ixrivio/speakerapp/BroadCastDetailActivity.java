/*
 * Shows the live radio stations of one category, passed in the launching intent as broadcast_key,
 * in a pull-to-refresh list, and lets the user play one or pick one. loadData requests one page at
 * a given offset from VboxApiClient. Its callback merges the page into items, switches between the
 * list, empty and no-network views, and allows pulling from the end while the server total exceeds
 * what is loaded. onRefresh restarts at offset 0 or continues at items.size(). A tap sends the
 * single station to the device through CloudCommandManager after several state checks, or, when
 * opened with alarm_ring_fm set, returns the station as JSON to the caller and closes.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadio;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadioInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;

import java.util.ArrayList;
import java.util.List;

public class BroadCastDetailActivity extends BaseEnterTitleActivity
        implements PullToRefreshBase.OnRefreshListener<SwipeMenuListView>{

    private PullToRefreshListView listView;
    private LinearLayout emptyView;
    private LinearLayout noWifiView;

    private View contentView;

    /**
     * Holds the row's TextView in the row's tag, so a recycled row is filled without another
     * findViewById.
     */
    class ViewHolder {
        TextView textView;
    }

    /**
     * Shared by the adapter, the click listener and the request callback. The callback is the only
     * place that changes it, and only a refresh at offset 0 or an empty page clears it.
     */
    private List<LiveRadio> items = new ArrayList<LiveRadio>();

    private String broadcastKey;

    private VboxApiClient requestClient;

    /**
     * Read from the alarm_ring_fm intent extra. When true, a tap hands the station back to the
     * caller instead of playing it.
     */
    private boolean fromAlarm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Inflated before initViews, because initViews looks up all its views inside this layout.
        contentView = getLayoutInflater().inflate(R.layout.broadcast_songlist_layout, null);
        fromAlarm = getIntent().getBooleanExtra("alarm_ring_fm", false);
        addContentView(contentView);
        initViews();
        requestClient = new VboxApiClient();
        // getExtras() must not be null here. The same key serves as the title and as the request
        // category.
        broadcastKey = getIntent().getExtras().getString("broadcast_key");
        // An empty key ends the activity before the title and first request are set up.
        if (StringUtils.isEmpty(broadcastKey)) {
            finish();
            return;
        }

        hideSearchButton();

        setTitleText(broadcastKey);
        // Offset 0 loads the first page and replaces anything already in items.
        loadData(0);
    }

    private void initViews(){
        listView = (PullToRefreshListView)contentView.findViewById(R.id.tag_songlist_listview);
        emptyView = (LinearLayout)contentView.findViewById(R.id.tag_song_list_empty);
        noWifiView = (LinearLayout)contentView.findViewById(R.id.tag_song_list_nowifi);

        // Starts with only pull-down refresh. A successful page turns on pulling from the end when
        // more stations remain.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter is a field initializer, so it already exists when onCreate reaches this
        // line.
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(itemClickListener);

        if (fromAlarm) {
        }
    }

    /**
     * Builds a playlist that holds only this station, keyed by its radio number and name, and asks
     * the device to play it.
     */
    private void playSong (LiveRadio liveRadio) {
        PlayList playList = new PlayList(liveRadio.radioNo, liveRadio.radioName, 5, 1, 1, "");
        playList.songs.add(new PlayingListEntity(liveRadio));
        CloudCommandManager.getInstance().playPlayList(playList,1,BroadCastDetailActivity.this);
        ToastUtil.showToast
                (getString(R.string.vbox_will_play));
    }

    /**
     * offset is the number of stations already loaded. 0 means the result replaces the list, and
     * any other value appends to it.
     */
    private void loadData(int offset) {
        showLoadingDialog(0);
        String category = broadcastKey;
        // national stations are requested under the nationwide category
        if (category.endsWith("国家台")) {
            category = "全国";
        }
        requestClient.requestLiveRadios("", "", category, "", offset,
                new VboxApiClient.ResponseCallback<LiveRadioInfosResponse>() {
                    @Override
                    public void onSuccess(ResponseWrapper<LiveRadioInfosResponse> response) {
                        dismissDialog();
                        if (response.isSuccess()) {
                            // Server-side total, or 0 when the query base is missing. It decides
                            // below whether more pages can be pulled.
                            int totalCount = (response != null && response.respQryBase != null) ? response.respQryBase.totalCount : 0;
                            // Only the first page clears the list, so later pages add to what is
                            // already shown.
                            if (offset == 0 && items != null) {
                                items.clear();
                            }
                            if (response.respParam != null && response.respParam.liveRadioInfos != null) {
                                for (LiveRadio liveRadio : response.respParam.liveRadioInfos.items) {
                                    // addItem skips stations the list already contains, so
                                    // overlapping pages do not show duplicates.
                                    addItem(liveRadio);
                                }
                            }
                            if (response.respParam != null && response.respParam.liveRadioInfos != null && response.respParam.liveRadioInfos.items.size() != 0) {
                                if (items.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    noWifiView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                // For example, a total of 45 with 20 loaded turns on both pull
                                // directions. With all 45 loaded, only pull-down remains.
                                if (totalCount > items.size()) {
                                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            } else {
                                // An empty page empties the whole list and shows the empty view,
                                // whatever offset was requested.
                                items.clear();
                                adapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // With nothing loaded, shows the empty view. Otherwise it keeps the current
                    // list and toasts the server's message from respBase. Either way it stops the
                    // refresh and turns off loading more.
                    @Override
                    public void onResult(ResponseWrapper<LiveRadioInfosResponse> response) {
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            noWifiView.setVisibility(View.GONE);
                        }else{
                            ToastUtil.showToast(response.respBase.message);
                        }
                        listView.onRefreshComplete();
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        dismissDialog();
                    }

                    // A network failure shows the no-network view only while the list is empty.
                    // Otherwise it toasts, so the loaded stations stay visible.
                    @Override
                    public void onError(VolleyError error) {
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.GONE);
                            noWifiView.setVisibility(View.VISIBLE);
                        }else{
                            ToastUtil.showToast(getString(R.string.request_net_error));
                        }
                        listView.onRefreshComplete();
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        dismissDialog();
                    }
                });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1,
                                int position, long arg3) {
            // The checks run in order, and the first that fails toasts its reason and abandons the
            // tap.
            if (!fromAlarm) {
                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                    ToastUtil.showToast(getString(R.string.phone_net_unlinked));
                    return;
                }

                if (!CloudCommandManager.getInstance().isConnected()) {
                    ToastUtil.showToast(R.string.vbox_offline_forbiden);
                    return;
                }

                if (CloudCommandManager.getInstance().isPlayingMode) {
                    ToastUtil.showToast
                            (getString(R.string.vbox_offline_sleep));
                    return;
                }

                if (CloudCommandManager.getInstance().isWorkingState()) {
                    ToastUtil.showToast
                            (getString(R.string.vbox_is_learning_forbiden));
                    return;
                }

                if (CloudCommandManager.getInstance().isStandbyState()) {
                    ToastUtil.showToast(getString(R.string.vbox_is_call));
                    return;
                }

                // The click position is one ahead of the items index, so position 1 plays
                // items[0].
                playSong(items.get(position - 1));
                ToastUtil.showToast(getString(R.string.vbox_will_play));
            } else {
                // In alarm mode no device checks run. The station goes back serialized by
                // JsonUtils under the same alarm_ring_fm key, with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("alarm_ring_fm",
                        JsonUtils.toJson(new PlayingListEntity(items.get(position - 1))));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        // Reassigned on every getView call, either to a new holder or to the one stored in the
        // recycled row's tag.
        private ViewHolder holder = null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BroadCastDetailActivity.this).inflate(
                        R.layout.broadcast_detaillist_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.broadcast_list_item_textview);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each row shows only the station's radioName.
            holder.textView.setText(items.get(position).radioName);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }
    };

    /**
     * synchronized keeps the contains check and the add together. Duplicates are detected with
     * List.contains, that is, by LiveRadio's equals.
     */
    private synchronized void addItem(LiveRadio liveRadio) {
        if (!items.contains(liveRadio)) {
            items.add(liveRadio);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        // The current pull direction picks the offset. A pull down reloads from 0, and a pull up
        // with 20 loaded requests from offset 20.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            loadData(0);
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            loadData(items.size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // FlowerCollector is told of each resume here and each pause below, so the two calls stay
        // paired.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }
}
