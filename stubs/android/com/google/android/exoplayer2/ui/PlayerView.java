package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Part of the stand-in for ExoPlayer 2.9 (see SimpleExoPlayer): the view a player is shown in.
 * It draws nothing and keeps its player only.
 */
public class PlayerView extends FrameLayout {

    private SimpleExoPlayer player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
    }

    public void setResizeMode(int resizeMode) {
    }
}
