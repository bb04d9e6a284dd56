/* Stand-in for the ExoPlayer 2 API (2.7-2.9), which no registry serves: only the members that the app calls. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/**
 * Keeps a player's state and plays nothing: idle until prepared and again after stop().
 */
public class SimpleExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_READY = 3;

    private MediaSource mediaSource;
    private boolean playWhenReady;
    private long position;
    private int playbackState = STATE_IDLE;

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        position = 0;
        playbackState = STATE_READY;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public void stop() {
        playbackState = STATE_IDLE;
    }

    public void release() {
        stop();
        mediaSource = null;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
    }

    public long getCurrentPosition() {
        return position;
    }

    public int getPlaybackState() {
        return playbackState;
    }
}
