/*
 * Loads and shows the lyrics of the current song, and mirrors each display change to an optional
 * LyricListener. onSongChanged starts a load when the song id changes. loadLyric first tries a
 * locally stored lyric; otherwise queryLyricUrl sends a text-understanding request for the song's
 * extra info and, if a lyric URL comes back, downloadLyric fetches and parses it on a new thread.
 * Parsed rows reach the LrcView through runOnUiThread, while failures post a message to
 * messageHandler, which shows the no-lyric text. currentSongId is shared across these steps so
 * that a late download for an earlier song is dropped.
 */
package com.ixrivio.speakerapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.http.msc.Request2;
import com.iflytek.vbox.android.http.msc.SearchParams;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.voice.SongSearcher;
import com.iflytek.vbox.embedded.network.http.entity.response.BaseResponse2;
import com.iflytek.vbox.embedded.network.http.entity.response.SongOtherInfoData;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.lg.lrcview_master.LrcRow;
import com.lg.lrcview_master.LrcView;

import java.util.List;

/**
 * 歌词界面
 */
public class PlaySongLyricFragment extends Fragment {
    /**
     * 主界面view
     */
    private View rootView;
    /**
     * 歌词显示View
     */
    private LrcView lyricView;
    /**
     * 点歌辅助类
     */
    private SongSearcher voiceHelper;
    /**
     * 屏幕放大系数
     */
    private float textScale;
    /**
     * 当前歌曲id
     */
    private String currentSongId = "";
    /**
     * 是否初始化了界面
     */
    private boolean viewCreated = false;
    /**
     * The Handler is bound to the looper of the thread that creates the fragment, so failures
     * reported from the download thread or callbacks reach showNoLyric and showLoading on that
     * thread.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only the two message codes used by the send calls in this class are handled; any
            // other what value is ignored.
            switch (msg.what) {
                // 没有歌词
                case 150209:
                    showNoLyric();
                    break;

                // 正在加载歌词
                case 150228:
                    showLoading();
                    break;
            }
        }

    };
    /**
     * 监听器
     */
    private LyricListener lyricListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_play_music_lyric, null);
        // initSettings must run before initLyricView, because initLyricView passes textScale to
        // the view.
        initSettings();
        initLyricView();
        viewCreated = true;
        return rootView;
    }

    /**
     * 设置监听器
     */
    public void setLyricListener(LyricListener lyricListener) {
        this.lyricListener = lyricListener;
    }

    /**
     * 初始化设置
     */
    private void initSettings() {
        voiceHelper = new SongSearcher();
        // The first element returned by getScreenSize is divided by 600; for example, 1080 gives a
        // scale of 1.8, which every setLrcRows call in this class reuses.
        textScale = PhoneUtils.getScreenSize(getActivity())[0] / 600f;
    }

    /**
     * 初始化歌词显示View
     */
    private void initLyricView() {
        lyricView = (LrcView) rootView.findViewById(R.id.lrc_view);
        lyricView.initTextScale(textScale);
        lyricView.setHighLightLyricTextColor(0xFF0CC7FE);
    }

    /**
     * 清除当前歌词
     */
    public void resetLyric() {
        // Resets the view and tells the listener; onDestroy calls this.
        lyricView.reset();
        if (lyricListener != null) {
            lyricListener.onLyricReset();
        }
    }

    /**
     * 没有找到歌词
     */
    private void showNoLyric() {
        // The view is reset first so that old rows are not left behind the placeholder text.
        lyricView.reset();
        lyricView.setDefaultString(ChatApplication.getInstance().getApplicationContext()
                .getString(R.string.songlrc_tmp_no));
        if (lyricListener != null) {
            lyricListener.onNoLyricFound();
        }
    }

    /**
     * 显示正在加载歌词
     */
    private void showLoading() {
        // The view is reset so the previous song's rows disappear while the new ones load.
        lyricView.reset();
        lyricView.setDefaultString(ChatApplication.getInstance().getApplicationContext()
                .getString(R.string.songlrc_tmp));
        if (lyricListener != null) {
            lyricListener.onLyricLoading();
        }
    }

    /**
     * 更新歌曲播放进度
     */
    public void updateProgress(int time, boolean played, boolean forceUpdate) {
        // Time and flags pass straight through to the view and the listener; the fragment keeps no
        // progress state of its own.
        lyricView.updateTime(time, played, forceUpdate);
        if (lyricListener != null) {
            lyricListener.onProgressChanged(time, played, forceUpdate);
        }
    }

    /**
     * 歌曲改变
     */
    public void onSongChanged(SongEntity song) {
        // Null songs, empty ids and a repeat of the current id are skipped. This comparison is
        // case-sensitive, unlike the one in downloadLyric. currentSongId is updated before the
        // load so that the later download check compares against the new song.
        if (song != null && StringUtils.isNotEmpty(song.songId)
                && !currentSongId.equals(song.songId)) {
            currentSongId = song.songId;
            showLoading();
            loadLyric(currentSongId, song.songName, song.singerName);
        }
    }

    /**
     * 加载歌词文件
     */
    public void loadLyric(final String songid, final String songName,
                          final String singerName) {
        // The local lookup and parse run on the caller's thread; only the view update is moved to
        // the UI thread.
        String lrcRaw = com.lg.lrcview_master.LrcLoader.getInstance().getLocalLrc(songid, songName,
                singerName);
        if (StringUtils.isEmpty(lrcRaw)) {
            // With no local copy, the lyric URL is fetched over the network and the result arrives
            // later in the callback.
            queryLyricUrl(songid, songName, singerName);
        } else {
            try {
                final List<LrcRow> rows = com.lg.lrcview_master.LrcLoader
                        .getInstance().parseLrc(lrcRaw);
                // A null or empty parse result is treated the same way as a parse exception: the
                // no-lyric message is posted.
                if (rows != null && rows.size() > 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lyricView.setLrcRows(rows, textScale);
                            if (lyricListener != null) {
                                lyricListener.onLyricRowsLoaded(rows, textScale);
                            }
                        }
                    });
                } else {
                    messageHandler.sendEmptyMessage(150209);
                }
            } catch (Exception e1) {
                messageHandler
                        .sendEmptyMessage(150209);
            }
        }
    }

    /**
     * 查询歌词下载路径
     */
    private void queryLyricUrl(final String songid, final String songName,
                               final String singerName) {
        // The searcher is created here when initSettings has not run yet.
        if (voiceHelper == null) {
            voiceHelper = new SongSearcher();
        }

        // The song id and the app channel id go into SearchParams, which is wrapped with the
        // version string "4.0" and sent as JSON text. The domain and params settings below tell
        // the understander which query to run.
        SearchParams searchParams = new SearchParams();
        searchParams.setSongIds(songid);
        searchParams.setPlayResLevel(ChatApplication.channelId);
        Request2 request2 = new Request2(searchParams, "4.0");
        String params = JsonUtils.toJson(request2);
        TextUnderstander textUnderstander = TextUnderstander.createTextUnderstander(getActivity(), null);
        textUnderstander.setParameter("domain", "iat");
        textUnderstander.setParameter("params", "doit=" + "qrysongotherinfo");
        // Each failure branch in this callback posts the no-lyric message, replacing the loading
        // text that onSongChanged set.
        textUnderstander.understandText(params, new TextUnderstanderListener() {

            @Override
            public void onError(SpeechError arg0) {
                LogUtil.error("zbw", "SpeechError : " + arg0.getErrorCode()
                        + "    " + arg0.getErrorDescription());
                messageHandler
                        .sendEmptyMessage(150209);
            }

            @Override
            public void onResult(UnderstanderResult arg0) {
                LogUtil.debug("zbw", "arg0.getResultString() : "
                        + arg0.getResultString());
                // The reply passes only when every step holds: the result string is non-empty, it
                // parses with returnCode "000000", the infos list is non-empty, and the first info
                // has a non-empty lyricUrl. Only that first entry is used.
                if (StringUtils.isNotEmpty(arg0.getResultString())) {
                    BaseResponse2 socpeResponse = JsonUtils.fromJson(
                            arg0.getResultString(), BaseResponse2.class);
                    if (null != socpeResponse
                            && socpeResponse.respBase.returnCode.equals("000000")) {
                        SongOtherInfoData respParam = socpeResponse.respParam;
                        if (null != respParam
                                && null != respParam.songOtherInfoList
                                && null != respParam.songOtherInfoList.infos
                                && respParam.songOtherInfoList.infos.size() > 0) {
                            if (StringUtils.isNotEmpty(respParam.songOtherInfoList.infos
                                    .get(0).lyricUrl)) {
                                downloadLyric(
                                        respParam.songOtherInfoList.infos.get(0)
                                                .lyricUrl, songid, songName, singerName);
                            } else {
                                messageHandler
                                        .sendEmptyMessage(150209);
                            }
                        } else {
                            messageHandler
                                    .sendEmptyMessage(150209);
                        }
                    } else {
                        messageHandler
                                .sendEmptyMessage(150209);
                    }
                } else {
                    messageHandler
                            .sendEmptyMessage(150209);
                }
            }
        });
    }

    /**
     * 下载歌词
     */
    private void downloadLyric(final String url, final String songid,
                               final String songName, final String singerName) {
        LogUtil.debug("zbw", "歌词地址:" + url);
        // A URL without "http" starts no download and posts no message, so the loading text stays
        // on screen.
        if (url.contains("http")) {
            // The download and the parse run on a new thread; only setLrcRows and the listener
            // call go through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String lrc = com.lg.lrcview_master.LrcLoader
                                .getInstance().downloadLrc(url, songid, songName, singerName);
                        final List<LrcRow> rows = com.lg.lrcview_master.LrcLoader.getInstance()
                                .parseLrc(lrc);
                        if (rows != null && rows.size() > 0) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The song may have changed during the download. The rows are
                                    // applied only if songid still matches currentSongId (ignoring
                                    // case), so a slow download for an earlier song cannot replace
                                    // the current lyrics.
                                    if (songid
                                            .equalsIgnoreCase(currentSongId)) {
                                        lyricView.setLrcRows(rows, textScale);
                                        if (lyricListener != null) {
                                            lyricListener.onLyricRowsLoaded(rows,
                                                    textScale);
                                        }
                                    }
                                }
                            });
                        } else {
                            messageHandler
                                    .sendEmptyMessage(150209);
                        }
                    } catch (Exception e) {
                        messageHandler
                                .sendEmptyMessage(150209);
                    }
                }
            }).start();
        }
    }

    /**
     * 显示歌词内容
     */
    public void showLyricRows(List<LrcRow> rows) {
        // Lets another component push rows it has already parsed, using the same textScale as the
        // rest of this class.
        lyricView.setLrcRows(rows, textScale);
        if (lyricListener != null) {
            lyricListener.onLyricRowsLoaded(rows, textScale);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing on destroy also sends onLyricReset to the listener, so a mirrored display is
        // cleared with this one.
        resetLyric();
    }

    /**
     * 歌词监听器
     */
    public interface LyricListener {
        /**
         * Each method mirrors one change made to lyricView: onProgressChanged comes from
         * updateProgress, onLyricRowsLoaded whenever rows are set, onLyricReset from resetLyric,
         * and onNoLyricFound and onLyricLoading from the two handler paths.
         */
        public void onProgressChanged(int time, boolean played,
                                      boolean forceUpdate);

        public void onLyricRowsLoaded(List<LrcRow> rows, float textScale);

        public void onLyricReset();

        public void onNoLyricFound();

        public void onLyricLoading();
    }
}
