/*
 * Exposes methods to page script in a WebView through the platform's JavaScript interface, plus a
 * static origin check. onTouchHorScroll has no effect until setWebView has supplied a view.
 * setPlayingSong reads a song list from JSON, reorders it to start at the requested song and
 * passes it to the cloud command manager to play, unless the speaker is offline or busy.
 */
package com.ixrivio.speakerapp.javascript;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.ExtendedWebView;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.songlist.PlayList;
import com.ixrivio.speakerapp.R;

public class JsBridge {

    private ExtendedWebView webView;
    private Context context;
    
    public JsBridge(Context context) {
        super();
        this.context = context;
    }

    // 设置webView可以左右滑动
    @JavascriptInterface
    public void onTouchHorScroll() {
        // Page script calls this when a sideways swipe starts; before setWebView is called, the
        // call is ignored.
        if (null != webView) {
            webView.setParentCanScroll(false);
        }
    }

    public void setWebView(ExtendedWebView webView) {
        this.webView = webView;
    }

    /**
     * Whether the url may get the bridge: it has the origin page's scheme, host and port. Returns
     * false when either side is missing. The port must match exactly, so an explicit default port
     * and an omitted one count as different origins.
     */
    public static boolean isSameOrigin(Uri origin, String url) {
        if (origin == null || url == null) {
            return false;
        }
        // A relative url parses with a null scheme, so the equalsIgnoreCase test fails and the
        // method returns false.
        Uri uri = Uri.parse(url);
        return origin.getScheme() != null && origin.getHost() != null
                && origin.getScheme().equalsIgnoreCase(uri.getScheme())
                && origin.getHost().equalsIgnoreCase(uri.getHost())
                && origin.getPort() == uri.getPort();
    }
    
    /**
     * Page script calls this on a WebView background thread, not on the main thread; seq selects
     * the song to start with.
     */
    @JavascriptInterface
    public void setPlayingSong(String jsonStr, String seq) {
        // Refusals are checked in order: offline, playing mode, working state, then standby state,
        // each with its own toast.
        if (CloudCommandManager.getInstance().isConnected()) {
            if (CloudCommandManager.getInstance().isPlayingMode) {
                ToastUtil.showToast(R.string.vbox_offline_sleep);
            } else if (CloudCommandManager.getInstance().isWorkingState()) { // 工作态
                ToastUtil.showToast(R.string.vbox_is_learning_forbiden);
            } else if(CloudCommandManager.getInstance().isStandbyState()){ // 待机态
                ToastUtil.showToast(context.getString(R.string.vbox_is_call));
            } else {
                SongList songList = JsonUtils.fromJson(jsonStr, SongList.class);
                if (null != songList && null != songList.songs) { // songlist有值，播放音乐
                    PlayList mPlayList = new PlayList("", StringUtils.isBlank(songList.name) ? "" : songList.name, 9,
                                songList.songs.size(), songList.songs.size(), "");
                    int startIndex = 0;
                    int size = songList.songs.size();
                    SongItem item = null;
                    // Finds the first song whose seq or songId equals seq, ignoring case; when
                    // nothing matches, playback starts at index 0.
                    for (int i =0;i<size;i++) {
                        item = songList.songs.get(i);
                        if (item.seq.equalsIgnoreCase(seq) || item.songId.equalsIgnoreCase(seq)) {
                            startIndex = i;
                            break;
                        }
                    }
                    // Copies every song exactly once, wrapping around from the start index; for
                    // example, 4 songs with a match at 2 give the order 2, 3, 0, 1.
                    for (int i = 0; i < size; i++) {
                        mPlayList.addSong(new PlayingListEntity(songList.songs.get(startIndex)));
                        startIndex++;
                        if (startIndex == size) {
                            startIndex = 0;
                        }
                    }
                    CloudCommandManager.getInstance().playPlayList(mPlayList, 1, context);
                }
                ToastUtil.showToast(R.string.vbox_will_play);
            }
        } else {
            ToastUtil.showToast(R.string.vbox_offline_forbiden);
        }
    }
}
