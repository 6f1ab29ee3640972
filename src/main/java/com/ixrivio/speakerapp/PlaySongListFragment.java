/*
 * Shows the device's current playlist and keeps the playing song highlighted. Playlist data
 * arrives through playerListener, which is registered with the shared CloudCommandManager in
 * onCreateView and removed in onDestroy. Each response replaces the contents of songList in place,
 * so the adapter built over that same list object picks up the new items after
 * notifyDataSetChanged. updateCurrentSong and refreshPlaylist only ask the manager for a playlist,
 * and the list redraws when the response comes back. A tap on a row runs a chain of network and
 * device-state checks before asking the manager to play that song paired with playerInfo.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlaylistResponse;
import com.iflytek.vbox.embedded.cloudcmd.SongItem;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;
import com.iflytek.vbox.embedded.player.model.SongListSongPair;
import com.ixrivio.adapter.PlayListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表界面
 */
public class PlaySongListFragment extends Fragment implements
        AdapterView.OnItemClickListener, AbsPlayFragment.PlayingListener {
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 显示歌单列表
     */
    private ListView playlistView;
    /**
     * 歌单列表适配器
     */
    private PlayListAdapter songAdapter;
    /**
     * 当前播放歌曲id
     */
    private String currentSongId = "";
    /**
     * 是否初始化了界面
     */
    private boolean viewCreated = false;
    /**
     * 播放歌曲实体
     */
    private SongListEntity playerInfo;
    /**
     * 歌曲列表
     */
    private List<SongItem> songList = new ArrayList<SongItem>();
    /**
     * Callback passed to CloudCommandManager; only onMessageRemoved is overridden here, and it
     * does all of this fragment's list updating.
     */
    CommandListener playerListener = new NoOpCommandListener() {
        @Override
        public void onMessageRemoved(PlaylistResponse playlist) {
            super.onMessageRemoved(playlist);
            if (null == playlist) {
                return;
            }
            // playerInfo is stored even when the item list is null, so a later tap pairs its song
            // with the most recent song-list entity.
            playerInfo = playlist.songListEntity;
            if (null != playlist.playlistItems){
                // Clearing and refilling keeps the list instance the adapter was built on;
                // assigning a new list would leave the adapter holding the old items.
                songList.clear();
                songList.addAll(playlist.playlistItems);
                // 遍历歌单列表，找到正在播放的歌曲位置
                int index = 0;
                // When no item matches currentSongId (for example while it is still the initial
                // empty string), index stays 0 and the list scrolls to the top. The match ignores
                // case, like the check in updateCurrentSong.
                int songListSize = songList.size();
                for (int i = 0; i < songListSize; i++) {
                    if (currentSongId.equalsIgnoreCase(songList.get(i).songId)) {
                        index = i;
                        break;
                    }
                }
                // The adapter gets the id before the redraw so the highlighted row matches the new
                // data.
                songAdapter.setPlayingSongId(currentSongId);
                songAdapter.notifyDataSetChanged();
                // Example: if the current song is the fourth item, index is 3 and row 3 is brought
                // to the top of the list.
                playlistView.setSelection(index);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_play_song_lilst, null);
        initPlaylistView();
        // Registered only after initPlaylistView, because the callback writes to songAdapter and
        // playlistView. viewCreated is set last, so isViewCreated turns true only once both exist.
        CloudCommandManager.getInstance().addCommandListener(playerListener);
        viewCreated = true;
        return rootView;
    }

    /**
     * 初始化歌单列表视图
     */
    private void initPlaylistView() {
        playlistView = (ListView) rootView
                .findViewById(R.id.show_playlist_listview);
        playlistView.setOnItemClickListener(this);
        // The adapter wraps the songList instance and the id as they are now; later id changes
        // reach it only through setPlayingSongId.
        songAdapter = new PlayListAdapter(getActivity(), songList,
                currentSongId);
        playlistView.setAdapter(songAdapter);
    }

    /**
     * 当前歌曲改变
     *
     * @param song 当前歌曲
     */
    public void updateCurrentSong(SongEntity song) {
        // Null songs, null ids and an id equal to the current one (ignoring case) are ignored, so
        // repeated notices for the same song send no extra playlist requests.
        if (null != song && null != song.songId
                && !song.songId.equalsIgnoreCase(currentSongId)) {
            currentSongId = song.songId;
            // No redraw happens here; the playlist response later reaches playerListener, which
            // highlights and scrolls to the new current song.
            CloudCommandManager.getInstance().requestPlayList();
        }
    }

    /**
     * Set to true at the end of onCreateView and never reset here, so it tells callers whether
     * songAdapter and playlistView exist yet.
     */
    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * 请求歌单数据
     */
    public void refreshPlaylist() {
        CloudCommandManager.getInstance().requestPlayList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The checks run in a fixed order (phone network, then device connection, then the
        // manager's mode flags), and only the first condition that fails shows a toast.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            // 网络未连接
            ToastUtil.showToast(getActivity()
                    .getString(R.string.phone_net_unlinked));
        } else if (CloudCommandManager.getInstance().isConnected()) {
            if(CloudCommandManager.getInstance().isPlayingMode){
                ToastUtil.showToast(getActivity().getString(R.string.vbox_offline_sleep));
            }else if(CloudCommandManager.getInstance().isWorkingState()){
                ToastUtil.showToast(getActivity().getString(
                        R.string.vbox_is_learning_forbiden));
            }else if(CloudCommandManager.getInstance().isStandbyState()){
                ToastUtil.showToast(getString(R.string.vbox_is_call));
            }else if(StringUtils.equals("1",VboxPrefs.getInstance().getQqVip()) &&
                    !DeviceSkinManager.getInstance().isAllowedRegion()){
                // When getQqVip returns "1" and isAllowedRegion is false, the song plays at once
                // without the isOffline check in the next branch.
                currentSongId = songList.get(position).songId;
                songAdapter.setPlayingSongId(currentSongId);
                songAdapter.notifyDataSetChanged();
                CloudCommandManager.getInstance().playSongPair(
                        new SongListSongPair(playerInfo, toPlayerModel(songList.get(position))));
            }else if(1 == Integer.valueOf(songList.get(position).isOffline)){
                ToastUtil.showIconToast(R.drawable.toast_out_of_stock, getString(R.string.out_of_stock), 1000);
            }else{
                // The highlight moves at once on the phone side instead of waiting for the next
                // playlist response.
                currentSongId = songList.get(position).songId;
                songAdapter.setPlayingSongId(currentSongId);
                songAdapter.notifyDataSetChanged();
                CloudCommandManager.getInstance().playSongPair(
                        new SongListSongPair(playerInfo, toPlayerModel(songList.get(position))));
            }
        } else {
            ToastUtil.showToast(getActivity().getString(R.string.vbox_offline_forbiden));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView so the manager stops calling into this
        // fragment.
        CloudCommandManager.getInstance().removeCommandListener(playerListener);
    }

    /**
     * 模型转换
     */
    private SongEntity toPlayerModel(SongItem song) {
        // Copies six fields into a new SongEntity for the play command; songListId goes to
        // ownerSongListId and resType goes to restype.
        SongEntity songEntity = new SongEntity();
        songEntity.singerName = song.singerName;
        songEntity.songName = song.songName;
        songEntity.songId = song.songId;
        songEntity.restype = song.resType;
        songEntity.ownerSongListId = song.songListId;
        songEntity.uri = song.uri;
        return songEntity;
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        // The playing state only starts or stops the adapter's animation; the list data is left as
        // it is.
        if (isPlaying) {
            songAdapter.startAnimation();
        } else {
            songAdapter.stopAnimation();
        }
    }
}
