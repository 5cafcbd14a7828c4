package com.google.android.exoplayer2;

/**
 * Part of the stand-in for ExoPlayer 2.9 (see SimpleExoPlayer): the constants that the app uses.
 */
public final class C {
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    private C() {
    }
}
