/*
 * Hosts the full-screen player. It builds three player fragments (music, radio and broadcast),
 * each with its own cover and list pages, adds all of them to one container and shows one at a
 * time. The shown player follows a resource type taken first from the launching intent. After that
 * it follows each session update from CloudCommandManager: cloudListener receives the update,
 * messageHandler moves it to the main thread, and it reaches the current fragment. Volume keys
 * drive a popup created on first use, a lost cloud connection closes the screen, and Weibo share
 * results arrive through onNewIntent and are toasted.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ActivityAnim;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlayerState;
import com.iflytek.vbox.embedded.cloudcmd.TypedAddition;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

public class PlayActivity extends BaseFragmentActivity implements CloudCommandManager.ConnectionStateListener, IWeiboHandler.Response {
    private PlayMusicFragment musicFragment;
    private PlayRadioFragment radioFragment;
    private PlayBroadcastFragment broadcastFragment;

    private AbsPlayFragment currentFragment;
    private PlaySongImageFragment songImageFragment;
    private PlaySongListFragment songListFragment;
    private PlaySongLyricFragment songLyricFragment;

    private PlaySongImageFragment radioImageFragment;
    private PlaySongListFragment radioSongListFragment;

    private PlaySongImageFragment broadcastImageFragment;
    private PlaySongListFragment broadcastSongListFragment;

    /**
     * Holds the player index (0 music, 1 radio, 2 broadcast) as returned by resourceTypeToIndex,
     * not the raw resource type.
     */
    private int resourceType = 0;

    private VolumePopupController volumePopup;
    private View contentView;

    /**
     * Puts the raw resource type in the intent; onCreate maps it to a player index. The
     * bottom-entry animation pairs with enterFromTop, which is applied when back closes the
     * screen.
     */
    public static void launch(Activity currentActivity, int resourceType) {
        Intent intent = new Intent(currentActivity, PlayActivity.class);
        intent.putExtra("resource_type", resourceType);
        currentActivity.startActivity(intent);
        ActivityAnim.enterFromBottom(currentActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved players are not restored: they have no empty constructor to be rebuilt
        // through, and initFragments builds all three again with their pages.
        super.onCreate(null);
        // Registered before any views are built. onConnectStateChanged finishes on disconnect, and
        // onDestroy removes the listener.
        CloudCommandManager.getInstance().addConnectionStateListener(this);
        // The inflated root is kept so the volume popup can later be attached to it.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_play, null);
        setContentView(contentView);
        // The fragments must exist and be added before showFragmentForType runs, because it hides
        // and shows these same instances.
        initFragments();
        // A missing extra defaults to 1, which resourceTypeToIndex maps to 0, so the music player
        // is shown.
        resourceType = resourceTypeToIndex(getIntent().getIntExtra("resource_type", 1));

        showFragmentForType(resourceType);
    }

    private void initFragments() {
        songLyricFragment = new PlaySongLyricFragment();
        songImageFragment = new PlaySongImageFragment();
        songListFragment = new PlaySongListFragment();

        radioImageFragment = new PlaySongImageFragment();
        radioSongListFragment = new PlaySongListFragment();

        broadcastImageFragment = new PlaySongImageFragment();
        broadcastSongListFragment = new PlaySongListFragment();

        // Each player gets its own page fragments. Only the music player receives a lyric page.
        musicFragment = new PlayMusicFragment(songImageFragment, songLyricFragment, songListFragment);
        radioFragment = new PlayRadioFragment(radioImageFragment, radioSongListFragment);
        broadcastFragment = new PlayBroadcastFragment(broadcastImageFragment, broadcastSongListFragment);

        // All three players are added to the same container once. From then on, switching only
        // hides and shows them, so each keeps its views and state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, musicFragment)
                .add(R.id.fl_content, radioFragment)
                .add(R.id.fl_content, broadcastFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Records the player as current and hides the other two in one transaction. Nothing changes
     * once the activity is finishing.
     */
    private void showMusicFragment() {
        if (!isFinishing()) {
            currentFragment = musicFragment;
            getSupportFragmentManager().beginTransaction()
                    .hide(radioFragment)
                    .hide(broadcastFragment)
                    .show(musicFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showRadioFragment() {
        if (!isFinishing()) {
            currentFragment = radioFragment;
            getSupportFragmentManager().beginTransaction()
                    .hide(musicFragment)
                    .hide(broadcastFragment)
                    .show(radioFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void showBroadcastFragment() {
        if (!isFinishing()) {
            currentFragment = broadcastFragment;
            getSupportFragmentManager().beginTransaction()
                    .hide(musicFragment)
                    .hide(radioFragment)
                    .show(broadcastFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Maps a raw resource type to a player index. Types 2, 3, 5, 6 and 7 give 1, type 4 gives 2,
     * and any other type (for example 1 or 8) gives 0.
     */
    private int resourceTypeToIndex(int resourceType) {
        int index = 0;

        switch (resourceType) {
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
                index = 1;
                break;
            case 4:
                index = 2;
                break;
            default:
                break;
        }

        return index;
    }

    /**
     * Takes an index, not a raw type. Any value outside 0 to 2 falls back to the music player.
     */
    private void showFragmentForType(int resourceType) {
        switch (resourceType) {
            case 0:
                showMusicFragment();
                break;
            case 1:
                showRadioFragment();
                break;
            case 2:
                showBroadcastFragment();
                break;
            default:
                showMusicFragment();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(PlayActivity.this);
        // Registers the command listener, then asks for the device's current state so the player
        // can be brought up to date on resume.
        CloudCommandManager.getInstance().addListener(cloudListener);
        CloudCommandManager.getInstance().requestCurrentVboxState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(PlayActivity.this);
    }

    @Override
    public void onConnectStateChanged(boolean connected) {
        if (!connected) {
            finish();
        }
    }

    @Override
    public void onBindSuccess(boolean success) {
    }

    /**
     * Runs player updates on the main thread. cloudListener sends code 150511 with a PlayerState
     * as the message object.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 150511:
                    PlayerState playerStatus = (PlayerState) msg.obj;
                    // Applies the reported volume only while the popup is idle, so an adjustment
                    // the user is making is not overwritten.
                    applyVolumeIfIdle(playerStatus.getVolume());

                    if (playerStatus.getSongEntity() != null) {
                        int t = resourceTypeToIndex(playerStatus.getSongEntity().restype);

                        // When the playing song maps to a different player, the screen switches
                        // and keeps roughly the same page. Old page 0 stays 0, and any other page
                        // becomes 1. For example, music showing page 2 becomes radio showing page
                        // 1. The new player's playlist is then refreshed.
                        if (resourceType != t) {
                            int oldIndex = currentFragment.selectedPage;
                            resourceType = t;
                            showFragmentForType(resourceType);
                            if (oldIndex == 0) {
                                currentFragment.viewPager.setCurrentItem(0);
                            } else {
                                currentFragment.viewPager.setCurrentItem(1);
                            }
                            currentFragment.getSongListFragment().refreshPlaylist();
                        }
                    }

                    // The status reaches the player only once its views are ready; earlier updates
                    // are dropped.
                    if (currentFragment != null && currentFragment.isViewReady()) {
                        currentFragment.onPlayerStatus(playerStatus);
                    }
                    break;
                default:
            }
        }
    };

    CommandListener cloudListener = new NoOpCommandListener() {

        @Override
        public void onSessionUpdate(PlayerState status) {
            super.onSessionUpdate(status);
            // Session updates can arrive off the main thread, so they are handed to messageHandler
            // instead of touching fragments here.
            messageHandler.sendMessage(messageHandler.obtainMessage(150511, status));
        }

        @Override
        public void onCommandAck(final TypedAddition cmdAck) {
            super.onCommandAck(cmdAck);
            // Ack type 1 resets song state when a song is shown. Type 4 refreshes the music
            // playlist, and only once its view exists. Both touch views, so they run on the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cmdAck.type == 1 && currentFragment.isViewReady()
                            && StringUtils.isNotEmpty(currentFragment.getSongId())) {
                        currentFragment.onSongReset();
                    } else if (cmdAck.type == 4
                            && songListFragment.isViewCreated()) {
                        songListFragment.refreshPlaylist();
                    }
                }
            });
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the intent to the Weibo API, which reports the share outcome back through
        // onResponse.
        ChatApplication.weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Error code 0 means shared, 1 cancelled and 2 failed; the failure toast appends the SDK's
        // message. Other codes show nothing.
        switch (baseResp.errCode) {
            case 0:
                ToastUtil.showToast(R.string.weibosdk_demo_toast_share_success);
                break;
            case 1:
                ToastUtil.showToast(R.string.weibosdk_demo_toast_share_canceled);
                break;
            case 2:
                ToastUtil.showToast(getString(R.string.weibosdk_demo_toast_share_failed)
                        + "Error Message: " + baseResp.errMsg);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup if it is showing, then removes both listeners registered in onCreate
        // and onResume.
        hideVolumePopup();
        CloudCommandManager.getInstance().removeConnectionStateListener(this);
        CloudCommandManager.getInstance().removeListener(cloudListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and sent to the popup rather than the system. Back finishes
        // with the top animation, matching launch's entry from the bottom.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                ensureVolumePopup();
                volumePopup.onVolumeUp(event);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                ensureVolumePopup();
                volumePopup.onVolumeDown(event);
                return true;
            case KeyEvent.KEYCODE_BACK:
                finish();
                ActivityAnim.enterFromTop(this);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Creates the popup if needed, because the first status can arrive before any volume key
     * press.
     */
    private void applyVolumeIfIdle(int volume) {
        ensureVolumePopup();
        if (volumePopup.isIdleState()) {
            volumePopup.setVolume(volume);
        }
    }

    public void toggleVolumePopup() {
        ensureVolumePopup();
        if (!volumePopup.isShowing()) {
            volumePopup.show();
        }
    }

    /**
     * The popup is created on first use and attached to contentView; later calls reuse the same
     * instance.
     */
    private void ensureVolumePopup() {
        if (volumePopup == null) {
            volumePopup = new VolumePopupController(this, contentView);
        }
    }

    private void hideVolumePopup() {
        if (volumePopup != null && volumePopup.isShowing()) {
            volumePopup.dismiss();
        }
    }
}
