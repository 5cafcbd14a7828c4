package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Part of the stand-in for ExoPlayer 2.9 (see SimpleExoPlayer). */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
