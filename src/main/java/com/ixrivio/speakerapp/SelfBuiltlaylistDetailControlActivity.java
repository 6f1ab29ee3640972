/*
 * Edit screen for the songs of one playlist. It shows a drag-sortable list of checkbox rows where
 * the user can reorder songs, check all or some of them, send the checked songs to the speaker for
 * playback, add them to another playlist through a popup, or delete them on the server. The static
 * start method passes the song list and playlist entity as serializable extras, and onCreate
 * copies them into songList and songlistEntity before initViews builds the adapter. The adapter
 * reports changes in the checked count through onSelectionChanged, which greys out or enables the
 * bottom action buttons. The save button sends the adapter's current order as a pipe-joined id
 * string and closes the screen on a successful reply.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.AddToPlaylistPopup;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.mobeta.android.dslv.DragSortListView;
import com.ixrivio.adapter.MySongListAdapter;
import com.ixrivio.speakerapp.data.SpeakerGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelfBuiltlaylistDetailControlActivity extends BaseActivity implements View.OnClickListener, MySongListAdapter.SelectionListener {
    private TextView saveText;//完成按钮
    private TextView selectAllText;//全选按钮

    private DragSortListView listView;//歌曲列表
    private MySongListAdapter adapter;

    /**
     * The activity's own copy of the songs. deleteSongs removes deleted songs from it and hands it
     * back to the adapter, and onSelectionChanged compares the checked count against its size to
     * pick the select-all label.
     */
    private List<SongInfo> songList = new ArrayList<>();//歌曲列表
    /**
     * Refilled from the adapter's checked songs on each play, add or delete click. After a
     * confirmed delete succeeds, deleteSongs removes exactly these songs from songList.
     */
    private List<SongInfo> selectedSongs = new ArrayList<>();
    private PlaylistInfo songlistEntity;//播放列表实体类

    private TextView chooseText;//选择
    private TextView addText;//添加
    private TextView deleteText;//删除

    /**
     * Read once in onCreate and applied only by the enable and disable helpers at the end of the
     * class.
     */
    private int grayColor;
    private int enabledColor;

    private View layoutView;
    private VboxApiClient requestManager;

    private DeletePopWindow deleteDialog;
    /**
     * Built alongside the id string in the add and delete branches. It is serialised to JSON as
     * the add popup's payload, and as the "remark" of the songlist_edit analytics event after a
     * deletion.
     */
    private List<SpeakerGroup> selectedSongEntities;

    /**
     * Returns without starting anything when the caller or entity is null or the list is empty.
     * The list is cast to Serializable, so the List implementation passed in must itself be
     * serializable, as ArrayList is.
     */
    public static void start(Activity context, List<SongInfo> songlist, PlaylistInfo entity) {
        if (context == null || songlist == null || songlist.size() == 0 || entity == null)
            return;
        Intent intent = new Intent(context, SelfBuiltlaylistDetailControlActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("control_songlist_detail", (Serializable) songlist);
        bundle.putSerializable("control_songlist_entity", entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        grayColor = getResources().getColor(R.color.text_color_b1b1b1);
        enabledColor = getResources().getColor(R.color.list_item_song_seletor);
        layoutView = getLayoutInflater().inflate(R.layout.my_songlist_detail_control_layout, null);
        setContentView(layoutView);
        requestManager = new VboxApiClient();
        // Songs are copied into the field's own ArrayList, so the removals later made in
        // deleteSongs work on that list rather than on the deserialized extra.
        for (SongInfo song : (List<SongInfo>) getIntent().getExtras().getSerializable("control_songlist_detail")) {
            songList.add(song);
        }
        songlistEntity = (PlaylistInfo) getIntent().getExtras().getSerializable("control_songlist_entity");
        if (songList == null || songList.size() == 0 || songlistEntity == null)
            finish();
        initViews();
        // Every action button starts disabled because nothing is checked yet; onSelectionChanged
        // re-enables them once a selection is reported.
        disableChooseButtons();
        disableDeleteButton();
    }

    private void initViews() {

        saveText = (TextView) findViewById(R.id.songlist_detail_control_save);
        // The view with the back id serves as the select-all/select-none toggle, and onClick
        // handles it under that same id.
        selectAllText = (TextView) findViewById(R.id.songlist_detail_control_back);
        selectAllText.setText(getString(R.string.select_all));
        chooseText = (TextView) findViewById(R.id.play_choose_tv);
        addText = (TextView) findViewById(R.id.play_add_tv);
        deleteText = (TextView) findViewById(R.id.play_delete_tv);

        saveText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        chooseText.setOnClickListener(this);
        addText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        listView = (DragSortListView) findViewById(R.id.songlist_detail_listview);
        // The same flag goes to both the list view and the adapter, so the list's drag setting and
        // the adapter's drag setting stay in step.
        boolean isDragable = true;
        //类型为-1、-2的播放列表不可删除、不可拖动
        if (songlistEntity.type.equals("-1") || songlistEntity.type.equals("-2")) {
            deleteText.setVisibility(View.GONE);
            listView.setDragEnabled(false);
            isDragable = false;
        }
        adapter = new MySongListAdapter(this, songList, true, isDragable);
        adapter.setListener(this);
        listView.setDropListener(dropListener);
        listView.setDragScrollProfile(dragScrollProfile);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Tapping anywhere on a row flips that row's checkbox, so the whole row works as a selection
     * target, not just the box.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.my_songlist_item_radiobutton);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        }
    };

    /**
     * Moves a dragged song by taking it out at the source position and reinserting it at the
     * target through the adapter. The order the save button later sends is whatever
     * adapter.getSongs() holds after these calls.
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            SongInfo item = (SongInfo) adapter.getItem(from);
            adapter.notifyDataSetChanged();
            adapter.removeSong(item);
            adapter.insertSong(item, to);
        }
    };

    /**
     * When maxSpeed is above 0.8, the speed is the item count divided by 0.001, that is a thousand
     * times the count, so 50 songs give 50000 and the list jumps almost at once. Otherwise the
     * speed is ten times maxSpeed, so 0.5 gives 5.
     */
    private DragSortListView.DragScrollProfile dragScrollProfile = new DragSortListView.DragScrollProfile() {
        @Override
        public float getSpeed(float maxSpeed, long deltaTime) {
            if (maxSpeed > 0.8f) {
                return adapter.getCount() / 0.001f;
            } else {
                maxSpeed = 10 * maxSpeed;
                return maxSpeed;
            }

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.songlist_detail_control_back://全选
                // The toggle follows the adapter's own selection state rather than the label text,
                // so tapping it twice returns to the starting state.
                if (adapter.isAllSelected()) {
                    adapter.clearSelection();
                } else {
                    adapter.selectAll();
                }
                break;
            case R.id.songlist_detail_control_save://完成
                // Playlists of these two types are never sent to the server; the screen just
                // closes.
                if (songlistEntity.type.equals("-1") || songlistEntity.type.equals("-2")) {
                    finish();
                    return;
                }
                // Joins the id of every song in the current adapter order, each followed by "|".
                // The trailing separator is cut before sending, so ids 7, 9 and 12 become
                // "7|9|12".
                StringBuffer songIds2 = new StringBuffer();
                for (SongInfo song : adapter.getSongs()) {
                    LogUtil.debug("devuser", song.songName);
                    songIds2.append(song.resId + "|");
                }
                // An empty adapter leaves the buffer empty, and the screen closes without any
                // request. This also keeps the substring below from being called with an end index
                // of -1.
                if (songIds2.length() <= 0) {
                    finish();
                    return;
                } else {
                    saveSonglist(songIds2.toString().substring(0, songIds2.length() - 1));
                }
                break;
            case R.id.play_choose_tv://点歌
                // The phone network is checked first, then whether anything is checked, and only
                // then the speaker state.
                if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                    ToastUtil.showToast(getString(R.string.phone_net_unlinked));
                    return;
                }
                selectedSongs.clear();
                selectedSongs.addAll(adapter.getCheckedSongs());
                if (selectedSongs == null || selectedSongs.size() == 0) {
                    ToastUtil.showToast(R.string.no_song);
                    return;
                }
                // These conditions are tested in order, so only the first match shows its toast.
                // Playback is sent only when the speaker is connected and in none of the three
                // blocking states.
                if (!CloudCommandManager.getInstance().isConnected()) {
                    ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
                } else if (CloudCommandManager.getInstance().isPlayingMode) {
                    ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                } else if (CloudCommandManager.getInstance().isWorkingState()) {
                    ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                } else if (CloudCommandManager.getInstance().isStandbyState()) {
                    ToastUtil.showToast(getString(R.string.vbox_is_call));
                } else {
                    // The playlist holds only the checked songs, and both count arguments are set
                    // to how many there are.
                    PlayList list = new PlayList(songlistEntity.no, songlistEntity.name, 12,
                            selectedSongs.size(), selectedSongs.size(), songlistEntity.type);
                    list.playIndex = "-1";
                    if (CloudCommandManager.getInstance().isConnected()) {
                        try {
                            for (SongInfo song : selectedSongs) {
                                PlayingListEntity listEntity = new PlayingListEntity(song);
                                list.addSong(listEntity);
                            }
                            CloudCommandManager.getInstance().playPlayList(list, 1, SelfBuiltlaylistDetailControlActivity.this);
                            ToastUtil.showToast(getString(R.string.vbox_will_play));
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case R.id.play_add_tv://添加到播放列表
                selectedSongs.clear();
                selectedSongs.addAll(adapter.getCheckedSongs());
                if (selectedSongs == null || selectedSongs.size() == 0) {
                    ToastUtil.showToast(R.string.no_song);
                    return;
                }
                // The ids are pipe-joined the same way as in save, minus the trailing "|". The
                // popup reports success through selectionListener.
                StringBuffer songIds = new StringBuffer();
                selectedSongEntities = new ArrayList<SpeakerGroup>();
                for (SongInfo tempSong : selectedSongs) {
                    songIds.append(tempSong.resId + "|");
                    selectedSongEntities.add(new SpeakerGroup(tempSong.resId, tempSong.songName, tempSong.singerPics, tempSong.singerName));
                }
                AddToPlaylistPopup popup = new AddToPlaylistPopup(this, PhoneUtils
                        .getScreenSize(this)[1] / 2, songlistEntity);
                popup.setListener(selectionListener);
                popup.show(layoutView, songIds.toString().substring(0,
                        songIds.length() - 1), JsonUtils.toJson(selectedSongEntities));
                break;
            case R.id.play_delete_tv://删除
                selectedSongs.clear();
                selectedSongs.addAll(adapter.getCheckedSongs());
                if (selectedSongs == null || selectedSongs.size() == 0) {
                    ToastUtil.showToast(R.string.no_song);
                    return;
                }
                // Final because the confirm click listener reads it later. No request goes out
                // until the user confirms in the DeletePopWindow, and the progress dialog is shown
                // right after the request is queued.
                final StringBuffer buffer = new StringBuffer();
                selectedSongEntities = new ArrayList<SpeakerGroup>();
                for (SongInfo tempSong : selectedSongs) {
                    buffer.append(tempSong.resId + "|");
                    selectedSongEntities.add(new SpeakerGroup(tempSong.resId, tempSong.songName, tempSong.singerPics, tempSong.singerName));
                }
                deleteDialog = new DeletePopWindow(this, getString(R.string.delete_song), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteSongs(buffer.toString().substring(0,
                                buffer.length() - 1));
                        showDialogWithMessage(1, getString(R.string.deleting));
                    }
                });
                deleteDialog.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The server's message is toasted from onResult. The screen closes only when the response
     * reports success; after an error or a failed reply it stays open, so the user can tap save
     * again.
     */
    private void saveSonglist(String songlistDetail) {
        requestManager.saveSonglistSongs(VboxApiClient.modeTwoF, songlistEntity.no, songlistDetail, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

            @Override
            public void onResult(ResponseWrapper<TypeTokenHolder> entity) {
                ToastUtil.showToast(entity.respBase.message);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                if (response.isSuccess()) {
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    /**
     * Every callback dismisses both the confirm popup and the progress dialog, so no dialog is
     * left open whichever way the request ends.
     */
    private void deleteSongs(final String songlistDetail) {
        requestManager.requestUserPlaylistResOper(VboxApiClient.modeTwoB, songlistEntity.no, songlistDetail, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                deleteDialog.dismiss();
                dismissDialog();
                // On success an analytics event is logged, the deleted songs are removed from
                // songList, and the adapter is refreshed with the list and its selection cleared.
                // If no songs remain, the screen closes.
                if (response.isSuccess()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("remark", JsonUtils.toJson(selectedSongEntities));
                    params.put("songlistID", songlistEntity.no);
                    params.put("songlistname", songlistEntity.name);
                    params.put("type", "3");

                    // The user id is set right before the event, so the songlist_edit event is
                    // recorded against the current request identity.
                    FlowerCollector.setUserID(SelfBuiltlaylistDetailControlActivity.this, VboxPrefs.getInstance().buildRequestJson(SelfBuiltlaylistDetailControlActivity.this));
                    FlowerCollector.onEvent(SelfBuiltlaylistDetailControlActivity.this, "songlist_edit", params);
                    songList.removeAll(selectedSongs);
                    adapter.setSongs(songList);
                    adapter.clearSelection();
                    if (songList.size() <= 0) {
                        SelfBuiltlaylistDetailControlActivity.this.finish();
                    }
                    ToastUtil.showToast(R.string.delete_success);
                } else {
                    ToastUtil.showToast(R.string.delete_failed);
                }
            }

            @Override
            public void onResult(ResponseWrapper<TypeTokenHolder> entity) {
                deleteDialog.dismiss();
                dismissDialog();
                ToastUtil.showToast(entity.respBase.message);
            }

            @Override
            public void onError(VolleyError error) {
                deleteDialog.dismiss();
                dismissDialog();
                ToastUtil.showToast(getString(R.string.request_net_error));
            }
        });
    }

    /**
     * Once the popup reports the songs were added, the checks are cleared, so the next action
     * starts from an empty selection.
     */
    AddToPlaylistPopup.OnAddedListener selectionListener = new AddToPlaylistPopup.OnAddedListener() {
        @Override
        public void onAddedToPlaylist() {
            if (adapter != null)
                adapter.clearSelection();
        }
    };

    @Override
    public void onSelectionChanged(int count, int chooseMode) {
        if (count == 0) {
            selectAllText.setText(getString(R.string.select_all));
            disableChooseButtons();
            disableDeleteButton();
        } else {
            enableDeleteButton();
            if (chooseMode == 0) {
                enableChooseButtons();
            } else {
                disableChooseButtons();
            }
            if (count == songList.size()) {
                selectAllText.setText(getString(R.string.select_none));
            } else {
                selectAllText.setText(getString(R.string.select_all));
            }
        }
    }

    /**
     * Play and add always share one enabled state. Delete is handled separately because it depends
     * only on whether anything is checked, not on chooseMode.
     */
    private void enableChooseButtons() {
        chooseText.setTextColor(enabledColor);
        addText.setTextColor(enabledColor);
        chooseText.setEnabled(true);
        addText.setEnabled(true);
    }

    private void disableChooseButtons() {
        chooseText.setTextColor(grayColor);
        addText.setTextColor(grayColor);
        chooseText.setEnabled(false);
        addText.setEnabled(false);
    }

    private void enableDeleteButton() {
        deleteText.setTextColor(enabledColor);
        deleteText.setEnabled(true);
    }

    private void disableDeleteButton() {
        deleteText.setTextColor(grayColor);
        deleteText.setEnabled(false);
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
