package com.google.android.exoplayer2.util;

import android.os.Build;

/** Part of the stand-in for ExoPlayer 2.9 (see SimpleExoPlayer). */
public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {
    }
}
