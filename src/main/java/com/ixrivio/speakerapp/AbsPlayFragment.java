/*
 * Drives a player screen whose playback is controlled through the CloudCommandManager singleton:
 * taps become commands, while PlayerState and SongEntity values passed to the protected update
 * methods refresh the views. onCreateView wires everything in a fixed order before marking the
 * view ready. Subclasses supply the pager pages, the cover and song list fragments, and the like
 * and song list actions. A one-second ticker on uiHandler advances the shown position between
 * device updates. The flags progressUpdatable, modeUpdatable and playUpdatable each block the
 * matching incoming update for a short window after a local seek, mode change or play toggle, so
 * stale state cannot revert it.
 */
package com.ixrivio.speakerapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.BlurPostprocessor;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.android.util.ActivityAnim;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.AddToPlaylistPopup;
import com.iflytek.vbox.android.view.SharePopup;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.PlayerState;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.ixrivio.speakerapp.data.SpeakerGroup;
import com.ixrivio.speakerapp.data.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsPlayFragment extends Fragment implements View.OnClickListener {
    /**
     * Notified through setPlaying only when the playing flag actually changes, not on every state
     * update.
     */
    interface PlayingListener {
        void onPlayingChanged(boolean playing);
    }
    private String tag = "zbw";
    protected View rootView;
    protected View mainLayout;
    protected SimpleDraweeView coverView;
    protected ImageView backButton;
    protected TextView titleView;
    protected TextView singerView;
    protected ImageView shareButton;
    public FragmentListAdapter pagerAdapter;
    protected ViewPager viewPager;
    protected LinearLayout progressLayout;
    protected View firstIndexDot;
    protected View secondIndexDot;
    protected View thirdIndexDot;
    protected TextView currentTimeView;
    protected TextView totalTimeView;
    protected SeekBar seekBar;
    protected ImageView preButton;
    protected ImageView playPauseButton;
    protected ImageView nextButton;
    protected ImageView voiceButton;
    protected ImageView modeButton;
    protected ImageView likeButton;
    protected ImageView menuButton;
    protected ImageView songListButton;
    protected VboxApiClient httpClient;
    /**
     * Set by updateSongInfo and onSongLoaded. onSongLoaded compares it case-insensitively to
     * detect a new song, and a blank value makes share and add-to-menu do nothing.
     */
    protected String songId = "";
    protected String songName = "";
    protected String singerName = "";
    protected String album = "";
    protected String coverUrl = "";
    /**
     * Starts at 4. switchPlayMode and updateModeIcon only recognise 2, 4 and 5, and device updates
     * replace it through onModeUpdated.
     */
    protected int playMode = 4;
    protected boolean liked = false;
    protected SongEntity currentSong;
    /**
     * Position treated as seconds: the ticker adds 1 per 1000 ms and hands currentTime * 1000 to
     * onSeekRequested. It also drives the seek bar, whose max is (int) totalTime.
     */
    protected float currentTime;
    protected float totalTime;
    /**
     * While false, updateProgress keeps the local currentTime instead of taking the device's
     * progress.
     */
    protected boolean progressUpdatable = true;
    protected boolean modeUpdatable = true;
    protected boolean playUpdatable = true;
    protected boolean playing = false;
    private PlayingListener playingListener;
    public int selectedPage;
    protected boolean viewReady = false;

    public boolean isViewReady() {
        return viewReady;
    }

    public String getSongId() {
        return songId;
    }

    /**
     * Both message kinds expect msg.obj to be a Boolean; any other object makes the cast throw.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 150520:
                    onLikeMessage(msg);
                    break;
                case 150521:
                    onSubscribeMessage(msg);
                    break;
                default:
                    break;
            }
        }

        private void onLikeMessage(Message msg) {
            boolean liked = (boolean) msg.obj;
            int resId = liked ? R.drawable.player_like_click : R.drawable.player_unlike_click;
            likeButton.setImageResource(resId);
        }

        // Sets likeButton just as onLikeMessage does, so whichever message arrives last decides
        // its icon.
        private void onSubscribeMessage(Message msg) {
            boolean subscribed = (boolean) msg.obj;
            int resId = subscribed ? R.drawable.player_subscribe_click : R.drawable.player_unsubscribe_click;
            likeButton.setImageResource(resId);
        }
    };
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Device progress is blocked first, so an update arriving before the seek takes effect
            // cannot jump the bar back to the old position.
            progressUpdatable = false;
            currentTime = seekBar.getProgress();
            CloudCommandManager.getInstance().seekTo(seekBar.getProgress());
            // The seek bar max is (int) totalTime, so this only matches a drag to the very end.
            // For example, totalTime 240.6 gives max 240, and releasing at 240 re-enables device
            // progress after 100 ms instead of 3000 ms.
            if (seekBar.getProgress() == (int) totalTime) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressUpdatable = true;
                    }
                }, 100);
            } else {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressUpdatable = true;
                    }
                }, 3000);
            }
        }
    };
    Runnable resetModeRunnable = new Runnable() {
        @Override
        public void run() {
            modeUpdatable = true;
        }
    };
    Runnable resetPlayRunnable = new Runnable() {
        @Override
        public void run() {
            playUpdatable = true;
        }
    };
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances locally by one second and reports the position in milliseconds (61 becomes
            // 61000), with withVoice true and withUI false.
            currentTime++;
            onSeekRequested((int) (currentTime * 1000), true, false);
            // Re-posts itself before touching views, so the chain keeps running until
            // removeCallbacks stops it.
            uiHandler.postDelayed(progressRunnable, 1000);
            // With a known duration, the views freeze at the last value not above totalTime while
            // currentTime keeps counting. With totalTime 180, the bar stops at 180 while
            // currentTime goes on to 181, 182 and so on. With totalTime 0, the views follow
            // currentTime without limit.
            if (totalTime != 0) {
                if (currentTime <= totalTime) {
                    currentTimeView.setText(StringUtils.formatDuration((int) currentTime));
                    seekBar.setProgress((int) currentTime);
                }
            } else {
                currentTimeView.setText(StringUtils.formatDuration((int) currentTime));
                seekBar.setProgress((int) currentTime);
            }
        }
    };
    PlaySongImageFragment.SongUrlListener songUrlListener = new PlaySongImageFragment.SongUrlListener() {
        @Override
        public void onUrlReceived(String imgUrl) {
            // An empty URL falls back to the plain player background; otherwise the image is
            // loaded into coverView through a blurring postprocessor.
            if (com.iflytek.utils.string.StringUtils.isEmpty(imgUrl)) {
                coverView.setBackgroundResource(R.drawable.player_bg);
            } else {
                BlurPostprocessor blurPostprocessor = new BlurPostprocessor(getActivity(), 25);
                ImageLoader.display(coverView, imgUrl, blurPostprocessor);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_play, null);
        // findViews must run before bindListeners and every update method, which use its view
        // fields without null checks. viewReady is only set after initPlayers returns, so
        // isViewReady stays false during setup.
        findViews();
        bindListeners();
        setupViewPager();
        initPlayers();
        viewReady = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the ticker so it no longer re-posts itself or writes to views that are gone.
        uiHandler.removeCallbacks(progressRunnable);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Back, share, like and add-to-menu work in any state. Previous, play/pause, next, volume,
        // mode and song list are first checked by isPlayAllowed.
        switch (v.getId()) {
            case R.id.play_back:
                // Finishes the host activity and then applies ActivityAnim.enterFromTop to it as
                // the screen closes.
                getActivity().finish();
                ActivityAnim.enterFromTop(getActivity());
                break;
            case R.id.play_share:
                shareSong();
                break;
            case R.id.play_pre:
                if (isPlayAllowed())
                    CloudCommandManager.getInstance().prevCommand();
                break;
            case R.id.paly_playorpause:
                if (isPlayAllowed())
                    togglePlayPause();
                break;
            case R.id.play_next:
                if (isPlayAllowed())
                    CloudCommandManager.getInstance().nextCommand();
                break;
            case R.id.play_voice:
                if (isPlayAllowed())
                    openVoiceControl();
                break;
            case R.id.play_mode:
                if (isPlayAllowed())
                    switchPlayMode();
                break;
            case R.id.play_add_to_like:
                onLikeClicked();
                break;
            case R.id.play_add_to_menu:
                addToMenu();
                break;
            case R.id.play_songlist:
                if (isPlayAllowed())
                    onSongListClicked();
                break;
        }
    }

    /**
     * getString needs the fragment attached to an activity and throws IllegalStateException
     * otherwise, so a detached call yields an empty string instead.
     */
    private String getStringOrEmpty(int id) {
        if (isAdded())
            return getString(id);
        else
            return "";

    }

    private boolean isPlayAllowed() {
        // While isPlayingMode is set, the action is refused with a toast and false is returned;
        // otherwise true.
        if (CloudCommandManager.getInstance().isPlayingMode) {
            ToastUtil.showToast(getStringOrEmpty(R.string.vbox_offline_sleep));
            return false;
        } else
            return true;
    }

    /**
     * 和底层通信，获取播放状态回调，更新用户界面
     */
    public abstract void onPlayerStatus(PlayerState ps);

    protected abstract void onSongSelected(SongEntity song);

    protected void updateSongInfo(SongEntity songEntity) {
        // onSongLoaded must run before songId is overwritten below. It compares the incoming id
        // with the previous one, and after the assignment a new song would look unchanged and
        // never be reset.
        onSongLoaded(songEntity);
        currentSong = songEntity;
        // Only non-empty fields are copied, so a song with an empty singerName keeps the previous
        // song's singer. A null song clears currentSong but leaves every cached string as it was.
        if (currentSong != null) {
            if (com.iflytek.utils.string.StringUtils.isNotEmpty(currentSong.songId))
                songId = currentSong.songId;
            if (com.iflytek.utils.string.StringUtils.isNotEmpty(currentSong.picture))
                album = currentSong.picture;
            if (com.iflytek.utils.string.StringUtils.isNotEmpty(currentSong.songName))
                songName = currentSong.songName;
            if (com.iflytek.utils.string.StringUtils.isNotEmpty(currentSong.singerName))
                singerName = currentSong.singerName;
            if (com.iflytek.utils.string.StringUtils.isNotEmpty(currentSong.ownerSongListId))
                coverUrl = currentSong.ownerSongListId;
        }
    }

    protected void updateProgress(PlayerState ps) {
        // Device progress is taken only when no local seek is pending, while the duration is
        // always refreshed. The seek bar maximum is the truncated duration, so 200.9 becomes 200.
        if (progressUpdatable)
            currentTime = ps.getProgress();
        totalTime = ps.getDuration();
        totalTimeView.setText(StringUtils.formatDuration((int) totalTime));
        seekBar.setMax((int) totalTime);
        // Only a zero position is written here; other values reach currentTimeView through the
        // ticker or onPlayStateUpdated.
        if (currentTime == 0)
            currentTimeView.setText("00:00");
    }

    /**
     * Empty hook, called by the ticker once a second with the position in milliseconds; subclasses
     * may override it.
     */
    protected void onSeekRequested(int progress, boolean withVoice, boolean withUI) {
    }

    protected void onModeUpdated(PlayerState ps) {
        // Skipped for 3 s after a local mode switch, so the device's old mode does not overwrite
        // the new icon.
        if (modeUpdatable) {
            playMode = ps.getPlayMode();
            updateModeIcon(playMode);
        }
    }

    protected void updateTitle(PlayerState ps) {
        // The title comes from currentSong, not from ps. A song with a new non-empty id, or with
        // no id, supplies its name; one whose id equals songId keeps the cached name; no song
        // clears it.
        if (currentSong != null) {
            if (com.iflytek.utils.string.StringUtils.isNotEmpty(currentSong.songId) && !songId.equals(currentSong.songId)) {
                songName = currentSong.songName;
            } else if (com.iflytek.utils.string.StringUtils.isEmpty(currentSong.songId)) {
                songName = currentSong.songName;
            }
        } else {
            songName = "";
        }
        // The view is only rewritten when the text differs ignoring case.
        if (!songName.equalsIgnoreCase(titleView.getText().toString()))
            setTitleText(songName);
    }

    protected void updateSinger(SongEntity songEntity) {
        // Unlike updateSongInfo, a missing or empty singer here clears the cached name instead of
        // keeping the old one.
        if (songEntity != null && com.iflytek.utils.string.StringUtils.isNotEmpty(songEntity.singerName)) {
            singerName = songEntity.singerName;
        } else {
            singerName = "";
        }
        singerView.setText(singerName);
    }

    protected void onPlayStateUpdated(PlayerState ps) {
        // Ignored for 3 s after a local play/pause tap, because togglePlayPause has already
        // switched the UI.
        if (playUpdatable) {
            // Play state 3 is the only value treated as playing. Any other value stops the ticker
            // and pins the time label and bar to currentTime.
            if (ps.getPlayState() == 3) {
                startProgressUpdates();
                setPlaying(true);
                playPauseButton.setImageResource(R.drawable.player_pause_click);
            } else {
                currentTimeView.setText(StringUtils.formatDuration((int) currentTime));
                seekBar.setProgress((int) currentTime);
                uiHandler.removeCallbacks(progressRunnable);
                setPlaying(false);
                playPauseButton.setImageResource(R.drawable.player_play_click);
            }
        }
    }

    protected void setPlaying(boolean playing) {
        // Repeated states with the same value do not notify the listener.
        if (this.playing != playing) {
            this.playing = playing;
            if (playingListener != null)
                playingListener.onPlayingChanged(this.playing);
        }
    }

    public abstract void onSongReset();

    protected abstract void initPlayers();

    protected void updateSongList(SongEntity entity) {
        // Delegates to the subclass's song list fragment, so getSongListFragment must not return
        // null here.
        getSongListFragment().updateCurrentSong(entity);
    }

    protected abstract List<Fragment> createPageFragments();

    protected abstract PlaySongImageFragment getCoverFragment();

    protected abstract PlaySongListFragment getSongListFragment();

    protected abstract void onSongListClicked();

    protected abstract void onLikeClicked();

    protected abstract void onPageChanged(int pageIndex);
    /**
     * These show and hide helpers use INVISIBLE, which keeps the layout space. hideThirdIndex is
     * the exception: it uses GONE, so the dot gives up its space.
     */
    protected void hideThirdIndex() {
        thirdIndexDot.setVisibility(View.GONE);
    }

    protected void hideProgress() {
        progressLayout.setVisibility(View.INVISIBLE);
    }

    protected void hideModeAndMenu() {
        modeButton.setVisibility(View.INVISIBLE);
        menuButton.setVisibility(View.INVISIBLE);
    }

    protected void hideModeButton() {
        modeButton.setVisibility(View.INVISIBLE);
    }

    protected void showModeButton() {
        modeButton.setVisibility(View.VISIBLE);
    }

    protected void hideMenuButton() {
        menuButton.setVisibility(View.INVISIBLE);
    }

    protected void showMenuButton() {
        menuButton.setVisibility(View.VISIBLE);
    }

    protected void hideShareButton() {
        shareButton.setVisibility(View.INVISIBLE);
    }

    protected void showShareButton() {
        shareButton.setVisibility(View.VISIBLE);
    }

    protected void hideLikeButton() {
        likeButton.setVisibility(View.INVISIBLE);
    }

    protected void showLikeButton() {
        likeButton.setVisibility(View.VISIBLE);
    }

    protected void selectFirstIndex() {
        // Does nothing while detached. Otherwise exactly one of the three dots gets the selected
        // shape.
        if (isAdded()) {
            firstIndexDot.setBackgroundResource(R.drawable.shape_view_pager_selected_index);
            secondIndexDot.setBackgroundResource(R.drawable.shape_view_pager_unselected_index);
            thirdIndexDot.setBackgroundResource(R.drawable.shape_view_pager_unselected_index);
        }
    }

    protected void selectSecondIndex() {
        if (isAdded()) {
            firstIndexDot.setBackgroundResource(R.drawable.shape_view_pager_unselected_index);
            secondIndexDot.setBackgroundResource(R.drawable.shape_view_pager_selected_index);
            thirdIndexDot.setBackgroundResource(R.drawable.shape_view_pager_unselected_index);
        }
    }

    protected void selectThirdIndex() {
        if (isAdded()) {
            firstIndexDot.setBackgroundResource(R.drawable.shape_view_pager_unselected_index);
            secondIndexDot.setBackgroundResource(R.drawable.shape_view_pager_unselected_index);
            thirdIndexDot.setBackgroundResource(R.drawable.shape_view_pager_selected_index);
        }
    }

    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    protected void startProgressUpdates() {
        // Removing first keeps a single ticker chain. Without it, each call would start another
        // chain and the time would advance more than once per second.
        uiHandler.removeCallbacks(progressRunnable);
        uiHandler.post(progressRunnable);
    }

    private void findViews() {
        coverView = (SimpleDraweeView) rootView.findViewById(R.id.ll_play_main_drawee);
        mainLayout = (View) rootView.findViewById(R.id.ll_play_main);
        backButton = (ImageView) rootView.findViewById(R.id.play_back);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        singerView = (TextView) rootView.findViewById(R.id.tv_singer_name);
        shareButton = (ImageView) rootView.findViewById(R.id.play_share);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.ll_play_progress);
        firstIndexDot = rootView.findViewById(R.id.first_index);
        secondIndexDot = rootView.findViewById(R.id.second_index);
        thirdIndexDot = rootView.findViewById(R.id.third_index);
        currentTimeView = (TextView) rootView.findViewById(R.id.tv_current_time);
        totalTimeView = (TextView) rootView.findViewById(R.id.tv_total_time);
        seekBar = (SeekBar) rootView.findViewById(R.id.play_seek_bar);
        preButton = (ImageView) rootView.findViewById(R.id.play_pre);
        playPauseButton = (ImageView) rootView.findViewById(R.id.paly_playorpause);
        nextButton = (ImageView) rootView.findViewById(R.id.play_next);
        voiceButton = (ImageView) rootView.findViewById(R.id.play_voice);
        modeButton = (ImageView) rootView.findViewById(R.id.play_mode);
        likeButton = (ImageView) rootView.findViewById(R.id.play_add_to_like);
        menuButton = (ImageView) rootView.findViewById(R.id.play_add_to_menu);
        songListButton = (ImageView) rootView.findViewById(R.id.play_songlist);
    }

    private void bindListeners() {
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        songListButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
    }

    private void setupViewPager() {
        // httpClient is created here, so it stays null until onCreateView has run.
        httpClient = new VboxApiClient();
        pagerAdapter = new FragmentListAdapter(getFragmentManager(), createPageFragments());
        // A limit of 2 keeps up to two pages on each side of the current one alive, so with three
        // pages none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is forwarded; scroll callbacks are ignored.
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Assumes the host activity is a PlayActivity; under any other host the cast throws
     * ClassCastException.
     */
    private void openVoiceControl() {
        ((PlayActivity) getActivity()).toggleVolumePopup();
    }

    private void shareSong() {
        // Nothing is shared without a song id. The thumbnail is the cover fragment's bitmap, or
        // the default share icon when that is null, scaled and centre-cropped by ThumbnailUtils to
        // 100 by 100 pixels.
        if (!com.iflytek.utils.string.StringUtils.isBlank(songId)) {
            Bitmap thumb = getCoverFragment().getCoverBitmap();
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_default_icon);
            }
            SharePopup popup = new SharePopup(getActivity(), ThumbnailUtils.extractThumbnail(thumb, 100, 100), songName, songId, singerName);
            popup.show(rootView, ChatApplication.weiboApi, ChatApplication.wxApi);
        }
    }

    private void addToMenu() {
        // Needs a song id, like shareSong. The popup height is half of the second value from
        // PhoneUtils.getScreenSize, and the current song is sent as a one-element SpeakerGroup
        // list serialised to JSON.
        if (!com.iflytek.utils.string.StringUtils.isBlank(songId)) {
            AddToPlaylistPopup popup = new AddToPlaylistPopup(getActivity(), PhoneUtils.getScreenSize(getActivity())[1] / 2);
            List<SpeakerGroup> addSongs = new ArrayList<>();
            addSongs.add(new SpeakerGroup(songId, songName, album, singerName));
            popup.show(rootView, songId, JsonUtils.toJson(addSongs));
        }
    }

    // cycles single (2) -> order (4) -> random (5) -> single
    private void switchPlayMode() {
        // Blocks device mode updates for 3 s. Removing the pending reset first restarts the
        // window, so taps 2 s apart keep updates blocked until 3 s after the last tap. For
        // example, playMode 4 sends 5 and shows the random toast; a value outside 2, 4 and 5 sends
        // nothing but still blocks updates.
        modeUpdatable = false;
        uiHandler.removeCallbacks(resetModeRunnable);
        uiHandler.postDelayed(resetModeRunnable, 3000);
        switch (playMode) {
            case 2:
                applyPlayMode(4);
                ToastUtil.showToast(getStringOrEmpty(R.string.play_mode_order));
                break;
            case 4:
                applyPlayMode(5);
                ToastUtil.showToast(getStringOrEmpty(R.string.play_mode_random));
                break;
            case 5:
                applyPlayMode(2);
                ToastUtil.showToast(getStringOrEmpty(R.string.play_mode_single));
                break;
            default:
                break;
        }
    }

    private void applyPlayMode(int mode) {
        // The report receives the old and the new mode, so it must run before playMode is
        // overwritten.
        StatsReporter.getInstance().reportPlayStyle(getActivity(), playMode, mode);
        CloudCommandManager.getInstance().setPlayMode(mode);
        playMode = mode;
        updateModeIcon(playMode);
    }

    protected void togglePlayPause() {
        // The connection check comes first. Unlike isPlayAllowed, these toasts use getString, so
        // the fragment must be attached.
        if (!CloudCommandManager.getInstance().isConnected())
            ToastUtil.showToast(getString(R.string.vbox_offline_forbiden));
        else if (CloudCommandManager.getInstance().isPlayingMode)
            ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
        else {
            // The UI flips at once, before the device confirms. Incoming play states are ignored
            // for 3 s so that a late report of the old state does not flip it back.
            playUpdatable = false;
            uiHandler.removeCallbacks(resetPlayRunnable);
            uiHandler.postDelayed(resetPlayRunnable, 3000);
            if (playing) {
                setPlaying(false);
                CloudCommandManager.getInstance().pauseCommand();
                uiHandler.removeCallbacks(progressRunnable);
                playPauseButton.setImageResource(R.drawable.player_play_normal);
            } else {
                setPlaying(true);
                CloudCommandManager.getInstance().playCommand();
                startProgressUpdates();
                playPauseButton.setImageResource(R.drawable.player_pause_normal);
            }
        }
    }

    private void updateModeIcon(int mode) {
        // Any other mode leaves the current icon untouched.
        switch (mode) {
            case 2:
                modeButton.setImageResource(R.drawable.player_single_click);
                break;
            case 4:
                modeButton.setImageResource(R.drawable.player_order_click);
                break;
            case 5:
                modeButton.setImageResource(R.drawable.player_random_click);
                break;
            default:
                break;
        }
    }

    private void onSongLoaded(SongEntity song) {
        // A new song is recognised by a non-empty id that differs from songId ignoring case. The
        // like state is then cleared, the icon is set to getUnlikeIconRes, and the subclass is
        // told through onSongReset. A null song, an empty id or the same id does nothing.
        if (song != null && com.iflytek.utils.string.StringUtils.isNotEmpty(song.songId) && !songId.equalsIgnoreCase(song.songId)) {
            songId = song.songId;
            if (com.iflytek.utils.string.StringUtils.isNotEmpty(song.ownerSongListId))
                coverUrl = song.ownerSongListId;
            liked = false;
            likeButton.setImageResource(getUnlikeIconRes());
            onSongReset();
        }
    }

    /**
     * Icon shown for a newly loaded song; subclasses may return another drawable.
     */
    protected int getUnlikeIconRes() {
        return R.drawable.player_unsubscribe_click;
    }

    /**
     * Holds one listener, replacing any earlier one; null is allowed because setPlaying checks for
     * it.
     */
    public void setPlayingListener(PlayingListener listener) {
        playingListener = listener;
    }
}
