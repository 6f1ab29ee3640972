/*
 * Shows the songs of one playlist passed in the launching intent and lets the user play them,
 * delete one, rename the list or open a control screen. Type "-2" lists come over the cloud
 * command channel through commandListener; every other list is fetched page by page from the HTTP
 * API through playlistCallback. Both paths fill the shared songs list that RecentMusicAdapter
 * displays. onResume resets offset and calls reload each time, and onPause removes the command
 * listener that reload registers for type "-2". Play actions check the network and the device
 * state first, then send either a song list or a queue of at most 20 songs.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.SongMenu;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlaylistResponse;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.VboxApiClient.ResponseCallback;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistResult2;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.model.SongListSongPair;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.adapter.RecentMusicAdapter;
import com.ixrivio.adapter.RecentMusicAdapter.OnMenuClickListener;
import com.ixrivio.speakerapp.CreateSonglistDialog.OnSonglistSavedListener;
import com.ixrivio.speakerapp.data.RenamePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click, item-click, refresh, row-menu and rename-saved listener, so the
 * handlers below are all bound to this one instance.
 */
public class SelfBuiltlaylistDetailActivity extends BaseEnterTitleActivity implements OnClickListener 
	,OnItemClickListener,OnRefreshListener<SwipeMenuListView> ,OnMenuClickListener ,OnSonglistSavedListener{

	private VboxApiClient apiClient;
	
	private View contentView;
	private PullToRefreshListView listView;
	private TextView playAllButton;
	private TextView renameButton;
	private TextView controlButton;
	private TextView addButton;
	private TextView noSonglistText;
	private LinearLayout headerLine;
	
	private RelativeLayout noSonglistLayout;
	private RecentMusicAdapter songAdapter;
	private DeletePopWindow deletePopup;

	/**
	 * Read from the intent; its type picks the data source and which buttons are hidden, and
	 * commandListener may overwrite its no with the id the device reports.
	 */
	private PlaylistInfo playlistInfo;
	/**
	 * Set when a row's swipe menu is used and read again when the delete request succeeds, so that
	 * callback removes whichever row was swiped last.
	 */
	private SongInfo selectedSong;
	/**
	 * The adapter is built on this same list object, so the callbacks that change it only need
	 * notifyDataSetChanged to refresh the rows.
	 */
	private List<SongInfo> songs = new ArrayList<SongInfo>();
	/**
	 * Start position of the page being requested; 0 means the first page, and playlistCallback
	 * then clears the list before adding.
	 */
	private int offset = 0;
	private String songlistName = "";
	/**
	 * Song count reported by the server; it decides whether pull-from-end stays enabled and is
	 * passed on to PlayList.
	 */
	private int totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new VboxApiClient();
		// Without a playlist the activity closes before any view is built, so the rest of the code
		// can assume playlistInfo is set.
		playlistInfo = (PlaylistInfo) getIntent().getExtras().get("MySonglistDetail_entity");
		if (playlistInfo == null){
			this.finish();
			return;
		}
		// Views must exist before addContentView uses contentView and before onResume calls
		// reload.
		initViews();
		songlistName = playlistInfo.name;
		addContentView(contentView);
		setTitleText(songlistName);
	}
	
	/**
	 * Type "-2" disables paging and the swipe-delete menu because the whole list comes back in one
	 * device reply. Type "-1" hides the add button, and any type other than "0" hides rename.
	 */
	private void reload(){
		this.showLoadingDialog(0);
		if(playlistInfo.type.equals("-2")) {
			if (!CloudCommandManager.getInstance().isConnected()) {
				ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
				this.finish();
			}
			if (CloudCommandManager.getInstance().isPlayingMode){
				ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
				this.finish();
			}
			addButton.setVisibility(View.GONE);   
			//最新播放暂不支持分页
			CloudCommandManager.getInstance().requestRecentList(1);
			// The reply arrives later in commandListener.onMessage, which dismisses the loading
			// dialog shown above.
			CloudCommandManager.getInstance().addCommandListener(commandListener);
			listView.setMode(Mode.DISABLED);
			((SwipeMenuListView)listView.getRefreshableView()).setMenuCreator(null);
		}else {
			// Other types load through the HTTP API, starting at the current offset.
			setVolume(offset);
		}
		if (playlistInfo.type.equals("-1")){
			addButton.setVisibility(View.GONE);
		}
		if (!playlistInfo.type.equals("0")){
			renameButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The header line is added before setAdapter, which ListView requires on older platform
	 * versions. The header also takes list position 0, which is why onItemClick resolves rows
	 * through the wrapping adapter.
	 */
	private void initViews(){
		contentView = LayoutInflater.from(this).inflate(R.layout.my_songlist_detail_layout, null);
		playAllButton = (TextView) contentView.findViewById(R.id.songlist_detail_playall);
		renameButton = (TextView) contentView.findViewById(R.id.songlist_detail_rename);
		controlButton = (TextView) contentView.findViewById(R.id.songlist_detail_control);
		addButton = (TextView) contentView.findViewById(R.id.no_songlist_add);
		noSonglistLayout = (RelativeLayout) contentView.findViewById(R.id.no_songlist_layout);
		noSonglistText = (TextView)contentView.findViewById(R.id.no_songlist_text1);
		addButton.setOnClickListener(this);
		playAllButton.setOnClickListener(this);
		renameButton.setOnClickListener(this);
		controlButton.setOnClickListener(this);
		listView = (PullToRefreshListView) contentView.findViewById(R.id.songlist_detail_listview);
		headerLine =(LinearLayout )LayoutInflater.from(this).inflate(R.layout.list_header_line_view, null);
		((SwipeMenuListView)listView.getRefreshableView()).addHeaderView(headerLine);

		songAdapter = new RecentMusicAdapter(this, songs);
		songAdapter.setOnMenuClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setAdapter(songAdapter);

		
		// Each row gets one red delete item 73 dp wide.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
		    @Override
		    public void create(SwipeMenu menu) {
		        // create "delete" item
		        SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
		        // set item background
		        openItem.setBackground(new ColorDrawable(Color.rgb(255, 0,0)));
		        // set item width
		        openItem.setWidth(dpToPx(73));

		        // set item title
		        openItem.setTitle(R.string.swipe_menu_list_delete);
		        // set item title color
		        openItem.setTitleColor(getResources().getColor(R.color.white));
		        // set item title fontsize
		        openItem.setTitleSize(15);
		        // add to menu
		        menu.addMenuItem(openItem);
		    }
		};
		// set creator
		((SwipeMenuListView)listView.getRefreshableView()).setMenuCreator(creator);
		((SwipeMenuListView)listView.getRefreshableView()).setOnMenuItemClickListener(new OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Stored in a field because the delete callback needs the row after the popup has
				// closed.
				selectedSong = (SongInfo) songAdapter.getItem(position);
				deletePopup = new DeletePopWindow(SelfBuiltlaylistDetailActivity.this, 
						SelfBuiltlaylistDetailActivity.this.getString(R.string.delete_song),
						new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The loading dialog shown next is dismissed by whichever of the
								// three deleteSong callbacks runs.
								deleteSong(playlistInfo.no, selectedSong.resId);
								showDialogWithMessage(1, getString(R.string.deleting));
							}
						});
				deletePopup.showAtLocation((View) contentView.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				return false;
			}
		});
		listView.setOnItemClickListener(this);
		
	}
	
	/**
	 * Converts using the screen density and truncates; at density 2.0, 73 dp gives 146 px.
	 */
	private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

	/**
	 * For play-all the checks run in a fixed order, and the first one that fails shows its toast
	 * and stops the action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.songlist_detail_playall:
				if (songs == null || songs.isEmpty()){
					ToastUtil.showToast("没有歌曲哦");
					return;
				}
				if (!NetworkMonitor.getInstance().isNetworkConnected()) {
					ToastUtil.showToast(getString(R.string.phone_net_unlinked));
					break;
				}
				if (!CloudCommandManager.getInstance().isConnected()) {
					ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
					return;
				}
				if (CloudCommandManager.getInstance().isPlayingMode){
					ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
					return;
				}
				if (CloudCommandManager.getInstance().isWorkingState()){
					ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
					return;
				}
				
				if (CloudCommandManager.getInstance().isStandbyState()){
					ToastUtil.showToast(getString(R.string.vbox_is_call));
					return;
				}
					// A list named like the recent-play string is sent as list type 1 with no
					// start song. Any other list goes out as type 6. Both use songs.size(), which
					// counts the loaded rows, not totalCount.
					if (playlistInfo.name.equals(getString(R.string.recent_play))){
						CloudCommandManager.getInstance().playSongPair(
								new SongListSongPair(new SongListEntity(playlistInfo, 1, songs.size(),""),null));
					}else{
						LogUtil.debug("jrlinux", "SelfBuiltlaylistDetailActivity");
						CloudCommandManager.getInstance().playSongListEntity(new SongListEntity(playlistInfo, 6, songs.size(),""),this);
					}
				// Shown once the command is handed off, not after the device confirms.
				ToastUtil.showToast(getString(R.string.vbox_will_play));
				break;
			case R.id.songlist_detail_control:
				if (songs == null || songs.isEmpty()){
					ToastUtil.showToast(getString(R.string.please_add_song));
					return;
				}
				Intent intent = new Intent(this, SelfBuiltlaylistDetailControlActivity.class);
				Bundle bundle = new Bundle();
				// Passes the whole loaded list; the Serializable cast works because songs is an
				// ArrayList.
				bundle.putSerializable("control_songlist_detail", (Serializable) songs);
				bundle.putSerializable("control_songlist_entity", playlistInfo);

				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.songlist_detail_rename:
				// Saving in the dialog calls back into onSaved on this activity.
				CreateSonglistDialog dialog = new CreateSonglistDialog(this, playlistInfo.no,getString(R.string.rename));
				dialog.setListener(this);
				dialog.show();
				// Clearing these flags lets the dialog window take focus so the soft keyboard can
				// appear for the name field.
				dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				//打开软键盘
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.no_songlist_add:
				// The search screen gets the whole playlist under this key so it can add songs to
				// it.
				startActivity(new Intent(this, PureSearchActivity.class).putExtra("add_to_playlistNo", playlistInfo));
				break;
		default:
			break;
		}
	}
	
	/**
	 * Requests one page starting at the given offset and hides the list until a callback shows it
	 * again. playlistCallback checks the offset field, not this parameter, so callers keep the two
	 * equal.
	 */
	public void setVolume(int offset){
		this.showLoadingDialog(0);
		listView.setVisibility(View.GONE);
		apiClient.requestByProcId(playlistInfo.no, offset, playlistCallback);
	}
	
	/**
	 * Handles a page reply. onSuccess merges the songs and sets paging; onResult and onError stop
	 * the refresh and turn paging off.
	 */
	private ResponseCallback<PlaylistResult2> playlistCallback = new ResponseCallback<PlaylistResult2>() {

		@Override
		public void onSuccess(ResponseWrapper<PlaylistResult2> songListContent) {
			dismissDialog();
			// Clearing only for the first page lets later pages append to the rows already shown.
			if (offset == 0)
				songs.clear();
			// Reset first so a reply without playlistData leaves the count at 0 and paging off.
			totalCount = 0;
			if(songListContent.respParam.playlistData!=null){
				List<SongInfo> list = songListContent.respParam.playlistData.songs;
				totalCount = songListContent.respQryBase.totalCount;
				addSongs(list);
			}
			updateEmptyState();
			songAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			// Example: with totalCount 45 and 20 loaded the mode is BOTH, so pulling from the end
			// fetches offset 20. Once 45 are loaded it becomes DISABLED, which also turns off
			// pull-from-start.
			if (totalCount > songs.size()){
				listView.setMode(Mode.BOTH);
			}else{
				listView.setMode(Mode.DISABLED);
			}
		}

		@Override
		public void onResult(ResponseWrapper<PlaylistResult2> songListContent) {
			dismissDialog();
			if (songs.size() <= 0){
				songs.clear();
				listView.setVisibility(View.VISIBLE);
				noSonglistLayout.setVisibility(View.VISIBLE);
				headerLine.setVisibility(View.GONE);
				if (playlistInfo.type.equals("-1")){
					addButton.setVisibility(View.GONE);
				}
			}else{
				listView.setVisibility(View.VISIBLE);
				ToastUtil.showToast(songListContent.respBase.message);
			}
			songAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			listView.setMode(Mode.DISABLED);
		}

		@Override
		public void onError(VolleyError error) {
		    dismissDialog();
			songAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			listView.setMode(Mode.DISABLED);
			if (songs.size() <= 0){
			    headerLine.setVisibility(View.GONE);
			}else{
				listView.setVisibility(View.VISIBLE);
				ToastUtil.showToast(getString(R.string.request_net_error));
			}
		}
		
	};

	
	/**
	 * Merges a page into songs, skipping songs already present.
	 */
	private void addSongs(List<SongInfo> list) {
		for (SongInfo song : list){
			addSong(song);
		}
	}

	/**
	 * Duplicates are matched by resId and skipped. If the list holds A and B and a page brings B
	 * and C, only C is added. songs.size(), used as the next offset, therefore counts distinct
	 * songs only.
	 */
	private void addSong(SongInfo song) {
		boolean flag = false;
		for (SongInfo item : songs){
			if (song.resId.equals(item.resId)){
				flag = true;
			}
		}
		if (!flag){
			songs.add(song);
		}
	}

	/**
	 * Pull-from-start restarts through reload, which re-runs the type checks. Pull-from-end asks
	 * for the page after the loaded rows, without hiding the list or showing the dialog.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<SwipeMenuListView> listView) {
	    if (this.listView.getCurrentMode() == Mode.PULL_FROM_START) {
			offset = 0;
			reload();
	    }else if (this.listView.getCurrentMode() == Mode.PULL_FROM_END){
	    	offset = songs.size();
			apiClient.requestByProcId(playlistInfo.no, offset, playlistCallback);
	    }
	}
	
	/**
	 * The empty case does not disable the buttons; the play-all and control handlers check for an
	 * empty list themselves.
	 */
	private void updateEmptyState() {
		if (songs.isEmpty()) {
			noSonglistLayout.setVisibility(View.VISIBLE);
			headerLine.setVisibility(View.GONE);
			if (playlistInfo.type.equals("-1")){
				addButton.setVisibility(View.GONE);
			}
		} else {
			listView.setVisibility(View.VISIBLE);
			noSonglistLayout.setVisibility(View.GONE);
			headerLine.setVisibility(View.VISIBLE);
			playAllButton.setEnabled(true);
			controlButton.setEnabled(true);
		}
	}

	/**
	 * Asks the server to remove one song from the list. The row leaves the adapter only after the
	 * server reports success.
	 */
	private void deleteSong(String songlistId, String songId) {
		apiClient.requestUserPlaylistResOper(VboxApiClient.modeTwoB, songlistId, songId, new ResponseCallback<TypeTokenHolder>() {

			@Override
			public void onSuccess(ResponseWrapper<TypeTokenHolder> songListContent) {
				dismissDialog();
				// When isSuccess is false, only the dialog is dismissed and the delete popup stays
				// open.
				if (songListContent.isSuccess()) {
					if (selectedSong != null) {
						songAdapter.removeSong(selectedSong);
						songAdapter.notifyDataSetChanged();
					}
					if (deletePopup != null) {
						deletePopup.dismiss();
					}
					updateEmptyState();
					ToastUtil.showToast(R.string.delete_success);
				} 
			}

			@Override
			public void onResult(ResponseWrapper<TypeTokenHolder> songListContent) {
				dismissDialog();
				ToastUtil.showToast(songListContent.respBase.message);
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtil.showToast(getString(R.string.request_net_error));
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Going through parent's adapter accounts for the header row. This local variable hides
		// the selectedSong field.
		SongInfo selectedSong = (SongInfo) parent.getAdapter().getItem(position);
		int selectedPosition = songs.indexOf(selectedSong);
		// An item not found in songs, such as the header's null data, falls back to the first
		// song.
		if (selectedPosition < 0){
			selectedPosition = 0;
		}

		if (!NetworkMonitor.getInstance().isNetworkConnected()) {
			ToastUtil.showToast(getString(R.string.phone_net_unlinked));
			return;
		}

		if (!CloudCommandManager.getInstance().isConnected()) {
			ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
			return;
		}

		if (CloudCommandManager.getInstance().isPlayingMode){
			ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
			return;
		}

		if (CloudCommandManager.getInstance().isWorkingState()){
			ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
			return;
		}
		
		if (CloudCommandManager.getInstance().isStandbyState()){
			ToastUtil.showToast(getString(R.string.vbox_is_call));
			return;
		}

		// Songs marked "1" are unavailable, so nothing is sent.
		if (("1").equals(songs.get(selectedPosition).isOffline)) {
			ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
			return;
		}
		
			// These two playlist ids are played as a song pair of list type 1 that starts at the
			// clicked song.
			if (playlistInfo.no.equals("cache") || playlistInfo.no.equals("recently_music")){
				CloudCommandManager.getInstance().playSongPair(new SongListSongPair(new SongListEntity(playlistInfo, 1, songs.size(),""), new SongEntity(songs.get(selectedPosition),1,playlistInfo.no)));
			}else{
				// The queue size is capped at 20, so a list of 35 songs declares 20 and a list of
				// 7 declares 7.
				PlayList playList = new PlayList(playlistInfo.no, playlistInfo.name, 6,
						totalCount, (songs.size()>20?20:songs.size()), "");
				int index = selectedPosition;
				try {
					// queue up to 20 songs starting at the clicked one, wrapping around the list
					for (int i=0;i<20;i++){
						playList.addSong(new PlayingListEntity(songs.get(index)));
						index++;
						if (songs.size() == index){
							index = 0;
						}
						if (index == selectedPosition){
							break;
						}
					}
					// The index of the clicked song, zero-based, as the liked-songs list sends it.
					playList.playIndex = String.valueOf(selectedPosition);
					CloudCommandManager.getInstance().playPlayList(playList, 1, this);
				} catch (Exception e) {
				}
			}
		ToastUtil.showToast(getString(R.string.vbox_will_play));
	}

	/**
	 * Reloads every time the screen returns, so changes made on the control or search screens show
	 * up. The offset reset makes the first page replace the list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	    offset = 0;
        reload();
	    FlowerCollector.onResume(this);
	}
	
	/**
	 * Logs the rename with the name read in onCreate as the old name. songlistName is not updated
	 * here, so later renames report that same old name. The title changes only for a non-empty
	 * name.
	 */
	@Override
	public void onSaved(String playlistId, String name) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("remark", JsonUtils.toJson(new RenamePair(songlistName,name)));
		map.put("songlistID", playlistId);
		map.put("songlistname", name);
		map.put("type", "1");
		FlowerCollector.onEvent(this, "songlist_edit", map);
		if (StringUtils.isNotEmpty(name)){
			setTitleText(name);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
		// Replies from the device are ignored while paused; for type "-2", onResume registers the
		// listener again through reload.
		CloudCommandManager.getInstance().removeCommandListener(commandListener);
	}
	
	/**
	 * Only replies whose list type is 1 are used. Each accepted reply replaces the whole list, and
	 * the device's list id is copied into playlistInfo.no for later play commands.
	 */
	private NoOpCommandListener commandListener = new NoOpCommandListener(){
		@Override
		public void onMessage(PlaylistResponse playlistResponse) {
			super.onMessage(playlistResponse);
			if (playlistResponse == null || playlistResponse.songListEntity == null || playlistResponse.songListEntity.songListType != 1) {
				return;
			}
			dismissDialog();
			songs.clear();
			if(playlistResponse != null && playlistResponse.playlistItems != null && playlistResponse.playlistItems.size()>0){
				noSonglistLayout.setVisibility(View.GONE);
				for (SongItem songItem : playlistResponse.playlistItems){
					songs.add(new SongInfo(songItem));
				}
				playlistInfo.no = playlistResponse.songListEntity.songListId;
			}else{
				noSonglistLayout.setVisibility(View.VISIBLE);
				headerLine.setVisibility(View.GONE);
				addButton.setVisibility(View.GONE);
				noSonglistText.setText(getString(R.string.recently_no_song));
			}
			songAdapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}
		
	};

	@Override
	public void onMenuClick(int clickIndex) {
		if (("1").equals(songs.get(clickIndex).isOffline)) {
			ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
		} else {
			SongMenu songMenu = new SongMenu(this);
			songMenu.show(contentView,songs.get(clickIndex));
		}
	}

}
