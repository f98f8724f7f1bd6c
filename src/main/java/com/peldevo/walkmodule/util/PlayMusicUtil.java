/*
 * A process-wide player for one short asset sound, built on a single MediaPlayer. getSingleton
 * creates the instance on first call and keeps the application context. Each openAssetMusics call
 * releases any player still sounding, then opens the asset, prepares and starts a new one. The
 * player is released on completion or on any error, so at most one MediaPlayer exists at a time.
 */
package com.peldevo.walkmodule.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.miberen.bbdb.util.LogUtil;

/**
 * Plays the coin sound from the app's assets, one play at a time.
 */
public class PlayMusicUtil {

    private static final String COIN_MUSIC = "coin.mp3";

    private static volatile PlayMusicUtil singleton;
    private final Context context;
    private MediaPlayer mediaPlayer;

    private PlayMusicUtil(Context context) {
        // The application context outlives any Activity, so this long-lived singleton does not
        // hold a screen in memory.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PlayMusicUtil getSingleton(Context context) {
        // Double-checked locking: volatile makes the built instance visible to other threads. The
        // inner check stops two threads that both saw null from creating two instances. Only the
        // first caller's context is ever used.
        if (singleton == null) {
            synchronized (PlayMusicUtil.class) {
                if (singleton == null) {
                    singleton = new PlayMusicUtil(context);
                }
            }
        }
        return singleton;
    }

    /**
     * Plays assets/coin.mp3; without that file nothing plays.
     */
    public void openAssetMusics() {
        // Releasing first means a new call restarts the sound instead of overlapping it.
        release();
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd(COIN_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            LogUtil.e("coin music not played: " + e.getMessage());
            release();
        } finally {
            // MediaPlayer no longer needs the descriptor once setDataSource returns, so closing it
            // here does not cut off playback.
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field tells later calls and the completion listener that nothing is
            // left to release.
            mediaPlayer = null;
        }
    }
}
