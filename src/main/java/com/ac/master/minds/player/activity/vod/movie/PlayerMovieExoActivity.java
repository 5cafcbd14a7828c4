/*
 * Full-screen ExoPlayer activity. It resolves a URL once in onCreate, preferring the "url" extra
 * and otherwise building one from the "movie" and "user" extras. onStart creates a player and
 * prepares it with an extractor source for that URL. onStop stops and releases it. Returning to
 * the screen therefore creates a new player, and playback starts again from the beginning.
 */
package com.ac.master.minds.player.activity.vod.movie;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.ac.master.minds.player.helper.ExoHelper;
import com.ac.master.minds.player.model.Movie;
import com.ac.master.minds.player.model.User;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * The app's player, full screen. It plays the "url" extra when there is one (episodes, catchup,
 * recordings), else the "movie" extra for the "user". The player lives from onStart to onStop.
 */
public class PlayerMovieExoActivity extends AppCompatActivity {

    PlayerView playerView;
    SimpleExoPlayer player;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = new PlayerView(this);
        setContentView(playerView);

        url = getIntent().getStringExtra("url");
        // Callers that already have a URL (episodes, catchup, recordings) pass "url"; only the
        // movie path needs the user's credentials to build one.
        if (url == null) {
            Movie movie = (Movie) getIntent().getSerializableExtra("movie");
            url = movie.getUrl((User) getIntent().getSerializableExtra("user"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Creating the player in onStart pairs it with the release in onStop, so the decoder is
        // not held while the activity is hidden.
        player = ExoPlayerFactory.newSimpleInstance(this);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        // The same user agent as the rest of the app's players is sent with the requests.
        player.prepare(new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(this, ExoHelper.getDefaultUserAgent()))
                .createMediaSource(Uri.parse(url)));
    }

    @Override
    protected void onStop() {
        // Releasing frees the codec and network resources; setting the field to null lets onStart
        // create a fresh player next time.
        super.onStop();
        player.stop();
        player.release();
        player = null;
    }
}
