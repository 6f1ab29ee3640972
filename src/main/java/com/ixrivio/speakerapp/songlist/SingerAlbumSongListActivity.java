/*
 * Shows the songs of one singer's album and lets the user play them on a connected speaker or open
 * bulk management. onCreate reads the album name and singer id, builds a pinned header and an
 * in-list header from the same layout, then querySingerInfo may fetch a cover image before
 * searchSongs asks the text-understanding service for songs. Each result string is posted to
 * uiHandler, which hands it to the callback of voiceHelper, a SongSearcher given voiceListener,
 * whose onResults fills songs, the adapter's list. Pulling up from the list end pages further
 * through loadMoreSongs, using the qaRecContent, pageSize and loadedPages state kept by earlier
 * results.
 */
package com.ixrivio.speakerapp.songlist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.http.msc.QaRecParams;
import com.iflytek.vbox.android.http.msc.Request2;
import com.iflytek.vbox.android.http.msc.SearchParams;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SongMenu;
import com.iflytek.vbox.android.voice.SongSearcher;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.network.http.entity.response.ImageSizes;
import com.iflytek.vbox.embedded.network.http.entity.response.ParamResult;
import com.iflytek.vbox.embedded.network.http.entity.response.SingerListData;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo2;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.QaRecGroup;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SonglistBulkActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 歌手专辑播放列表界面
 * 
 * 
 */
public class SingerAlbumSongListActivity extends BaseSongListActivity
    implements AdapterView.OnItemClickListener, OnRefreshListener<SwipeMenuListView>,
    SingerAlbumAdapter.ShowWindowListener {
  /**专辑名称*/
  private String albumName = "";
  /**歌手ID*/
  private String singerId = "";
  /**专辑图片地址*/
  private String coverUrl = "";
  /** 点歌模块辅助 */
  private SongSearcher voiceHelper = null;
  /** 文本理解对象 */
  private TextUnderstander textUnderstander = null;
  /**当前歌曲列表*/
  private List<SongEntity> songs = new ArrayList<SongEntity>();
  /**qarecontent参数*/
  private String qaRecContent = "";
  /**总页数（加载更多使用）*/
  private int pageTotal = 0;
  /**总歌曲数*/
  private int totalCount = 0;
  /**每页歌曲数*/
  private int pageSize = 0;
  /**已加载页数*/
  private int loadedPages = 0;
  /**顶部固定View*/
  private View headerTopView;
  /** header播放全部 */
  private TextView headerPlayAllView;
  /** header歌曲数 */
  private TextView headerSongCountView;
  /** header批量管理 */
  private TextView headerManageView;
  /**listView顶部View*/
  private View listHeaderView;
  /** 播放全部 */
  private TextView listPlayAllView;
  /** 歌曲数展示 */
  private TextView listSongCountView;
  /** 批量管理 */
  private TextView listManageView;

  /** 歌曲播放适配器 */
  private SingerAlbumAdapter songAdapter;
  /**页面是否销毁*/
  private boolean destroyed = false;
  /**标记是否正在加载更多*/
  private boolean loadingMore = false;
  /**
   * 跳转至此界面
   * @param context 应用上下文
   * @param albumName 歌手专辑名
   * @param singerId 歌手id
   */
  public static void start(Context context, String albumName, String singerId) {
    // The two extras are read back under the same keys in setClickListeners; a blank singer id
    // makes the screen skip the singer lookup and search by album name alone.
    Intent intent = new Intent(context, SingerAlbumSongListActivity.class);
    intent.putExtra("album_name", albumName);
    intent.putExtra("singer_id", singerId);
    context.startActivity(intent);
  }

  /**
   * The steps run in this order because initListView attaches listeners to views that initViews
   * creates, and initList starts the network query only once the adapter and header views exist.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setClickListeners();
    initViews();
    initListView();
    initList();
  }

  /**
   * 读取传入的专辑名与歌手id
   */
  private void setClickListeners() {
    //获取Extra
    Intent intent = getIntent();
    // getStringExtra gives null for a missing key; albumName is used unchanged as both the title
    // and the search keyword.
    albumName = intent.getStringExtra("album_name");
    singerId = intent.getStringExtra("singer_id");
 
  }

  /**
   * 初始化界面控件
   */
  private void initViews() {
    hideRightButton();
    //初始化固定顶部
    viewStub.setLayoutResource(R.layout.header_singer_album_song_list_activity);
    // The stub becomes the page's pinned header; it starts hidden and only the scroll listener in
    // initListView shows or hides it.
    viewStub.inflate();
    headerTopView = findViewById(R.id.top_view);
    headerPlayAllView = (TextView) headerTopView.findViewById(R.id.tv_play_all);
    headerSongCountView = (TextView) headerTopView.findViewById(R.id.tv_song_number);
    headerManageView = (TextView) headerTopView.findViewById(R.id.tv_manage);
    headerTopView.setVisibility(View.GONE);
    //初始化数据头部
    listHeaderView =
        getLayoutInflater().inflate(R.layout.header_singer_album_song_list_activity, null);
    // A second copy of the same layout goes into the list itself, so both copies carry the same
    // view ids and onClick handles them in one switch.
    listPlayAllView = (TextView) listHeaderView.findViewById(R.id.tv_play_all);
    listSongCountView = (TextView) listHeaderView.findViewById(R.id.tv_song_number);
    listManageView = (TextView) listHeaderView.findViewById(R.id.tv_manage);
    ((SwipeMenuListView) listView.getRefreshableView()).addHeaderView(listHeaderView);
    listView.setOnRefreshListener(this);
    ((SwipeMenuListView) listView.getRefreshableView()).setOnItemClickListener(this);

  }

  /**
   * 设置点击监听与列表滚动监听
   */
  private void initListView() {
    // All four buttons route to this activity's onClick; setControlsEnabled toggles all four
    // together so the pinned and in-list copies stay in step.
    headerPlayAllView.setOnClickListener(this);
    headerManageView.setOnClickListener(this);
    listPlayAllView.setOnClickListener(this);
    listManageView.setOnClickListener(this);

    ((SwipeMenuListView) listView.getRefreshableView())
        .setOnScrollListener(new AbsListView.OnScrollListener() {
          @Override
          public void onScrollStateChanged(AbsListView view, int scrollState) {}

          @Override
          public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
              int totalItemCount) {
            // Only first-visible rows 1 and 2 change anything: reaching 2 shows the pinned header,
            // coming back to 1 hides it; the visibility checks avoid repeating the call on every
            // scroll event, and any other row leaves the header as it is.
            if (firstVisibleItem == 1 && headerTopView.getVisibility() == View.VISIBLE) {
              headerTopView.setVisibility(View.GONE);
            } else if (firstVisibleItem == 2 && headerTopView.getVisibility() == View.GONE) {
              headerTopView.setVisibility(View.VISIBLE);
            }
          }
        });
  }

  /**
   * 初始化歌曲列表
   */
  private void initList() {
    // The dialog stays up until a search callback calls dismissDialog.
    showLoadingDialog(0);
    // 点歌辅助初始化
    voiceHelper = new SongSearcher();
    voiceHelper.setListener(voiceListener);
    // songs is handed to the adapter here; the callbacks later change that list in place and then
    // call notifyDataSetChanged.
    songAdapter = new SingerAlbumAdapter(this, songs);
    songAdapter.setOnShowWindowListener(this);
    ((SwipeMenuListView) listView.getRefreshableView()).setAdapter(songAdapter);
    listView.setOnRefreshListener(this);
    ((SwipeMenuListView) listView.getRefreshableView()).setOnItemClickListener(this);
    //更新标题
    updateTitle(albumName);
    // 查询歌手id相关信息
    querySingerInfo(singerId);
  }

  /**
   * 设置顶部控件是否可点击
   * @param b 是否可点击
   */
  private void setControlsEnabled(boolean b) {
    headerPlayAllView.setEnabled(b);
    listPlayAllView.setEnabled(b);
    headerManageView.setEnabled(b);
    listManageView.setEnabled(b);
  }


  /**
   * 查询歌手信息
   * @param singerId 歌手id
   */
  private void querySingerInfo(String singerId) {
    // Without a singer id there is no cover to look up, so the song search starts at once.
    if (StringUtils.isBlank(singerId)) {
      searchSongs(albumName);
    } else {
      // The singer id is wrapped in Request2 with the string 4.0 and sent as JSON text through the
      // understander.
      SearchParams searchParams = new SearchParams();
      searchParams.singerId = singerId;
      searchParams.setPlayResLevel(ChatApplication.channelId);
      Request2 request = new Request2(searchParams, "4.0");
      String query = JsonUtils.toJson(request);
      // The understander is created and set up for qrysingerinfo only on first use; a request
      // still running on it is cancelled before the new one is sent.
      if (textUnderstander == null) {
        textUnderstander = TextUnderstander.createTextUnderstander(this, null);
        textUnderstander.setParameter("domain", "iat");
        textUnderstander.setParameter("params", "doit=" + "qrysingerinfo");
      } else if (textUnderstander.isUnderstanding()) {
        textUnderstander.cancel();
      }
      // Both outcomes continue with searchSongs, so a failed lookup only costs the background
      // image and never blocks the song list.
      textUnderstander.understandText(query, new TextUnderstanderListener() {
        @Override
        public void onResult(UnderstanderResult result) {
          // parseCoverUrl returns an empty string when nothing usable came back, and loadCover
          // then leaves the background untouched.
          coverUrl = parseCoverUrl(result.getResultString());
          loadCover();
          searchSongs(albumName);
        }

        @Override
        public void onError(SpeechError error) {
          searchSongs(albumName);
        }
      });
    }
  }

  /**
   * 解析歌手返回结果中封面url
   * @param respParam 歌手返回参数
   * @return 专辑图片url
   */
  private String parseCoverUrl(String respParam) {
    // The result stays empty unless the response holds at least one singer entry; only the first
    // entry's picture is used.
    String _coverUrl = "";
    if (StringUtils.isNotEmpty(respParam)) {
      ParamResult param = JsonUtils.fromJson(respParam, ParamResult.class);
      SingerListData singerParam = param.respParam;
      if (singerParam != null && singerParam.singerInfoList != null
          && singerParam.singerInfoList.singerInfos != null
          && singerParam.singerInfoList.singerInfos.size() > 0) {
        // The Java literal stands for two backslash characters; each such pair is removed from the
        // picture field before it is inspected.
        String coverStr = singerParam.singerInfoList.singerInfos.get(0).singerPic.replace("\\\\", "");
        // 如果是url就不是json结构
        if (coverStr.startsWith("http")) {
          // The picture field is either a plain URL or a JSON object of image sizes; a value
          // starting with http is taken as is, anything else is parsed and its large size used.
          _coverUrl = coverStr;
        } else {
          ImageSizes coverData = JsonUtils.fromJson(coverStr, ImageSizes.class);
          if (coverData != null) {
            _coverUrl = coverData.large;
          }
        }
      }
    }
    return _coverUrl;
  }

  /**
   * 加载专辑图片
   */
  private void loadCover() {
    if (!StringUtils.isEmpty(coverUrl)) {
      ImageLoader.display(backgroundImage, Uri.parse(coverUrl));
    }
  }

  /**
   * 查询歌曲列表
   * @param keyword 搜索关键词（专辑名）
   */
  private void searchSongs(String keyword) {
    // A singer lookup finishing after onDestroy would otherwise start a new search on a finished
    // screen.
    if (destroyed) return;
    showLoadingDialog(0);
    // 取消上一次查询
    if (textUnderstander != null) {
      // Any running request, such as the singer lookup, is cancelled; a fresh understander is then
      // built because the earlier one may still carry the qrysingerinfo parameters.
      textUnderstander.cancel();
    }
    
    SearchParams searchParams = new SearchParams();

    //设置搜索关键词
    searchParams.setSearchContent(keyword);
    searchParams.setPlayResLevel(ChatApplication.channelId);
    Request2 request = new Request2(searchParams, "4.0");
    String query = JsonUtils.toJson(request);
    textUnderstander = TextUnderstander.createTextUnderstander(this, null);
    textUnderstander.setParameter("params", null);
    textUnderstander.setParameter("domain", "iat");
    textUnderstander.setParameter("params", "doit=" + "songsearch");
    textUnderstander.understandText(query, new TextUnderstanderListener() {
      @Override
      public void onResult(UnderstanderResult result) {
        songAdapter.setNoWifi(false);
        setControlsEnabled(true);
        dismissDialog();
        // The raw result goes to uiHandler as message 0 for voiceHelper's callback; the fields
        // parsed below come from the same string.
        uiHandler.sendMessage(uiHandler.obtainMessage(0, result.getResultString()));
        // org.json getString throws when a key is absent, so a missing respparam or qareccontent
        // skips every field after it, and the exception is only printed.
        try {
          JSONObject result_json = new JSONObject(result.getResultString());
          String str = result_json.getString("respparam");
          JSONObject data1 = new JSONObject(str);
          // qaRecContent is kept for onRefresh, loadMoreSongs and the play list built in playFrom.
          qaRecContent = data1.getString("qareccontent");
          
          //总歌曲数
          if (StringUtils.isNumeric(data1.getString("allsize"))) {
            // allsize is the total for the whole album and fills both song-count labels; it is
            // also passed to PlayList in playFrom, while songs holds only the pages loaded so far.
            totalCount = Integer.parseInt(data1.getString("allsize").toString());
            listSongCountView.setText(getString(R.string.songlist_count_total, totalCount));
            headerSongCountView.setText(getString(R.string.songlist_count_total, totalCount));
          }
          //获取页条目数(有则赋值，没有为全部)
          if(StringUtils.isNumeric(data1.getString("size"))){
            // pageSize 0 means the server gave no page size; voiceListener then takes the first
            // page's song count instead, so 30 songs give pageSize 30 for the next page request.
            pageSize = Integer.parseInt(data1.getString("size"));
          }else{
            pageSize = 0;
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(SpeechError error) {
        // The adapter's no-wifi state follows the real connection, and the header buttons are
        // disabled only when there is nothing to play or manage.
        songAdapter.setNoWifi(!NetworkMonitor.getInstance().isNetworkConnected());
        if (songs.isEmpty()) {
          setControlsEnabled(false);
        }
        dismissDialog();
        String errorStr;
        // Codes 10001, 10002 and 10114 are reported as a network error; 10003 and every other code
        // show the no-song message.
        switch (error.getErrorCode()) {
          // 网络相关错误
          case 10001:
          case 10002:
          case 10114:
            errorStr = getString(R.string.msc_net_error);
            break;
          case 10003:
            errorStr = getString(R.string.msc_no_song);
            break;
          default:
            errorStr = getString(R.string.msc_no_song);
            break;
        }
        ToastUtil.showToast(errorStr);
        dismissDialog();
        // Ends any pull-to-refresh animation that started this search from onRefresh.
        listView.onRefreshComplete();
        songAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
    // Only a pull from the list end loads anything; voiceListener sets the mode to DISABLED once
    // no further page is expected.
    if (listView.getCurrentMode() == Mode.PULL_FROM_END && qaRecContent != null) {
      if (!NetworkMonitor.getInstance().isNetworkConnected()) {
        ToastUtil.showToast(getString(R.string.phone_net_unlinked));
        listView.onRefreshComplete();
      } else {
        // No result has arrived yet, so the first search is retried instead of asking for a next
        // page of nothing.
        if(loadedPages == 0){
          searchSongs(albumName);
        }else{
          loadMoreSongs(qaRecContent);
        }
      }
    }
  }

  /**
   * 加载更多歌曲
   * @param qaRecContent 语义理解返回的qareccontent
   */
  private void loadMoreSongs(String qaRecContent) {
    showLoadingDialog(0);
    // loadingMore makes voiceListener append the new page instead of replacing songs, and turns on
    // its last-page check.
    loadingMore = true;
    QaRecParams qaRecParams = new QaRecParams();
    qaRecParams.setQaRecContent(qaRecContent);
    qaRecParams.setPlayResLevel(ChatApplication.channelId);
    // The page number is one past the pages already received: after the first search loadedPages
    // is 1, so this asks for page 2 of pageSize songs.
    Request2 request = new Request2(qaRecParams, "4.0", pageSize,
        loadedPages+1);
    String query = JsonUtils.toJson(request);
    // The new understander uses songsearchbyqarec, which continues the earlier search through
    // qaRecContent rather than repeating the keyword.
    textUnderstander = TextUnderstander.createTextUnderstander(this, null);
    textUnderstander.setParameter("domain", "iat");
    textUnderstander.setParameter("params", "doit=" + "songsearchbyqarec");
    textUnderstander.understandText(query, new TextUnderstanderListener() {
      @Override
      public void onResult(UnderstanderResult result) {
        songAdapter.setNoWifi(false);
        setControlsEnabled(true);
        uiHandler.sendMessage(uiHandler.obtainMessage(0, result.getResultString()));
        try {
          JSONObject result_json = new JSONObject(result.getResultString());
          String str = result_json.getString("respqrybase");
          JSONObject data1 = new JSONObject(str);
          // pagetotal is compared with loadedPages in voiceListener; a missing respqrybase leaves
          // the previous pageTotal, which starts at 0.
          pageTotal = data1.getInt("pagetotal");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(SpeechError error) {
        songAdapter.setNoWifi(!NetworkMonitor.getInstance().isNetworkConnected());
        if (songs.isEmpty()) {
          setControlsEnabled(false);
        }
        String errorStr;
        switch (error.getErrorCode()) {
          // 网络相关错误
          case 10001:
          case 10002:
          case 10114:
            errorStr = getString(R.string.msc_net_error);
            break;
          case 10003:
            errorStr = getString(R.string.msc_no_song);
            break;
          default:
            errorStr = getString(R.string.msc_no_song);
            break;
        }
        dismissDialog();
        listView.onRefreshComplete();
        songAdapter.notifyDataSetChanged();
        ToastUtil.showToast(errorStr);
      }
    });
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Song positions are offset by three rows, so position 3 plays song 0; smaller positions give
    // a negative index that playFrom ignores.
    playFrom(position - 3);
  }

  @Override
  public void onClick(View view) {
    super.onClick(view);
    switch (view.getId()) {
      // Both header copies share these ids, so a click on either plays from the first song or
      // opens bulk management.
      case R.id.tv_play_all:// 播放全部
        playFrom(0);
        break;
      case R.id.tv_manage:// 批量管理
        openBulkManage();
        break;
    }
  }

  /**
   * 跳转至批量管理
   */
  private void openBulkManage() {
    if (songs == null || songs.size() == 0) {
      ToastUtil.showToast(getString(R.string.songlist_is_empty));
      return;
    }
    Intent intent = new Intent(this, SonglistBulkActivity.class);
    Bundle bundle = new Bundle();
    // Only the songs loaded so far are passed, not the full allsize count; the list is cast to
    // Serializable for the bundle.
    bundle.putSerializable("songlist_bulk_list", (Serializable) songs);

    bundle.putString("songlist_title", albumName);
    // The same search_list id names the play list built in playFrom.
    bundle.putString("songlist_No", "search_list");
    bundle.putString("songlist_type", "");
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * 开始播放
   * @param index 播放起始位置
   */
  private void playFrom(int index) {
    if (songs == null || songs.size() == 0) {
      ToastUtil.showToast(getString(R.string.songlist_is_empty));
      return;
    }
    // An out-of-range index, such as a header row from onItemClick, returns silently without a
    // toast.
    if (index < 0 || index >= songs.size()) {
      return;
    }
    if (!NetworkMonitor.getInstance().isNetworkConnected()) {
      ToastUtil.showToast(getString(R.string.phone_net_unlinked));
      return;
    }
    // Playback needs the speaker connected through CloudCommandManager and not in playing mode,
    // working state or standby; each blocking state shows its own toast and stops here.
    if (CloudCommandManager.getInstance().isConnected()) {
      if (CloudCommandManager.getInstance().isPlayingMode) {
        ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
        return;
      }
      if (CloudCommandManager.getInstance().isWorkingState()) {
        ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
        return;
      }
      if (CloudCommandManager.getInstance().isStandbyState()) {
        ToastUtil.showToast(getString(R.string.vbox_is_call));
        return;
      }
    } else {
      ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
      return;
    }
    // CNT is the number of songs the play list will hold, capped at 20.
    final int CNT = songs.size() > 20 ? 20 : songs.size();
    int i = 0;
    PlayList playList = new PlayList("search_list", albumName,
        11, totalCount, CNT, "");
    // playIndex records the tapped position as a string, while the song list itself starts with
    // that song.
    playList.playIndex = "" + index;
    QaRecGroup playListQaRecGroup =
        new QaRecGroup(1, qaRecContent, "");
    // Attaches qaRecContent from the last search to the play list's search parameters.
    playList.textSearchParams.qaRecGroup = playListQaRecGroup;
    int j = index;
    // Starting at index, the loop adds songs in order and wraps to the start, stopping after 20
    // songs or on coming back to index. With 5 songs and index 3 it adds 3, 4, 0, 1, 2; with 30
    // songs and index 25 it adds 25 to 29 then 0 to 14.
    while (i < 20) {
      playList.addSong(new PlayingListEntity(songs.get(j)));
      j++;
      if (songs.size() == j) {
        j = 0;
      }
      if (j == index) {
        break;
      }
      i++;
    }
    CloudCommandManager.getInstance().playPlayList(playList, 1, this);
    ToastUtil.showToast(getString(R.string.vbox_will_play));
  }


  @Override
  public void onShowWindow(int position) {
    new SongMenu(this).show(contentView, songs.get(position).toSongResponse());
  }



  @Override
  protected void onDestroy() {
    // Checked by searchSongs so that callbacks arriving after this point start no new search.
    destroyed = true;
    super.onDestroy();
  }

  /**点歌辅助回调*/
  private SongSearcher.SearchListener voiceListener = new SongSearcher.SearchListener() {
    @Override
    public void onResults(List<SongInfo2> results, String sessionId, String version, String command) {
      songAdapter.setNoWifi(false);
      setControlsEnabled(true);
      // loadedPages counts every successful result, from the first search or a later page, and
      // sets the next page number in loadMoreSongs.
      loadedPages++;
      if(!loadingMore){
        songs.clear();
      }

      for (SongInfo2 songInfo : results) {
        songs.add(new PlayingListEntity(songInfo));
      }
      // Only a first-search result fills a missing pageSize, so later, shorter pages cannot shrink
      // the page size used for requests.
      if(!loadingMore && pageSize == 0){
        pageSize = songs.size();
      }
      listView.onRefreshComplete();
      songAdapter.notifyDataSetChanged();
      // Pulling is disabled once a load-more result reaches pagetotal, for example the third page
      // when pagetotal is 3, or whenever ten or fewer songs are held in all.
      if ((loadingMore  && pageTotal <= loadedPages) // 正在加载更多，并且已经到达最后一页
          || songs.size() <= 10) { // 歌曲总数很少
        //不让刷新
        listView.setMode(Mode.DISABLED);
      }
      dismissDialog();
    }

    @Override
    public void onError(String message) {
      songAdapter.setNoWifi(!NetworkMonitor.getInstance().isNetworkConnected());
      if (songs.isEmpty()) {
        setControlsEnabled(false);
      }
      listView.onRefreshComplete();
      songAdapter.notifyDataSetChanged();
      dismissDialog();
      ToastUtil.showToast(message);
    }
  };

  /** 处理点歌结果 */
  private Handler uiHandler = new Handler() {
    public void handleMessage(Message message) {
      switch (message.what) {
        case 0:
          // If voiceHelper or its callback is missing, a new SongSearcher is made and given
          // voiceListener before the result string is passed on, with null as the first argument.
          if ((voiceHelper != null) && (voiceHelper.getCallback() != null)) {
            voiceHelper.getCallback().onResult(null, (String) message.obj);
          } else {
            voiceHelper = new SongSearcher();
            voiceHelper.setListener(voiceListener);
            voiceHelper.getCallback().onResult(null, (String) message.obj);
          }
          break;
      }
    };
  };
}
