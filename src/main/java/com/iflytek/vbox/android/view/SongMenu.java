/*
 * Shows a bottom-anchored action menu for one SongInfo over a dimmed full-screen backdrop and runs
 * the chosen action. The constructor builds both popups once and wires each one's dismiss listener
 * to close the other, so they open and close as a pair. show must come before any action, since
 * the actions read the song and anchor it stores. Each show resets the cover bitmap to a bundled
 * default, and a downloaded copy may replace it; share later shrinks that cover to a thumbnail.
 * Liking goes through the API client, while the playlist and share actions close this menu and
 * open their own popups.
 */
package com.iflytek.vbox.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.android.volley.VolleyError;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.iflytek.image.ImageLoader;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.android.util.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.data.SpeakerGroup;

import java.util.ArrayList;
import java.util.List;

public class SongMenu implements OnClickListener {
    private Activity activity;
    private View anchorView;
    private View menuView;
    private PopupWindow songMenuPopup;
    private PopupWindow backdropPopup;
    private LinearLayout likeLayout;
    private LinearLayout addToListLayout;
    private LinearLayout shareLayout;

    private SongInfo songInfo;
    private VboxApiClient client;
    /**
     * Shared between the loader callback, which replaces it, and share, which reads it; each show
     * starts it again from the default drawable.
     */
    private Bitmap coverBitmap;

    public SongMenu(Activity activity) {
        this.activity = activity;
        client = new VboxApiClient();
        // setupMenu must run first because it creates the layouts that bindClicks registers on;
        // building the popups here lets every show reuse them.
        setupMenu();
        bindClicks();
    }

    public void show(View anchorView, SongInfo songInfo) {
        // Without an anchor or a song nothing is shown, and any previously stored song and anchor
        // stay as they were.
        if (anchorView == null || songInfo == null)
            return;
        this.songInfo = songInfo;
        this.anchorView = anchorView;
        loadCover();
        // The backdrop is shown before the menu so the menu window sits on top of it and receives
        // taps on its rows.
        backdropPopup.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
        songMenuPopup.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
    }

    private void loadCover() {
        // The default is set first so share has a cover when the URL is empty, when the load
        // fails, or when the result has not arrived yet.
        coverBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.default_colome);
        if (!com.iflytek.utils.string.StringUtils.isEmpty(StringUtils
                .getPrimaryUrl(songInfo.singerPics))) {
            ImageLoader.loadBitmap(
                    StringUtils.getPrimaryUrl(songInfo.singerPics), activity,
                    new BaseBitmapDataSubscriber() {

                        // A failed load leaves the default cover in place.
                        @Override
                        protected void onFailureImpl(
                                DataSource<CloseableReference<CloseableImage>> dataSource) {
                        }

                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            // Runs whenever the loader delivers a result, which can be after the
                            // menu has closed. The last delivered bitmap wins. A copy is kept
                            // because the pipeline owns the delivered bitmap.
                            if (bitmap != null) {
                                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                                if (copy != null) {
                                    coverBitmap = copy;
                                }
                            }
                        }
                    });
        }

    }

    private void setupMenu() {
        setupBackdrop();
        menuView = LayoutInflater.from(activity).inflate(
                R.layout.pop_song_menu, null);
        likeLayout = (LinearLayout) menuView
                .findViewById(R.id.ll_add_to_like_song_list);
        addToListLayout = (LinearLayout) menuView
                .findViewById(R.id.ll_add_to_song_list);
        shareLayout = (LinearLayout) menuView.findViewById(R.id.ll_share);
        songMenuPopup = new PopupWindow(menuView);
        songMenuPopup.setWidth(LayoutParams.MATCH_PARENT);
        songMenuPopup.setHeight(LayoutParams.WRAP_CONTENT);
        songMenuPopup
                .setAnimationStyle(R.style.IVBoxAnimationFade);
        songMenuPopup.setOnDismissListener(new OnDismissListener() {

            // Closing the menu by any route also closes the backdrop; the isShowing check skips
            // the backdrop when it is already closed, as when it started the dismissal.
            @Override
            public void onDismiss() {
                if (backdropPopup != null && backdropPopup.isShowing()) {
                    backdropPopup.dismiss();
                }
            }
        });
    }

    // Full-screen dimmed backdrop; tapping it closes the menu as well
    private void setupBackdrop() {
        View backdropView = new View(activity);
        backdropView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                backdropPopup.dismiss();
            }
        });
        backdropPopup = new PopupWindow(backdropView);
        backdropPopup.setWidth(LayoutParams.MATCH_PARENT);
        backdropPopup.setHeight(LayoutParams.MATCH_PARENT);
        // A focusable popup with a background drawable takes the Back key, so Back dismisses the
        // backdrop and, through its listener, the menu.
        backdropPopup.setFocusable(true);
        // ARGB colour: black with alpha 0x80, about half of 0xFF, so the screen behind shows
        // through dimmed.
        backdropPopup.setBackgroundDrawable(new ColorDrawable(0x80000000));
        backdropPopup.setOutsideTouchable(true);
        backdropPopup.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Mirrors the menu's listener, so the pair closes together whichever one is
                // dismissed first.
                if (songMenuPopup != null && songMenuPopup.isShowing()) {
                    songMenuPopup.dismiss();
                }
            }
        });
    }

    private void bindClicks() {
        likeLayout.setOnClickListener(this);
        addToListLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // The menu root matches no case in onClick, so a tap on the menu outside the three rows
        // falls to the default branch and closes it.
        menuView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_add_to_like_song_list:
            likeSong();
            break;
        case R.id.ll_add_to_song_list:
            addToSongList();
            break;
        case R.id.ll_share:
            share();
            break;
        default:
            songMenuPopup.dismiss();
            break;
        }

    }

    private void likeSong() {
        // The menu closes only on a successful response; on a failed response or a network error
        // it stays open.
        client.requestUserPlaylistResOper("1", "like", songInfo.resId,
                new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

                    @Override
                    public void onSuccess(
                            ResponseWrapper<TypeTokenHolder> response) {
                        if (response.isSuccess()) {
                            ToastUtil
                                    .showToast(activity
                                            .getString(R.string.has_add_to_like_song_list));
                            songMenuPopup.dismiss();
                        } else {
                            ToastUtil.showToast(activity
                                    .getString(R.string.add_tolike_failed));
                        }

                    }

                    @Override
                    public void onResult(
                            ResponseWrapper<TypeTokenHolder> response) {
                        // Shows the server's own message from respBase rather than a fixed string.
                        ToastUtil.showToast(response.respBase.message);

                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtil.showToast(activity.getResources().getString(
                                R.string.net_error));
                    }
                });

    }

    private void addToSongList() {
        // Dismissing first also closes the backdrop through the dismiss listener before the next
        // popup opens at the same anchor.
        songMenuPopup.dismiss();
        // The height is half of the second value from getScreenSize, using integer division, so
        // 1281 gives 640.
        AddToPlaylistPopup popup = new AddToPlaylistPopup(activity, PhoneUtils
                .getScreenSize(activity)[1] / 2);
        // The single song is wrapped in a one-element SpeakerGroup list and passed on as JSON,
        // together with its resId.
        List<SpeakerGroup> list = new ArrayList<SpeakerGroup>();
        SpeakerGroup context = new SpeakerGroup(songInfo.resId,
                songInfo.songName, songInfo.singerPics, songInfo.singerName);
        list.add(context);
        popup.show(anchorView, songInfo.resId, JsonUtils.toJson(list));

    }

    private void share() {
        songMenuPopup.dismiss();
        // extractThumbnail centre-crops and scales the cover to 100 by 100 pixels, using whichever
        // cover the loader last delivered, or the default.
        Bitmap thumbBmp = ThumbnailUtils.extractThumbnail(coverBitmap, 100, 100);
        SharePopup share = new SharePopup(activity, thumbBmp, songInfo.songName, songInfo.resId, songInfo.singerName);
        share.show(anchorView, ChatApplication.weiboApi, ChatApplication.wxApi);
    }
}
