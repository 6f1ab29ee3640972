/*
 * Drives a three-page music player screen that holds a song list, a cover page and a lyric page in
 * a view pager. Each player state passed to onPlayerStatus decides which like, mode, menu and
 * share buttons show, then refreshes text, progress, lyrics, play state and the list. A command
 * listener is registered in the constructor and removed in onDestroy. It applies song detail
 * results, the cover and the lyric rows, only when they match the song now showing. Like taps flip
 * the icon at once and send one request after the double-tap timeout, and any reply is dropped if
 * the song changed while the request was out.
 */
package com.ixrivio.speakerapp;

import android.support.v4.app.Fragment;
import android.view.ViewConfiguration;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlayerState;
import com.iflytek.vbox.embedded.cloudcmd.SongDetailInfo;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.CollectedInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.lg.lrcview_master.LrcLoader;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayMusicFragment extends AbsPlayFragment{

    PlaySongImageFragment imageFragment;
    PlaySongListFragment listFragment;
    PlaySongLyricFragment lyricFragment;
    /**
     * Song list type from the latest player state, read by the button rules in onPlayerStatus.
     */
    private int currentPlayType;
    /**
     * The order set in the constructor fixes the pager positions: 0 is the list, 1 the cover and 2
     * the lyrics. initPlayers, onSongListClicked and onPageChanged depend on these positions.
     */
    private List<Fragment> pageFragments;

    public PlayMusicFragment(PlaySongImageFragment playSongImageFragment,
                             PlaySongLyricFragment playSongLyricFragment,
                             PlaySongListFragment playSongListFragment) {
        this.imageFragment = playSongImageFragment;
        this.lyricFragment = playSongLyricFragment;
        this.listFragment = playSongListFragment;

        this.imageFragment.setForeground(true);
        pageFragments = new ArrayList<>(3);
        pageFragments.add(listFragment);
        pageFragments.add(imageFragment);
        pageFragments.add(lyricFragment);

        // Wires the pages together: the cover page reports cover URLs to songUrlListener, lyric
        // events go to the cover page's lyric view, and the list page gets playing callbacks.
        this.imageFragment.setListener(songUrlListener);
        this.lyricFragment.setLyricListener(imageFragment);
        setPlayingListener(listFragment);

        // Stays registered until onDestroy, so detail results can arrive at any point in the
        // fragment's life.
        CloudCommandManager.getInstance().addCommandListener(songChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CloudCommandManager.getInstance().removeCommandListener(songChangeListener);
    }

    @Override
    protected void initPlayers() {

        // Opens on the cover page, which is position 1 in pageFragments.
        viewPager.setCurrentItem(1);
        likeButton.setImageResource(getUnlikeIconRes());
    }

    @Override
    public void onPlayerStatus(PlayerState state) {
        // Status pushes that arrive before both the cover and list views exist are dropped,
        // because the steps below touch their views.
        if (!imageFragment.isViewReady() || !listFragment.isViewCreated()) {
            return;
        }

        SongEntity song = state.getSongEntity();
        currentPlayType = state.getSongListType();
        // like logic
        if (song != null) {
            String ownerId = song.ownerSongListId;
            // The like button shows only when the list type is one of those listed and the restype
            // is 1, 3 or 4, or the restype is 2 and the song belongs to a named list other than
            // current_list. Example: list type 6, restype 2 and an empty owner id hides it.
            if ((currentPlayType == 1
                    || currentPlayType == 3
                    || currentPlayType == 4
                    || currentPlayType == 5
                    || currentPlayType == 14
                    || currentPlayType == 6
                    || currentPlayType == 11
                    || currentPlayType == 12) &&
                    (1 == song.restype ||
                            (2 == song.restype
                                    && StringUtils.isNotEmpty(ownerId)
                                    && !"current_list".equals(ownerId))
                            || 3 == song.restype
                            || 4 == song.restype)) {
                showLikeButton();
            } else {
                hideLikeButton();
            }
        }

        // mode logic
        if (currentPlayType == 2
                || currentPlayType == 5
                || currentPlayType == 14
                || currentPlayType == 3
                || currentPlayType == 4
                || currentPlayType == 7
                || currentPlayType == 8) {
            // The mode button is hidden for list types 2, 3, 4, 5, 7, 8 and 14 and shown for any
            // other value. This check runs even when song is null.
            hideModeButton();
        } else {
            showModeButton();
        }
        // menu logic
        if (song != null) {
            // The menu needs a list type of 1, 6, 11 or 12 and also restype 1. When song is null,
            // the like, menu and share buttons keep whatever state they had before.
            if ((currentPlayType == 1
                    || currentPlayType == 6
                    || currentPlayType == 11
                    || currentPlayType == 12)
                    && 1 == song.restype) {
                showMenuButton();
            } else {
                hideMenuButton();
            }
        }
        // show or hide share button
        if (song != null) {
            if (1 == song.restype) {
                showShareButton();
            } else {
                hideShareButton();
            }
        }
        // These refresh steps run even when song is null, so each step receives a possibly null
        // song.
        updateSongInfo(song);
        updateProgress(state);
        onModeUpdated(state);
        onSongSelected(song);
        onSongLoaded(song);
        updateTitle(state);
        updateSinger(song);
        onPlayStateUpdated(state);
        updateSongList(song);

        // A detail fetch is considered only when the stored VIP flag is "1", the restype is 1 and
        // isPlayAllowed returns false. A null song here lands in the catch and is only logged.
        try {
            if (StringUtils.equals("1", VboxPrefs.getInstance().getQqVip())
                    && 1 == song.restype
                    && !isPlayAllowed()) {
                LogUtil.debug("xiaowei", "mSongIdFragment = " + lastSongId + " , songEntity.songId = " + song.songId);
                // lastSongId changes only when a matching detail result arrives, so repeated
                // status pushes for the same song don't repeat the request once it has been
                // answered.
                if (!StringUtils.equals(lastSongId, song.songId)) {
                    CloudCommandManager.getInstance().requestSongDetailInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isPlayAllowed() {//默认是可以播放的
        boolean b = true;

        try {
            String vboxVersion = com.iflytek.vbox.android.util.StringUtils.stripNonDigits(VboxPrefs.getInstance().getVboxVersion());

            if (DeviceSkinManager.getInstance().isDeviceModelM()
                    || DeviceSkinManager.getInstance().isDeviceModelL()
                    || DeviceSkinManager.getInstance().isDeviceModelN()
                    ) {

                if (Integer.parseInt(vboxVersion) >= 320000) {
                    b = false;
                }
            } else if (DeviceSkinManager.getInstance().isDeviceModelC()
                    || DeviceSkinManager.getInstance().isDeviceModelI()) {

                if (Integer.parseInt(vboxVersion) >= 325000) {
                    b = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Id of the last song whose detail result was applied. It starts empty, so the first eligible
     * song with a non-empty id triggers a request.
     */
    private String lastSongId = "";
    CommandListener songChangeListener = new NoOpCommandListener() {
        @Override
        public void onActionResult(SongDetailInfo entity) {
            super.onActionResult(entity);

            try {
                LogUtil.debug("xiaowei", "mCurrSongId = " + songId + " , mSongId = " + entity.songId);
                // Results for any song other than the one now showing are ignored, since an answer
                // can come back after a track change.
                if (StringUtils.equals(songId, entity.songId)) {
                    lastSongId = entity.songId;

                    setCoverUrl(entity.songPic);

                    // The lyric text in the detail result is parsed into rows and passed to the
                    // lyric page.
                    findViews().showLyricRows(LrcLoader.getInstance().parseLrc(entity.lyric));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    };

    private void onSongLoaded(SongEntity song) {
        findViews().onSongChanged(song);
    }

    @Override
    protected void onSongSelected(SongEntity song) {

    }

    @Override
    protected void onLikeClicked() {

        // Taps do nothing while no song id is known.
        if (StringUtils.isNotBlank(songId)) {
            // Each tap flips liked and the icon at once and restarts a timer of one double-tap
            // timeout, so only the state left after the last tap in a quick series is sent.
            // Example: two quick taps end where they began, and one request carrying the starting
            // state goes out.
            uiHandler.removeCallbacks(likeToggleTask);

            int resId = 0;

            if (liked) {
                liked = false;
                resId = R.drawable.player_unlike_click;
            } else {
                liked = true;
                resId = R.drawable.player_like_click;
            }

            likeButton.setImageResource(resId);

            uiHandler.postDelayed(likeToggleTask, ViewConfiguration.getDoubleTapTimeout());
        }

    }

    /**
     * Sends "1" when the final state is liked and "2" when it is not.
     */
    private Runnable likeToggleTask = new Runnable() {
        @Override
        public void run() {

            if (liked) {
                sendLikeRequest("1");
            } else {
                sendLikeRequest("2");
            }

        }
    };

    private void sendLikeRequest(final String likeType) {
        // Captured so the reply can be checked against the song that is showing when it arrives.
        final String requestSongId = songId;
        httpClient.requestUserPlaylistResOper(likeType, "like", requestSongId, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                // Replies for an earlier song are dropped so they can't change the current song's
                // icon.
                if (songId.equalsIgnoreCase(requestSongId)) {
                    if (response != null
                            && response.isSuccess()) {
                        if (likeType.equalsIgnoreCase("1")) {
                            liked = true;
                            likeButton.setImageResource(R.drawable.player_like_click);
                        } else {
                            liked = false;
                            likeButton.setImageResource(R.drawable.player_unlike_click);
                        }
                        // Only confirmed changes are reported, with resource type "2" and the
                        // request type as optype.
                        HashMap<String, String> bizMap = new HashMap();
                        bizMap.put("resourceName", songName);
                        bizMap.put("resourceNo", songId);
                        bizMap.put("resourceType", "2");
                        bizMap.put("optype", likeType);
                        StatsReporter.getInstance().reportCollection(bizMap, getActivity());
                    } else {
                        // When the server rejects the change, liked and the icon go back to the
                        // state from before the request.
                        if (likeType.equalsIgnoreCase("1")) {
                            liked = false;
                            likeButton.setImageResource(R.drawable.player_unlike_click);
                        } else {
                            liked = true;
                            likeButton.setImageResource(R.drawable.player_like_click);
                        }
                        ToastUtil.showToast(getString(R.string.add_tolike_failed));
                    }
                }
            }

            @Override
            public void onResult(ResponseWrapper<TypeTokenHolder> response) {
                ToastUtil.showToast(response.respBase.message);
            }

            @Override
            public void onError(VolleyError error) {
                // isAdded guards getString, which needs the fragment to be attached to an
                // activity.
                if (isAdded()) {
                    ToastUtil.showToast(getString(R.string.net_error));
                }
            }
        });
    }

    @Override
    protected void onSongListClicked() {
        // Position 0 is the song list page.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected List<Fragment> createPageFragments() {
        return pageFragments;
    }

    @Override
    protected void onPageChanged(int newPosition) {

        switch (newPosition) {
            case 0:
                // The playlist is refreshed each time the list page comes into view.
                listFragment.refreshPlaylist();
                selectedPage = 0;
                selectFirstIndex();
                break;
            case 1:
                selectedPage = 1;
                selectSecondIndex();
                break;
            case 2:
                selectedPage = 2;
                selectThirdIndex();
                break;
        }

    }

    @Override
    protected int getUnlikeIconRes() {
        return R.drawable.player_unlike_click;
    }

    @Override
    protected PlaySongImageFragment getCoverFragment() {
        return imageFragment;
    }

    @Override
    protected PlaySongListFragment getSongListFragment() {
        return listFragment;
    }

    protected PlaySongLyricFragment findViews() {
        return lyricFragment;
    }

    @Override
    public void onSongReset() {
        // Asks the server whether the current song is liked. The snapshot again drops replies that
        // return after a song change.
        final String requestSongId = songId;
        httpClient.requestCollectState(songId, "like", "1", new VboxApiClient.ResponseCallback<CollectedInfo>() {
            @Override
            public void onSuccess(ResponseWrapper<CollectedInfo> response) {
                if (response != null
                        && response.isSuccess()
                        && songId.equalsIgnoreCase(requestSongId)) {
                    if (response.respParam.isCollected.equalsIgnoreCase("1")) {
                        liked = true;
                    } else {
                        liked = false;
                    }
                    // The result is not applied to the button here; it is posted to uiHandler with
                    // liked as the message object.
                    uiHandler.sendMessage(uiHandler.obtainMessage(150520, liked));
                }
            }

            @Override
            public void onResult(ResponseWrapper<CollectedInfo> response) {
                // This path clears liked and posts the same message that a successful reply posts.
                liked = false;
                uiHandler.sendMessage(uiHandler.obtainMessage(150520, liked));
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void onSeekRequested(int position, boolean fromUser, boolean forward) {
        // Passes the seek position and direction on to the lyric page.
        lyricFragment.updateProgress(position, fromUser, forward);
    }

    @Override
    protected void togglePlayPause() {
        // Taps are refused with a message while the device is disconnected or isPlayingMode is
        // set.
        if (!CloudCommandManager.getInstance().isConnected()) {
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
            return;
        } else if (CloudCommandManager.getInstance().isPlayingMode) {
            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
            return;
        }
        // With playUpdatable false, onPlayStateUpdated ignores incoming state. resetPlayRunnable
        // is scheduled 3000 ms later, and any earlier one is removed first, so repeated taps
        // restart the delay.
        playUpdatable = false;
        uiHandler.removeCallbacks(resetPlayRunnable);
        uiHandler.postDelayed(resetPlayRunnable, 3000);
        // The button, the cover spin and the progress updates switch at once, before the device
        // confirms the command.
        if (playing) {
            setPlaying(false);
            CloudCommandManager.getInstance().pauseCommand();

            uiHandler.removeCallbacks(progressRunnable);

            playPauseButton.setImageResource(R.drawable.player_play_normal);

            imageFragment.stopRotation();
        } else {
            setPlaying(true);
            CloudCommandManager.getInstance().playCommand();

            startProgressUpdates();

            playPauseButton.setImageResource(R.drawable.player_pause_normal);

            imageFragment.startRotation();
        }

    }

    @Override
    protected void onPlayStateUpdated(PlayerState state) {
        // Skipped while playUpdatable is false, so a state push that arrives just after a tap
        // can't undo the button change the tap made.
        if (playUpdatable) {
            // play state 3 means playing
            if (state.getPlayState() == 3) {
                startProgressUpdates();
                setPlaying(true);
                playPauseButton.setImageResource(R.drawable.player_pause_click);
                imageFragment.startRotation();
            } else {
                // When not playing, progress updates stop and the time view and seek bar stay at
                // currentTime.
                currentTimeView.setText(com.iflytek.vbox.android.util.StringUtils.formatDuration((int) currentTime));
                seekBar.setProgress((int) currentTime);
                uiHandler.removeCallbacks(progressRunnable);
                setPlaying(false);
                playPauseButton.setImageResource(R.drawable.player_play_click);
                imageFragment.stopRotation();
            }
        }
    }

    public void setCoverUrl(String url) {
        imageFragment.setCoverUrl(url);
    }

}
