package com.welverex.sns.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Sets the media volume (the stream the call ringtone's MediaPlayer plays on) as a percentage of
 * its maximum.
 */
public class VolumeController {

    private final AudioManager audioManager;

    public VolumeController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * percent runs from 0 to 100; values outside are clamped.
     */
    public void setVolume(int percent) {
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int clamped = Math.max(0, Math.min(100, percent));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max * clamped / 100f), 0);
    }
}
