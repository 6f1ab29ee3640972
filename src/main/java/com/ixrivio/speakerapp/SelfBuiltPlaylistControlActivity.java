/*
 * Lets the user reorder and delete the playlist items passed in through the control_songlist
 * extra, then save the result. The type_is_collect extra picks one of two modes, which differ in
 * title, delete request and save request. A delete button in the adapter opens a DeletePopWindow.
 * Confirming it calls deleteSong in collect mode or removeFromCollection otherwise, and on success
 * removes selectedSong from the songs list the adapter shares, then refreshes. Dragging moves
 * items inside the adapter through dropListener. Save reads adapter.getSongs() and sends either a
 * list of numbers or a '|'-joined string, finishing only when the server reports success.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DragSortListView.DragScrollProfile;
import com.mobeta.android.dslv.DragSortListView.DropListener;
import com.ixrivio.adapter.SongListAdapter;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自建歌单管理界面
 */
public class SelfBuiltPlaylistControlActivity extends BaseActivity implements OnClickListener {
	private ImageView backButton;
	private DragSortListView songListView;
	private TextView saveButton;
	private SongListAdapter adapter;
	private TextView titleView;
	
	private List<PlaylistInfo> songs = new ArrayList<PlaylistInfo>();
	private VboxApiClient songApi;
	/**
	 * True selects deleteSong and saveSonglist; false selects removeFromCollection and
	 * createSonglist, and also changes the title.
	 */
	private boolean isCollect = false;
	// 选中的歌单
	private PlaylistInfo selectedSong;
	/**
	 * A new popup is created for each delete request, and the request callbacks dismiss whichever
	 * one was created last.
	 */
	private DeletePopWindow deletePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_songlist_control_layout);
		songApi = new VboxApiClient();
		 // 获得传过来的songs
        List<PlaylistInfo> passedSongs = (List<PlaylistInfo>) this.getIntent().getExtras()
				.getSerializable("control_songlist");
        // The passed items are copied into the field list, which is the same list given to the
        // adapter.
        for(PlaylistInfo song: passedSongs){
            songs.add(song);
        }
        // songs is never null here. finish() does not return from onCreate, so initViews still
        // runs before an empty screen closes.
        if (songs == null || songs.size() == 0) {
            finish();
        }
        // getBoolean falls back to false when the extra is absent, so the default mode is the
        // non-collect one.
        if(getIntent()!= null && getIntent().getExtras()!= null){
        isCollect = getIntent().getExtras().getBoolean("type_is_collect");
        }
		initViews();
	}

	private void initViews() {
		saveButton = (TextView) findViewById(R.id.songlist_control_save);
		backButton = (ImageView) findViewById(R.id.songlist_control_back);
		saveButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
        titleView= (TextView)findViewById(R.id.songlist_control_title);
        if(isCollect){
            titleView.setText(getString(R.string.mana_collect_menu));
        }else{
            titleView.setText(getString(R.string.mana_build_menu));
        }
        
        // drag and drop
        songListView = (DragSortListView) findViewById(R.id.songlist_listview);
        // The adapter holds this same songs list, so songs.remove in the delete callbacks shows up
        // after notifyDataSetChanged.
        adapter = new SongListAdapter(this,songs,true,false);
        songListView.setDropListener(dropListener);
        songListView.setDragScrollProfile(scrollProfile);
        songListView.setAdapter(adapter);
        adapter.setOnSongDeleteListener(new SongListAdapter.OnSongDeleteListener() {
            @Override
            public void onSongDelete(final PlaylistInfo song) {
                // Stored in a field so the confirm click and the later request callbacks act on
                // the item whose delete button was pressed most recently.
                selectedSong = song;
                deletePopup = new DeletePopWindow(SelfBuiltPlaylistControlActivity.this, getString(R.string.delete_menu), new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDialogWithMessage(1, getString(R.string.deleting));
                        if(isCollect){
                            deleteSong(selectedSong);
                        }else{
                            removeFromCollection(selectedSong.name);
                        }

                    }
                });
                deletePopup.showAtLocation((View) findViewById(R.id.main),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
	}

    //删除收藏的歌曲
    private void deleteSong(final PlaylistInfo playlist) {
        showLoadingDialog(0);
        // The operation code "2" is sent with the item's no, and the same "2" is reported as
        // optype after a successful delete.
        songApi.requestPlaylistOper(playlist.no, "2",
                new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
                    @Override
                    public void onSuccess(
                            ResponseWrapper<TypeTokenHolder> response) {
                        dismissDialog();
                        deletePopup.dismiss();
                        // Success is judged only by the response code "000000", compared ignoring
                        // case. Any other code shows the server's message and keeps the item.
                        if ("000000"
                                .equalsIgnoreCase(response.respBase.code)) {
                            // selectedSong is the same object the popup handler passed in as
                            // playlist, so this removes the item that was deleted on the server.
                            songs.remove(selectedSong);
                            adapter.notifyDataSetChanged();
                            HashMap<String, String> infoMap = new HashMap<String, String>();
                            infoMap.put("resourceName", playlist.name);
                            infoMap.put("resourceNo", playlist.no);
                            infoMap.put("resourceType", "3");
                            infoMap.put("optype", "2");
                            // The collection report is sent only after a successful delete. It
                            // carries the item's name and number, resourceType "3" and optype "2".
                            StatsReporter.getInstance().reportCollection(infoMap, SelfBuiltPlaylistControlActivity.this);
                            ToastUtil.showToast(getString(R.string.delete_success));
                        } else {
                            ToastUtil.showToast(response.respBase.message);
                        }
                    }

                    @Override
                    public void onResult(
                            ResponseWrapper<TypeTokenHolder> response) {
                        dismissDialog();
                        deletePopup.dismiss();
                        ToastUtil.showToast(response.respBase.message);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        deletePopup.dismiss();
                        ToastUtil.showToast(getString(R.string.request_net_error));
                        dismissDialog();
                    }
                });
    }

    //删除收藏的歌单
    private void removeFromCollection(String listNo){
        // The request uses modeThree with the given list number and an empty third argument.
        // Success is judged by response.isSuccess().
        songApi.requestUserPlaylistOper(VboxApiClient.modeThree, listNo, "",
                new VboxApiClient.ResponseCallback<PlaylistResult>() {

                    @Override
                    public void onSuccess(
                            ResponseWrapper<PlaylistResult> response) {
                        deletePopup.dismiss();
                        dismissDialog();
                        if (response.isSuccess()) {
                            // On success, the item is removed locally and an edit report with type
                            // "4" is sent using selectedSong's number and name.
                            songs.remove(selectedSong);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showToast(getString(R.string.delete_success));
                            StatsReporter.getInstance().reportSonglistEdit(SelfBuiltPlaylistControlActivity.this, "4", "", selectedSong.no, selectedSong.name);
                        } else {
                            // Any non-success answer shows the conflict message instead of the
                            // server's own message.
                            ToastUtil.showToast(getString(R.string.request_net_error_conflict));
                        }
                    }

                    @Override
                    public void onResult(
                            ResponseWrapper<PlaylistResult> response) {
                        deletePopup.dismiss();
                        dismissDialog();
                        ToastUtil.showToast(response.respBase.message);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        deletePopup.dismiss();
                        dismissDialog();
                        ToastUtil.showToast(getString(R.string.request_net_error));
                    }
                });
    }

	
	private DropListener dropListener = new DropListener() {
		@Override
		public void drop(int from, int to) { // 拖拽
			// The item is read at index from before removal so the same object can be reinserted
			// at index to. The list length stays the same and only that item moves.
			PlaylistInfo tmpSong = (PlaylistInfo) adapter.getItem(from);
			adapter.notifyDataSetChanged();
			adapter.removeSong(tmpSong);
			adapter.addSong(tmpSong, to);
		}
	};

	private DragScrollProfile scrollProfile = new DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			// For w above 0.8 the speed is the item count divided by 0.001. For example, 50 items
			// give 50000, so the list runs to its end almost at once. Below that, speed grows
			// linearly, so w 0.5 gives 5.0.
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return ((float) adapter.getCount()) / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.songlist_control_back:
			finish();
			break;
		case R.id.songlist_control_save:
            if(isCollect){
                // Collect mode sends the item numbers in their current adapter order, which
                // includes any drags and deletes.
                List<PlaylistInfo> adapterSongs = adapter.getSongs();
                List<String> songNos = new ArrayList<String>();
                for (PlaylistInfo song : adapterSongs) {
                    songNos.add(song.no);
                }
                // 如果歌曲数量为0
                if(songNos.isEmpty()){
                    finish();
                }else{
                    saveSonglist(songNos);
                }
            }else{
                // Builds "no|" for each item. For example, numbers 11 and 12 give "11|12|".
                StringBuffer songsStr = new StringBuffer();
                for (PlaylistInfo song : adapter.getSongs()) {
                    songsStr.append(song.no + "|");
                }
                // 如果歌曲数量为0
                if (songsStr.length() <= 0) {
                    finish();
                } else {
                    // Drops the trailing bar, so "11|12|" becomes "11|12".
                    String songsStrWork = songsStr.toString().substring(0, songsStr.length() - 1);
                    createSonglist(songsStrWork);
                }
            }
			break;
		default:
			break;
		}
	}
	
    //保存更改后的歌单顺序
	private void saveSonglist(List<String> songNos) {
		// The screen finishes only when isSuccess() is true. A failure or network error leaves the
		// screen open so the user can save again.
		songApi.requestPlaylistIds(songNos, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
			@Override
			public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
				if (response.isSuccess()) {
					ToastUtil.showToast(R.string.success);
					finish();
				} else {
					ToastUtil.showToast(R.string.failed);
				}
			}
			
			@Override
			public void onResult(ResponseWrapper<TypeTokenHolder> response) {
				ToastUtil.showToast(response.respBase.message);				
			}
			
			@Override
			public void onError(VolleyError error) {
				ToastUtil.showToast(getString(R.string.request_net_error));
			}
		});		
	}

    // 保存自建歌单的歌曲
    private void createSonglist(String songsStr) {
        // The request uses modeOneE with an empty second argument and the '|'-joined number
        // string. It finishes the screen under the same success-only rule as saveSonglist.
        songApi.requestUserPlaylistResOper(VboxApiClient.modeOneE, "", songsStr,
                new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
                    @Override
                    public void onSuccess(
                            ResponseWrapper<TypeTokenHolder> response) {
                        if (response.isSuccess()) {
                            ToastUtil.showToast(R.string.success);
                            finish();
                        } else {
                            ToastUtil.showToast(R.string.failed);
                        }
                    }

                    @Override
                    public void onResult(
                            ResponseWrapper<TypeTokenHolder> response) {
                        ToastUtil.showToast(response.respBase.message);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtil.showToast(getString(R.string.request_net_error));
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
}
