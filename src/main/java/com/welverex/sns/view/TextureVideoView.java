/*
 * Adds two teardown calls to VideoView. release only stops playback and frees the player.
 * onDestroy also drops the prepared, completion and info listeners, so no callback reaches a
 * closed screen.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The city-video player view: the platform VideoView, with release/onDestroy to stop playback and
 * free the player when a page is recycled or the screen closes.
 */
public class TextureVideoView extends VideoView {

    public TextureVideoView(Context context) {
        super(context);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        stopPlayback();
    }

    public void onDestroy() {
        stopPlayback();
        setOnPreparedListener(null);
        setOnCompletionListener(null);
        setOnInfoListener(null);
    }
}
