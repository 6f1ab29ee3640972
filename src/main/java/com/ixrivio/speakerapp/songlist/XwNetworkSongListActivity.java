/*
 * Shows one network song list: it reads the list's identifiers from the launching intent, fetches
 * songs page by page into a list shared with SongListAdapter, and lets the user play, bulk-edit,
 * collect, or open a per-song menu. onCreate runs its steps in a fixed order because each uses
 * fields set by the step before: read extras, build views, wire listeners, then load. The first
 * request and every later page go through listListener, which appends songs, updates totalCount
 * and the collect state, and turns off pull-to-load once every song is held. Playback commands
 * reach CloudCommandManager only after network, speaker-connection and speaker-state checks pass.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.image.ImageLoader;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SongMenu;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SonglistBulkActivity;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XwNetworkSongListActivity extends BaseSongListActivity implements AdapterView.OnItemClickListener,
      PullToRefreshBase.OnRefreshListener<SwipeMenuListView>, SongListAdapter.OnMenuClickListener {

   /**
    * Pinned copy of the list header, outside the list, shown only after the scrolling header
    * leaves the screen.
    */
   private View topView;
   private TextView playAllView;
   private TextView songCountView;
   private TextView manageView;
   private SongListAdapter adapter;
   private SongMenu playHelper;
   private String listNo;
   private String type;
   private String title;
   private String image;
   private String interfaceName;
   private View headerView;
   private TextView headerPlayAll;

   /**
    * Shared with the adapter and grown by each page; cleared when a response carries no song data.
    */
   private List<SongInfo> songs = new ArrayList<>();
   /**
    * Rebuilt from songs each time bulk edit opens.
    */
   private List<SongEntity> playList = new ArrayList<>();
   private TextView headerSongCount;
   private TextView headerManage;
   /**
    * Total reported by the server; it decides when paging stops and is sent with play-all
    * requests.
    */
   private int totalCount = 0;
   /**
    * Mirrors the server's collect flag and decides which operation the right-hand button sends.
    */
   private boolean collected = false;
   /**
    * Created in loadData and reused for paging and collect requests, so neither may run before
    * loadData.
    */
   private VboxApiClient songListRequest;

   /**
    * The extra keys written here must match those read in setClickListeners.
    */
   public static void start(Context context, String title, String listNo, String type, String image, String interfaceName) {
      Intent intent = new Intent(context, XwNetworkSongListActivity.class);
      intent.putExtra("song_list_title", title);
      intent.putExtra("song_list_no", listNo);
      intent.putExtra("song_list_type", type);
      intent.putExtra("song_list_image", image);
      intent.putExtra("song_list_interface", interfaceName);
      context.startActivity(intent);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setClickListeners();

      initViews();

      initListView();

      loadData();
   }

   /**
    * Copies the five launch extras into fields; any of them is null if the launcher did not supply
    * it.
    */
   private void setClickListeners() {
      Intent intent = getIntent();
      title = intent.getStringExtra("song_list_title");
      listNo = intent.getStringExtra("song_list_no");
      type = intent.getStringExtra("song_list_type");
      image = intent.getStringExtra("song_list_image");
      interfaceName = intent.getStringExtra("song_list_interface");
   }

   private void initViews() {
      setRightIcon(R.drawable.player_unlike_click);
      setRightDescription("歌单收藏");
      // The same header layout is inflated twice: once through the view stub as a pinned bar that
      // starts hidden, and once as a list header that scrolls. Both copies contain tv_play_all and
      // tv_manage, so one onClick serves both.
      viewStub.setLayoutResource(R.layout.header_network_song_list_activity);
      viewStub.inflate();
      topView = findViewById(R.id.top_view);
      playAllView = (TextView) topView.findViewById(R.id.tv_play_all);
      songCountView = (TextView) topView.findViewById(R.id.tv_song_number);
      manageView = (TextView) topView.findViewById(R.id.tv_manage);
      topView.setVisibility(View.GONE);

      headerView = getLayoutInflater().inflate(R.layout.header_network_song_list_activity, null);
      headerPlayAll = (TextView) headerView.findViewById(R.id.tv_play_all);
      headerSongCount = (TextView) headerView.findViewById(R.id.tv_song_number);
      headerManage = (TextView) headerView.findViewById(R.id.tv_manage);

      ((SwipeMenuListView) listView.getRefreshableView()).addHeaderView(headerView);
      listView.setOnRefreshListener(this);
      ((SwipeMenuListView) listView.getRefreshableView()).setOnItemClickListener(this);
      playHelper = new SongMenu(this);

   }

   /**
    * Both header copies are toggled together so the pinned and scrolling controls always match.
    */
   private void setControlsEnabled(boolean enable) {
      playAllView.setEnabled(enable);
      headerPlayAll.setEnabled(enable);
      manageView.setEnabled(enable);
      headerManage.setEnabled(enable);
   }

   private void initListView() {
      playAllView.setOnClickListener(this);
      manageView.setOnClickListener(this);
      headerPlayAll.setOnClickListener(this);
      headerManage.setOnClickListener(this);
      ((SwipeMenuListView) listView.getRefreshableView()).setOnScrollListener(new AbsListView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(AbsListView absListView, int i) {

         }

         @Override
         public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // A first visible item of 2 means the list header has scrolled off, so the pinned copy
            // appears; at 1 it hides again. Other values leave it unchanged.
            if (firstVisibleItem == 1) {
               if (topView.getVisibility() == View.VISIBLE) {
                  topView.setVisibility(View.GONE);
               }
            } else if (firstVisibleItem == 2) {
               if (topView.getVisibility() == View.GONE) {
                  topView.setVisibility(View.VISIBLE);
               }
            }
         }
      });
   }

   private void loadData() {
      loadCover();
      updateTitle(title);

      // The adapter receives the songs list itself, so later addAll calls appear after
      // notifyDataSetChanged.
      adapter = new SongListAdapter(this, songs);
      adapter.setMenuListener(this);
      ((SwipeMenuListView) listView.getRefreshableView()).setAdapter(adapter);
      songListRequest = new VboxApiClient();
      // Songs are requested only when a Wx mappid is stored; otherwise a toast is shown and the
      // list stays empty with no tip, because setError is never called.
      if (StringUtils.isNotEmpty(VboxPrefs.getInstance().getWxMappid())) {
         showLoadingDialog(0);
         // The first page starts at offset 0; onRefresh requests later pages from songs.size().
         songListRequest.requestXwSongs(type, "2", listNo, 0, listListener);
      } else {
         ToastUtil.showToast(getString(R.string.xw_no_vip_tip));
      }
   }

   private void loadCover() {
      if (!StringUtils.isEmpty(image)) {
         ImageLoader.display(backgroundImage, Uri.parse(image));
      }
   }

   @Override
   public void onClick(View view) {
      super.onClick(view);
      // Ids are shared by the pinned and scrolling headers, so clicks from either copy land here.
      switch (view.getId()) {
         case R.id.tv_play_all:
            playAll();
            break;
         case R.id.tv_manage:
            openBulkEdit();
            break;
      }
   }

   /**
    * The checks run in order: songs present, phone network up, speaker connected, then speaker not
    * in playing mode, working state or standby. Each failure shows its own toast.
    */
   private void playAll() {
      if (!songs.isEmpty()) {
         if (NetworkMonitor.getInstance().isNetworkConnected()) {
            if (CloudCommandManager.getInstance().isConnected()) {
               if (CloudCommandManager.getInstance().isPlayingMode) {
                  ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
               } else if (CloudCommandManager.getInstance().isWorkingState()) {
                  ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
               } else if (CloudCommandManager.getInstance().isStandbyState()) {
                  ToastUtil.showToast(getString(R.string.vbox_is_call));
               } else {
                  // Play-all sends the list's identifiers and totalCount, not the loaded songs, so
                  // songs not yet paged in are covered too.
                  SongListEntity songListEntity = new SongListEntity(listNo, title,
                        1, totalCount, interfaceName, listNo, type);
                  CloudCommandManager.getInstance().playSongListEntity(songListEntity, this);
                  ToastUtil.showToast(getString(R.string.vbox_will_play));
               }
            } else {
               ToastUtil.showToast(getResources().getString(R.string.vbox_offline_forbiden));
            }
         } else {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
         }
      } else {
         ToastUtil.showToast(getResources().getString(R.string.songlist_is_empty));
      }
   }

   /**
    * playList is rebuilt from songs on each call so the bulk screen sees exactly what has been
    * loaded. The "songlist_type" key carries interfaceName.
    */
   private void openBulkEdit() {
      playList.clear();
      for (SongInfo info : songs) {
         playList.add(new PlayingListEntity(info));
      }

      Intent intent = new Intent(XwNetworkSongListActivity.this, SonglistBulkActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("songlist_bulk_list", (Serializable) playList);
      bundle.putString("songlist_title", title);
      bundle.putString("songlist_No", listNo);
      bundle.putString("songlist_type", interfaceName);
      intent.putExtras(bundle);
      startActivity(intent);
   }

   @Override
   public void onMenuClick(int position) {
      // Users without the QQ VIP flag get an out-of-stock toast for offline songs instead of the
      // menu; with the flag, the menu opens for any song.
      if (!StringUtils.equals("1", VboxPrefs.getInstance().getQqVip()) && "1".equals(songs.get(
            position).isOffline)) {
         ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
         return;
      }
      playHelper.show(contentView, songs.get(position));
   }

   @Override
   protected void onRightClick() {
      // Nothing happens when listNo is blank; otherwise "2" is sent when collected and "1" when
      // not.
      if (!StringUtils.isBlank(listNo)) {
         if (collected) {
            updateCollect(listNo, "2");
         } else {
            updateCollect(listNo, "1");
         }
      }
   }

   private void updateCollect(final String listNo, final String collectOp) {
      showLoadingDialog(0);
      songListRequest.requestPlaylistOper(listNo, collectOp, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

         @Override
         public void onSuccess(ResponseWrapper<TypeTokenHolder> responseWrapper) {
            dismissDialog();
            // Only the code "000000" counts as success; the icon, label and collected flag change
            // only then, and the stats report carries an optype equal to the operation sent. Other
            // codes show the server's message.
            if ("000000".equalsIgnoreCase(responseWrapper.respBase.code)) {
               HashMap<String, String> stringStringMap = new HashMap<>();
               stringStringMap.put("resourceName", title);
               stringStringMap.put("resourceNo", XwNetworkSongListActivity.this.listNo);
               stringStringMap.put("resourceType", "3");
               if ("1".equalsIgnoreCase(collectOp)) {
                  ToastUtil.showToast(R.string.collect_song_success);
                  collected = true;
                  setRightIcon(R.drawable.player_like_click);
                  stringStringMap.put("optype", "1");
                  setRightDescription("取消收藏");
               } else if ("2".equalsIgnoreCase(collectOp)) {
                  ToastUtil.showToast(R.string.cancel_song_collect);
                  collected = false;
                  setRightIcon(R.drawable.player_unlike_click);
                  stringStringMap.put("optype", "2");
                  setRightDescription("歌单收藏");
               }
               StatsReporter.getInstance().reportCollection(stringStringMap, XwNetworkSongListActivity.this);
            } else {
               ToastUtil.showToast(responseWrapper.respBase.message);
            }
         }

         @Override
         public void onResult(ResponseWrapper<TypeTokenHolder> responseWrapper) {
            // The message is shown but collected and the icon are left unchanged.
            dismissDialog();
            ToastUtil.showToast(responseWrapper.respBase.message);
         }

         @Override
         public void onError(VolleyError volleyError) {
            ToastUtil.showToast(getString(R.string.request_net_error));
            dismissDialog();
         }
      });
   }

   @Override
   protected void onResume() {
      super.onResume();
      FlowerCollector.onResume(this);
   }

   @Override
   protected void onPause() {
      super.onPause();
      FlowerCollector.onPause(this);
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // the list's header rows come before the songs
      position = position - 3;
      // For example, raw position 3 maps to song 0; raw positions below 3 or past the last song
      // are ignored.
      if (position < songs.size() && position >= 0) {
         if (NetworkMonitor.getInstance().isNetworkConnected()) {
            if (CloudCommandManager.getInstance().isConnected()) {
               if (CloudCommandManager.getInstance().isPlayingMode) {
                  ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
               } else if (CloudCommandManager.getInstance().isWorkingState()) {
                  ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
               } else if (CloudCommandManager.getInstance().isStandbyState()) {
                  ToastUtil.showToast(getString(R.string.vbox_is_call));
               } else {
                  // Plays when the QQ VIP flag is "1" or the clicked song is not offline;
                  // otherwise an out-of-stock toast is shown.
                  if (StringUtils.equals("1", VboxPrefs.getInstance().getQqVip()) || !"1".equals(songs.get(position
                              ).isOffline)) {
                     final int len = 20;
                     int newPosition = position;
                     // The declared playlist size is the smaller of 20 and the song count,
                     // matching how many songs the loop below adds.
                     PlayList songlist = new PlayList(
                           listNo, title, 1,
                           totalCount, songs.size() > len ? len : songs.size(),
                           interfaceName, listNo, type);
                     // playIndex holds the clicked song's index as text.
                     songlist.playIndex = position + "";
                     // queue up to 20 songs starting at the clicked one, wrapping around the list
                     for (int i = 0; i < len; i++) {
                        PlayingListEntity playingListEntity = new PlayingListEntity(songs.get(
                              newPosition));
                        songlist.addSong(playingListEntity);
                        newPosition++;
                        // The index wraps to 0 at the end, and the loop stops on returning to the
                        // clicked song. With 5 songs and a click on 3 the queue is 3, 4, 0, 1, 2;
                        // with 30 songs and a click on 25 it is 25–29 then 0–14.
                        if (songs.size() == newPosition) {
                           newPosition = 0;
                        }
                        if (newPosition == position) {
                           break;
                        }
                     }
                     CloudCommandManager.getInstance().playPlayList(songlist, 1, this);
                     ToastUtil.showToast(getString(R.string.vbox_will_play));
                  } else {
                     ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
                  }
               }
            } else {
               ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
            }
         } else {
            ToastUtil.showToast(getString(R.string.phone_net_unlinked));
         }
      }
   }

   @Override
   public void onRefresh(PullToRefreshBase<SwipeMenuListView> swipeMenuListViewPullToRefreshBase) {
      // Only a pull from the end loads more, using the held count as offset; for example, with 20
      // songs held the next page starts at 20.
      if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
         showLoadingDialog(0);
         songListRequest.requestXwSongs(type, "2", listNo, songs.size(), listListener);
      }
   }

   /**
    * Follows the same flow as listListener but reads the song list from columnResInfo. Here the
    * song count text is set before the new songs are appended.
    */
   private VboxApiClient.ResponseCallback<ColumnResponse> detailListener = new VboxApiClient.ResponseCallback<ColumnResponse>() {
      @Override
      public void onSuccess(ResponseWrapper<ColumnResponse> response) {
         // setError(false) clears the adapter's loaded flag, so an empty result shows the
         // empty-list tip.
         adapter.setError(false);
         setControlsEnabled(true);
         dismissDialog();
         if (response != null && response.respParam.columnResInfo != null && response.respParam
               .columnResInfo.playlistRes != null) {
            List<SongInfo> infos = response.respParam.columnResInfo.playlistRes.songs;

            if (response.respQryBase != null) {
               totalCount = response.respQryBase.totalCount;
            }

            if ("1".equalsIgnoreCase(response.respParam.columnResInfo.isCollect)) {
               collected = true;
               setRightIcon(R.drawable.player_like_click);
               setRightDescription("取消收藏");
            } else {
               collected = false;
               setRightIcon(R.drawable.player_unlike_click);
               setRightDescription("歌单收藏");
            }

            songCountView.setText(getString(R.string.songlist_count_total,
                  totalCount));
            headerSongCount.setText(getString(R.string.songlist_count_total,
                  totalCount));

            if (infos != null) {
               songs.addAll(infos);
            }
            adapter.notifyDataSetChanged();

            listView.onRefreshComplete();
            // Pulling is switched off once everything is held; for example, a totalCount of 45
            // with 45 songs held gives DISABLED.
            if (totalCount <= songs.size()) {
               listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
         } else {
            songs.clear();
            listView.onRefreshComplete();
         }
      }

      @Override
      public void onResult(ResponseWrapper<ColumnResponse> response) {
         ToastUtil.showToast(response.respBase.message);
         adapter.setError(false);
         setControlsEnabled(true);
         adapter.notifyDataSetChanged();
         listView.onRefreshComplete();
         dismissDialog();
      }

      @Override
      public void onError(VolleyError error) {
         ToastUtil.showToast(getString(R.string.request_net_error));
         // With no songs held, the adapter shows the no-network tip and the controls are disabled.
         // After an earlier page has loaded, play and manage stay usable.
         adapter.setError(true);
         if (songs.isEmpty()) {
            setControlsEnabled(false);
         }
         adapter.notifyDataSetChanged();
         listView.onRefreshComplete();
         dismissDialog();
      }
   };

   private VboxApiClient.ResponseCallback<PlaylistInfoResponse> listListener = new VboxApiClient.ResponseCallback<PlaylistInfoResponse>() {

      // Handles the first load and every later page; songs are appended, never replaced, on
      // success.
      @Override
      public void onSuccess(ResponseWrapper<PlaylistInfoResponse> response) {
         adapter.setError(false);
         setControlsEnabled(true);
         dismissDialog();
         if (response != null && response.respParam != null && response.respParam.playlistInfo != null && response.respParam
               .playlistInfo.playlistRes != null) {
            List<SongInfo> infos = response.respParam.playlistInfo.playlistRes.songs;

            if (response.respQryBase != null) {
               totalCount = response.respQryBase.totalCount;
            }

            if ("1".equalsIgnoreCase(response.respParam.playlistInfo.isCollect)) {
               collected = true;
               setRightIcon(R.drawable.player_like_click);
               setRightDescription("取消收藏");
            } else {
               collected = false;
               setRightIcon(R.drawable.player_unlike_click);
               setRightDescription("歌单收藏");
            }

            if (infos != null) {
               songs.addAll(infos);
            }

            songCountView.setText(getString(R.string.songlist_count_total,
                  totalCount));
            headerSongCount.setText(getString(R.string.songlist_count_total,
                  totalCount));

            adapter.notifyDataSetChanged();

            listView.onRefreshComplete();
            // Same stop rule as the first page: once songs.size() reaches totalCount, pull-to-load
            // is disabled.
            if (totalCount <= songs.size()) {
               listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
         } else {
            // When the playlist info is present but carries no song data, its type is kept for
            // later requests, and the held songs are cleared.
            if (response != null && response.respParam != null && response.respParam
                        .playlistInfo != null) {
               type = response.respParam.playlistInfo.type;
            }
            songs.clear();
            listView.onRefreshComplete();
         }
      }

      @Override
      public void onResult(ResponseWrapper<PlaylistInfoResponse> response) {
         // The server's message is shown and the controls are re-enabled; songs are left
         // unchanged.
         ToastUtil.showToast(response.respBase.message);
         adapter.setError(false);
         setControlsEnabled(true);
         adapter.notifyDataSetChanged();
         listView.onRefreshComplete();
         dismissDialog();
      }

      @Override
      public void onError(VolleyError error) {
         // Marks a network error so an empty list shows the no-network tip; the controls are
         // disabled only when no songs are held.
         adapter.setError(true);
         if (songs.isEmpty()) {
            setControlsEnabled(false);
         }
         ToastUtil.showToast(getString(R.string.request_net_error));
         adapter.notifyDataSetChanged();
         listView.onRefreshComplete();
         dismissDialog();
      }
   };
}
