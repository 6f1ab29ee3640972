/*
 * Shows the cover page: a cover image and a CD image that spin while playing, plus a lyric view
 * fed through the LyricListener callbacks. Cover URLs come from the playback manager, which it
 * joins in onCreateView and leaves in onDestroy, and from direct setCoverUrl calls. Each URL goes
 * to the registered SongUrlListener before the image loads. isViewReady turns true once the views
 * are bound, and owners check it before pushing updates. A static background bitmap is decoded
 * once and shared by all instances.
 */
package com.ixrivio.speakerapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.android.util.SongPlaybackManager;
import com.lg.lrcview_master.LrcView;
import com.lg.lrcview_master.LrcRow;

import org.common.ui.util.DensityUtil;

import java.util.List;

public class PlaySongImageFragment extends Fragment implements
        SongPlaybackManager.PlaybackListener, PlaySongLyricFragment.LyricListener {

    private String currentCoverUrl = "";

    private String currentLyricUrl = "";

    private String currentSongTitle = "";


    private View rootView;

    private SimpleDraweeView songCover;

    private ImageView cdImage;

    private LrcView lrcView;


    private Bitmap coverBitmap;

    private int coverSizePx;

    private SongUrlListener listener;

    /**
     * Shared by all instances; once it is set, loadDefaultBitmap returns it instead of decoding
     * again.
     */
    private static Bitmap cachedBackground = null;

    /**
     * Non-null only while the cover is spinning. startRotation and stopRotation use null to tell
     * whether an animation is running.
     */
    private Animation discRotationAnimation = null;

    private Animation cdRotationAnimation = null;

    private boolean isViewReady = false;

    private boolean isForeground = false;

    public boolean isViewReady() {
        return isViewReady;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_play_song_image, null);

        initViews();

        // Marked ready before registering with the playback manager, so callbacks from that point
        // on find bound views.
        isViewReady = true;
        SongPlaybackManager.getInstance().addListenerAndNotify(this, true);

        // The first call decodes the resource and this assignment caches the result. Later calls
        // return the cached bitmap whatever resId they pass.
        cachedBackground = loadDefaultBitmap(getActivity(), R.drawable.player_bg);

        return rootView;
    }

    private void initViews() {

        coverSizePx = DensityUtil.dpToPx(275f);

        songCover = (SimpleDraweeView) rootView.findViewById(R.id.iv_song_drawee);
        cdImage = (ImageView) rootView.findViewById(R.id.iv_cd);
        lrcView = (LrcView) rootView.findViewById(R.id.lrc_view);

        // The lyric text scale is the first value from getScreenSize divided by 600; for example,
        // 1080 gives 1.8.
        lrcView.initTextScale(PhoneUtils.getScreenSize(getActivity())[0] / 600f);
        lrcView.setHighLightLyricTextColor(Color.WHITE);
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    /**
     * setListener must be called first, because the URL is reported to the listener before it is
     * loaded into the cover view.
     */
    public void setCoverUrl(String coverUrl) {
        listener.onUrlReceived(coverUrl);
        ImageLoader.display(songCover, Uri.parse(coverUrl));
    }

    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            return false;
        }
    });


    public static synchronized Bitmap loadDefaultBitmap(Context c, int resId) {

        Bitmap b;
        // lazy loading
        if (null == cachedBackground) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel, half of the default ARGB_8888, and needs no alpha
            // for a background.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            b = BitmapFactory.decodeStream(c.getResources()
                    .openRawResource(resId), null, opts);
        } else {
            b = cachedBackground;
        }
        return b;
    }

    public void startRotation() {
        try {
            // Each view gets its own animation, created only when none is running, so repeated
            // calls don't restart the spin.
            if (discRotationAnimation == null) {
                discRotationAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
                LinearInterpolator lin = new LinearInterpolator();
                discRotationAnimation.setInterpolator(lin);
                songCover.startAnimation(discRotationAnimation);
            }

            if (cdRotationAnimation == null) {
                cdRotationAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
                LinearInterpolator lin = new LinearInterpolator();
                cdRotationAnimation.setInterpolator(lin);
                cdImage.startAnimation(cdRotationAnimation);
            }
        } catch (Exception e) {
        }
    }

    public void stopRotation() {
        // Clearing the animation and setting the field to null lets the next startRotation create
        // and start a fresh one.
        if (discRotationAnimation != null) {
            songCover.clearAnimation();
            discRotationAnimation = null;
        }

        if (cdRotationAnimation != null) {
            cdImage.clearAnimation();
            cdRotationAnimation = null;
        }
    }

    public void setListener(SongUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLyricReset() {
        lrcView.reset();
    }

    @Override
    public void onNoLyricFound() {
        lrcView.reset();
        // Clears the rows and shows a placeholder string taken from the application context.
        lrcView.setDefaultString(ChatApplication.getInstance().getApplicationContext().getString(R.string.songlrc_tmp_no));
    }

    @Override
    public void onLyricLoading() {
        lrcView.reset();
        lrcView.setDefaultString(ChatApplication.getInstance().getApplicationContext().getString(R.string.songlrc_tmp));
    }

    @Override
    public void onProgressChanged(int time, boolean isRunning, boolean isNow) {
        lrcView.updateTime(time, isRunning, isNow);
    }

    @Override
    public void onLyricRowsLoaded(List<LrcRow> rows, float fraction) {
        lrcView.setLrcRows(rows, fraction);
    }

    public interface SongUrlListener {
        public void onUrlReceived(String url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Leaves the playback manager that onCreateView joined through addListenerAndNotify.
        SongPlaybackManager.getInstance().removeListener(this);
    }

    @Override
    public void onSongUrlChanged(String songCoverUrl) {
        // Cover changes from the playback manager go through setCoverUrl, so the SongUrlListener
        // hears about them as well.
        setCoverUrl(songCoverUrl);
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {

    }

}
