package com.google.android.exoplayer2.source;

/** Part of the stand-in for ExoPlayer 2.9 (see SimpleExoPlayer): a source of media. */
public interface MediaSource {
}
