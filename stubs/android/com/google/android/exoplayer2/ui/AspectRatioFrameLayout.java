package com.google.android.exoplayer2.ui;

/** Part of the stand-in for ExoPlayer 2.9 (see SimpleExoPlayer): the resize modes. */
public final class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_FILL = 3;

    private AspectRatioFrameLayout() {
    }
}
