/*
 * Holds at most one MediaPlayer in a lazily made instance: every play releases the previous player
 * before starting a new one, so the ringtone and the end tone never overlap.
 */
package com.welverex.sns.utils;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.welverex.sns.MyApplication;

/**
 * Ringtone of an incoming/outgoing call (the system ringtone, looped) and the short end tone
 * (the system notification sound). stop/stopRingtone stop the sound; release frees the player.
 */
public class CallSoundPlayer {

    private static CallSoundPlayer instance;
    private MediaPlayer player;

    public static CallSoundPlayer getInstance() {
        if (instance == null) {
            instance = new CallSoundPlayer();
        }
        return instance;
    }

    public void playRingtone() {
        play(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), true, null);
    }

    public void playEndTone(MediaPlayer.OnCompletionListener listener) {
        play(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), false, listener);
    }

    private void play(Uri uri, boolean loop, MediaPlayer.OnCompletionListener listener) {
        // This also frees a player that stop left stopped but unreleased.
        release();
        try {
            player = new MediaPlayer();
            player.setDataSource(MyApplication.getContext(), uri);
            player.setLooping(loop);
            if (listener != null) {
                player.setOnCompletionListener(listener);
            }
            // prepare blocks until the sound is ready; any failure here releases the half-made
            // player.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            // The listener is still told the tone ended, with a null player, so a caller waiting
            // on it carries on.
            if (listener != null) {
                listener.onCompletion(null);
            }
        }
    }

    public void stop() {
        stopRingtone();
    }

    /**
     * Stops without releasing; the player stays until release or the next play.
     */
    public void stopRingtone() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        if (player != null) {
            stopRingtone();
            player.release();
            player = null;
        }
    }
}
