/*
 * Runs the broadcast player page. It has two pages, the song list at 0 and the cover at 1, and
 * opens on the cover. onPlayerStatus sets the visibility of the like, mode and menu buttons from
 * the play mode and the song's restype, then pushes song info, title, play state and list. The
 * like button toggles its state and icon at once, then posts subscribeTask to send a collect or
 * uncollect request. onSongReset queries the collection state and posts the result through
 * uiHandler. Both requests capture songId first and apply their result only if the same song is
 * still current.
 */
package com.ixrivio.speakerapp;

import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.PlayerState;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.CollectedInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayBroadcastFragment extends AbsPlayFragment {
    private PlaySongImageFragment imageFragment;
    private PlaySongListFragment listFragment;
    /**
     * Page order is fixed: list at 0, cover at 1. onPageChanged, onSongListClicked and initPlayers
     * rely on these indices.
     */
    private List<Fragment> pages;
    /**
     * Holds the play mode from the last status, not the song's restype.
     */
    private int resourceType;

    public PlayBroadcastFragment(PlaySongImageFragment imageFragment,
                                 PlaySongListFragment listFragment) {
        this.imageFragment = imageFragment;
        this.listFragment = listFragment;

        pages = new ArrayList<Fragment>(2);
        pages.add(this.listFragment);
        pages.add(this.imageFragment);

        this.imageFragment.setListener(songUrlListener);

        // Registers the list page as the playing listener.
        setPlayingListener(this.listFragment);
    }

    @Override
    public void onPlayerStatus(PlayerState playerStatus) {
        // Both pages need their views; otherwise the whole status is skipped until the next
        // update.
        if (!imageFragment.isViewReady() || !listFragment.isViewCreated()) {
            return;
        }

        SongEntity song = playerStatus.getSongEntity();
        resourceType = playerStatus.getPlayMode();

        if (song != null) {
            String songListId = song.ownerSongListId;
            // Shows like only for play modes 1, 3, 4, 5, 6, 11, 12 or 14, together with restype 1,
            // 3 or 4. Restype 2 also qualifies when its owner list id is non-empty and not
            // "current_list". For example, mode 1 with restype 2 and list id "current_list" hides
            // it. With no song, the button keeps its state.
            if ((resourceType == 1 || resourceType == 3 || resourceType == 4
                    || resourceType == 5 || resourceType == 14 || resourceType == 6
                    || resourceType == 11 || resourceType == 12)
                    && (1 == song.restype
                    || (2 == song.restype && StringUtils.isNotEmpty(songListId) &&
                    !"current_list".equals(songListId))
                    || 3 == song.restype
                    || 4 == song.restype)) {
                showLikeButton();
            } else {
                hideLikeButton();
            }
        }

        // Hides the mode button for modes 2, 3, 4, 5, 7, 8 and 14. For other modes it shows the
        // button and updates it from the status.
        if (resourceType == 2 || resourceType == 5
                || resourceType == 14 || resourceType == 3
                || resourceType == 4 || resourceType == 7 || resourceType == 8) {
            hideModeButton();
        } else {
            showModeButton();
            onModeUpdated(playerStatus);
        }

        if (song != null) {
            // Shows the menu only for restype 1 in modes 1, 6, 11 or 12.
            if ((resourceType == 1 || resourceType == 6
                    || resourceType == 11 || resourceType == 12)
                    && 1 == song.restype) {
                showMenuButton();
            } else {
                hideMenuButton();
            }
        }

        // These steps run even when the song is null.
        updateSongInfo(song);
        onSongSelected(song);
        updateTitle(playerStatus);
        onPlayStateUpdated(playerStatus);
        updateSongList(song);
    }

    @Override
    protected void initPlayers() {
        // Opens on the cover page and hides the third page indicator, mode, menu, progress and
        // share controls, none of which this player starts with.
        viewPager.setCurrentItem(1);
        hideThirdIndex();
        hideModeAndMenu();
        hideProgress();
        hideShareButton();
    }

    @Override
    protected void onLikeClicked() {
        // Does nothing without a song id. It flips liked and the icon at once, and removes any
        // subscribeTask still queued so at most one is pending when it posts.
        if (StringUtils.isNotBlank(this.songId)) {
            uiHandler.removeCallbacks(subscribeTask);
            if (this.liked) {
                this.liked = false;
                likeButton.setImageResource(R.drawable.player_unsubscribe_click);
            } else {
                this.liked = true;
                likeButton.setImageResource(R.drawable.player_subscribe_click);
            }
            uiHandler.post(subscribeTask);
        }
    }

    /**
     * Sends "1" to collect when liked is set and "2" to remove otherwise, reading liked at the
     * time it runs.
     */
    Runnable subscribeTask = new Runnable() {
        @Override
        public void run() {
            if (liked) {
                requestSubscribe("1");
            } else {
                requestSubscribe("2");
            }
        }
    };

    private void requestSubscribe(final String type) {
        // Captures the song id so a reply for an earlier song is ignored. On success, the type
        // sent sets liked and the icon, and a collection stat is reported with resourceType "5".
        final String requestSongId = this.songId;
        httpClient.requestCollect(type, songId, VboxApiClient.modeThreeB,
                songName, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
                    @Override
                    public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                        if (songId.equalsIgnoreCase(requestSongId)) {
                            if (response != null && response.isSuccess()) {
                                if (type.equalsIgnoreCase("1")) {
                                    liked = true;
                                    likeButton.setImageResource(R.drawable.player_subscribe_click);
                                } else {
                                    liked = false;
                                    likeButton.setImageResource(R.drawable.player_unsubscribe_click);
                                }
                                HashMap<String, String> statsParams = new HashMap<>();
                                statsParams.put("resourceName", songName);
                                statsParams.put("resourceNo", songId);
                                statsParams.put("resourceType", "5");
                                statsParams.put("optype", type);
                                StatsReporter.getInstance().reportCollection(statsParams, getActivity());
                            } else {
                                ToastUtil.showToast(getString(R.string.add_tolike_failed));
                            }
                        }
                    }

                    @Override
                    public void onResult(ResponseWrapper<TypeTokenHolder> response) {
                        ToastUtil.showToast(response.respBase.message);
                    }

                    @Override
                    public void onError(VolleyError e) {
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                });
    }

    @Override
    protected void onSongListClicked() {
        viewPager.setCurrentItem(0);
    }

    @Override
    protected List<Fragment> createPageFragments() {
        return pages;
    }

    @Override
    protected void onPageChanged(int page) {
        // Showing the list refreshes the playlist each time. selectedPage is kept in step with the
        // page because PlayActivity reads it when switching players.
        switch (page) {
            case 0:
                listFragment.refreshPlaylist();
                selectedPage = 0;
                selectFirstIndex();
                break;
            case 1:
                selectedPage = 1;
                selectSecondIndex();
                break;
            default:
        }
    }

    @Override
    protected PlaySongImageFragment getCoverFragment() {
        return imageFragment;
    }

    @Override
    protected PlaySongListFragment getSongListFragment() {
        return listFragment;
    }

    @Override
    public void onSongReset() {
        // Asks for the collection state of the current song with type "4". A "1" reply means
        // liked, and the result is posted to uiHandler as code 150521, but only if the song has
        // not changed. A non-success reply clears liked, and errors change nothing.
        final String songIdSnapshot = songId;
        httpClient.requestCollectState(songId, "", "4",
                new VboxApiClient.ResponseCallback<CollectedInfo>() {
                    @Override
                    public void onSuccess(ResponseWrapper<CollectedInfo> response) {
                        if (response != null && response.isSuccess()) {
                            if (PlayBroadcastFragment.this.songId.equalsIgnoreCase(songIdSnapshot)) {
                                if (response.respParam.isCollected
                                        .equalsIgnoreCase("1")) {
                                    liked = true;
                                } else {
                                    liked = false;
                                }
                                uiHandler.sendMessage(uiHandler.obtainMessage(150521, liked));
                            }
                        }
                    }

                    @Override
                    public void onResult(ResponseWrapper<CollectedInfo> response) {
                        liked = false;
                        uiHandler.sendMessage(uiHandler.obtainMessage(150521, liked));
                    }

                    @Override
                    public void onError(VolleyError e) {
                    }
                });
    }

    @Override
    protected void onSongSelected(SongEntity song) {
    }
}
