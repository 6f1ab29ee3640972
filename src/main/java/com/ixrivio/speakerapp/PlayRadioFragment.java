/*
 * Drives a two-page radio player screen that holds a list page and a cover page in a view pager.
 * onPlayerStatus sets the like, mode and menu buttons from the player state and then refreshes
 * text, progress, play state and the list. The like button works as a subscribe control keyed by
 * coverUrl: taps flip it at once, and one request follows after the double-tap timeout. Both
 * subscribe replies and state lookups are ignored if coverUrl changed while the request was out.
 */
package com.ixrivio.speakerapp;

import android.support.v4.app.Fragment;
import android.view.ViewConfiguration;

import com.android.volley.VolleyError;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.PlayerState;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.CollectedInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.utils.string.StringUtils;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayRadioFragment extends AbsPlayFragment {

    private PlaySongImageFragment imageFragment;
    private PlaySongListFragment listFragment;
    /**
     * The constructor's order fixes the pager positions: 0 is the list and 1 the cover.
     */
    private List<Fragment> pageFragments;
    private int currentPlayType;

    public PlayRadioFragment(PlaySongImageFragment imageFragment,
                             PlaySongListFragment listFragment) {
        this.imageFragment = imageFragment;
        this.listFragment = listFragment;

        pageFragments = new ArrayList<>(2);
        pageFragments.add(listFragment);
        pageFragments.add(imageFragment);

        this.imageFragment.setListener(songUrlListener);
        setPlayingListener(listFragment);
    }


    @Override
    public void onPlayerStatus(PlayerState state) {
        // Updates are dropped until both page views exist, because the steps below use them.
        if (!imageFragment.isViewReady() || !listFragment.isViewCreated()) {
            return;
        }

        SongEntity song = state.getSongEntity();
        currentPlayType = state.getSongListType();
        // like logic
        if (song != null && StringUtils.isNotEmpty(song.supportCollection)) {
            if (StringUtils.equals(song.supportCollection, "support")) {
                showLikeButton();
            } else {
                hideLikeButton();
            }
        } else {
            if (song != null) {
                String ownerId = song.ownerSongListId;
                if ((currentPlayType == 1
                        || currentPlayType == 3
                        || currentPlayType == 4
                        || currentPlayType == 5
                        || currentPlayType == 14
                        || currentPlayType == 6
                        || currentPlayType == 11
                        || currentPlayType == 12) && (1 == song.restype || (2 == song.restype && StringUtils.isNotEmpty(ownerId) && !"current_list".equals(ownerId)) || 3 == song.restype || 4 == song.restype)) {
                    showLikeButton();
                } else {
                    hideLikeButton();
                }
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
            hideModeButton();
        } else {
            showModeButton();
            // Mode state is refreshed only while the mode button is visible.
            onModeUpdated(state);
        }
        // menu logic
        if (song != null) {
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
        updateSongInfo(song);
        updateProgress(state);
        onSongSelected(song);
        updateTitle(state);
        updateSinger(song);
        onPlayStateUpdated(state);
        updateSongList(song);
    }

    @Override
    protected void initPlayers() {
        // Starts on the cover page.
        viewPager.setCurrentItem(1);

        // Hides the third indicator because there are only two pages, and also hides the mode,
        // menu and share controls.
        hideThirdIndex();
        hideModeAndMenu();
        hideShareButton();
    }

    @Override
    protected void onLikeClicked() {

        // A toggle needs a cover URL, because that URL is the key sent with the subscribe request.
        if (StringUtils.isNotBlank(coverUrl)) {
            uiHandler.removeCallbacks(likeToggleTask);

            int resId = 0;

            if (liked) {
                liked = false;
                resId = R.drawable.player_unsubscribe_click;
            } else {
                liked = true;
                resId = R.drawable.player_subscribe_click;
            }

            likeButton.setImageResource(resId);

            // Each tap restarts the double-tap-timeout timer, so only the final state of quick
            // taps is sent.
            uiHandler.postDelayed(likeToggleTask, ViewConfiguration.getDoubleTapTimeout());
        }
    }

    private Runnable likeToggleTask = new Runnable() {
        @Override
        public void run() {

            if (liked) {
                sendSubscribeRequest("1");
            } else {
                sendSubscribeRequest("2");
            }

        }
    };

    private void sendSubscribeRequest(final String optype) {
        // Snapshot of the key being sent, compared with coverUrl when the reply arrives.
        final String snapshot = coverUrl;
        httpClient.requestCollect(optype, coverUrl, VboxApiClient.modeTwoC
                , "", new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                if (coverUrl.equalsIgnoreCase(snapshot)) {
                    if (response != null && response.isSuccess()) {
                        if (optype.equalsIgnoreCase("1")) {
                            liked = true;
                            likeButton.setImageResource(R.drawable.player_subscribe_click);
                        } else {
                            liked = false;
                            likeButton.setImageResource(R.drawable.player_unsubscribe_click);
                        }

                        HashMap<String, String> bizMap = new HashMap();
                        bizMap.put("resourceName", songName);
                        bizMap.put("resourceNo", songId);
                        // Reported with resource type "4", while songName and songId fill the name
                        // and number fields.
                        bizMap.put("resourceType", "4");
                        bizMap.put("optype", optype);
                        StatsReporter.getInstance().reportCollection(bizMap, getActivity());
                    } else {
                        // A rejected request leaves liked and the icon in the tapped state and
                        // only shows a toast.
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
        return pageFragments;
    }

    @Override
    protected void onPageChanged(int newPosition) {
        // Only positions 0 and 1 exist. Any other value changes nothing.
        switch (newPosition) {
            case 0:
                selectedPage = 0;
                listFragment.refreshPlaylist();
                selectFirstIndex();
                break;
            case 1:
                selectedPage = 1;
                selectSecondIndex();
                break;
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
        // Looks up the subscribe state for the current coverUrl. Replies that arrive after
        // coverUrl has changed are dropped.
        final String snapshot = coverUrl;
        httpClient.requestCollectState(coverUrl, "", "2"
                , new VboxApiClient.ResponseCallback<CollectedInfo>() {
            @Override
            public void onSuccess(ResponseWrapper<CollectedInfo> response) {
                if (response != null && response.isSuccess()
                        && coverUrl.equalsIgnoreCase(snapshot)) {

                    if (response.respParam.isCollected.equalsIgnoreCase("1")) {
                        liked = true;
                    } else {
                        liked = false;
                    }
                    uiHandler.sendMessage(uiHandler.obtainMessage(150521, liked));
                }
            }

            @Override
            public void onResult(ResponseWrapper<CollectedInfo> response) {
                // This path clears the subscription and posts the same message that a successful
                // reply posts.
                liked = false;
                uiHandler.sendMessage(uiHandler.obtainMessage(150521, liked));
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void onSongSelected(SongEntity song) {

    }

}
