package com.google.android.exoplayer2;

import android.content.Context;

/** Part of the stand-in for ExoPlayer 2.9 (see SimpleExoPlayer). */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context) {
        return new SimpleExoPlayer();
    }
}
