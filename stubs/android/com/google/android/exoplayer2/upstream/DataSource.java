package com.google.android.exoplayer2.upstream;

/** Part of the stand-in for ExoPlayer 2.9 (see SimpleExoPlayer). */
public interface DataSource {

    interface Factory {
    }
}
