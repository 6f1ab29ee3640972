/*
 * Plays a bundled asset through MediaPlayer. createAssetPlayer opens and prepares a player from
 * the asset's file descriptor, and prepareAndPlay sets looping, installs a completion listener and
 * starts playback. playAsset chains the two with looping on and returns the player, or null when
 * the asset cannot be opened or prepared.
 */
package com.iflytek.vbox.android.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerUtil {

    private static void prepareAndPlay(final MediaPlayer mediaPlayer,
                            final boolean loop,
                            final Runnable onComplete) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (onComplete != null) {
                        onComplete.run();
                    }

                    // On completion the optional callback runs before a looping player is
                    // restarted.
                    if (loop) {
                        mediaPlayer.start();
                    }
                }
            });
            mediaPlayer.start();
        }
    }

    public static MediaPlayer playAsset(Context context, String assetPath) {
        MediaPlayer media = createAssetPlayer(context, assetPath);
        prepareAndPlay(media, true, null);
        return media;
    }

    private static MediaPlayer createAssetPlayer(Context context, String assetPath) {
        MediaPlayer media = null;
        AssetFileDescriptor assetFd = null;
        try {
            assetFd = context.getAssets().openFd(assetPath);
            if (assetFd == null) {
                return null;
            }

            media = new MediaPlayer();
            media.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            // The descriptor is closed once the data source is set, then nulled so the finally
            // block does not close it again.
            assetFd.close();
            assetFd = null;

            media.prepare();
        } catch (Exception e) {
            if (media != null) {
                media.release();
                media = null;
            }
        } finally {
            if (assetFd != null) {
                try {
                    assetFd.close();
                } catch (IOException e) {
                }
            }
        }
        return media;
    }

}
