package com.google.android.exoplayer2;

import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * Stand-in for the player of ExoPlayer 2.9, whose API the app calls and which no registry here
 * serves (the served 2.14 and 2.19 lack ExoPlayerFactory and ExtractorMediaSource). It renders
 * nothing: it keeps what it was given (the source's uri, play when ready, volume)
 * and whether it was released, so that a run can see what plays.
 */
public class SimpleExoPlayer {
    private Uri uri;
    private boolean playWhenReady;
    private float volume = 1f;
    private boolean released;

    SimpleExoPlayer() {
    }

    public void prepare(MediaSource mediaSource) {
        uri = ((ExtractorMediaSource) mediaSource).getUri();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setVideoScalingMode(int videoScalingMode) {
    }

    public void stop() {
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    /** The uri of the source last prepared, or null. */
    public Uri getUri() {
        return uri;
    }
}
