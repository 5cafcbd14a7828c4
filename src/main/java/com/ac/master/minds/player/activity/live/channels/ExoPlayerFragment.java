package com.ac.master.minds.player.activity.live.channels;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ac.master.minds.player.helper.ExoHelper;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * The video of Home's preview and of the live screen: a PlayerView whose player plays one url.
 */
public class ExoPlayerFragment extends Fragment {

    PlayerView playerView;
    SimpleExoPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playerView = new PlayerView(inflater.getContext());
        playerView.setControllerAutoShow(false);
        playerView.setPlayer(player);
        return playerView;
    }

    /**
     * Plays url in a new player; the one before is released first.
     */
    public void play(String url) {
        releasePlayer();
        player = ExoPlayerFactory.newSimpleInstance(getContext());
        MediaSource videoSource = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(getContext(), ExoHelper.getDefaultUserAgent()))
                .createMediaSource(Uri.parse(url));
        if (playerView != null) {
            playerView.setPlayer(player);
        }
        player.setPlayWhenReady(true);
        player.prepare(videoSource);
    }

    /**
     * Stops and releases the player; does nothing when none plays.
     */
    public void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
