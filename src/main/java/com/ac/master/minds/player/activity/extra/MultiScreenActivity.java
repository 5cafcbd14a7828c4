/*
 * Runs up to four video players side by side, one per screen slot, each with its own ExoPlayer,
 * data source factory and player view held in numbered fields. A tap on a slot highlights it and
 * opens a menu to choose a channel, toggle its sound or stop it. Choosing a channel starts
 * ChooseChannelActivity for a result, and onActivityResult plays the returned channel's URL in the
 * slot whose position came back with it. Left and right keys move the highlight between slots 0 to
 * 3, while the lifecycle methods pause all players on stop, resume them on start and release them
 * on back or destroy.
 */
package com.ac.master.minds.player.activity.extra;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.helper.ExoHelper;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Channel;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.User;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import es.dmoral.toasty.Toasty;

public class MultiScreenActivity extends AppCompatActivity {

    Configuration configuration;
    SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Received from the launching intent and forwarded to the channel picker and to Channel.getUrl
     * when building stream addresses.
     */
    public User user;
    /**
     * Tappable overlays for the four slots; setSelection moves focus to one of them.
     */
    LinearLayout linearTransp1, linearTransp2, linearTransp3, linearTransp4;
    /**
     * Highlight markers; setSelection keeps exactly one of them visible for positions 0 to 3.
     */
    ImageView selected1, selected2, selected3, selected4;
    /**
     * Slot index moved by the left and right keys, clamped to 0..3 in dispatchKeyEvent.
     */
    int selection = 0;
    /**
     * Null while a slot has no stream; every method that touches a player either null-checks it
     * or, in sound, catches the resulting exception.
     */
    SimpleExoPlayer player1, player2, player3, player4;
    /**
     * Rebuilt on every play call for its slot, using the default user agent from ExoHelper.
     */
    DataSource.Factory dataSourceFactory1, dataSourceFactory2, dataSourceFactory3, dataSourceFactory4;
    PlayerView simpleExoPlayerView1, simpleExoPlayerView2, simpleExoPlayerView3, simpleExoPlayerView4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_multi_screen);
        linearTransp1 = (LinearLayout) findViewById(R.id.linearTransp1);
        linearTransp2 = (LinearLayout) findViewById(R.id.linearTransp2);
        linearTransp3 = (LinearLayout) findViewById(R.id.linearTransp3);
        linearTransp4 = (LinearLayout) findViewById(R.id.linearTransp4);

        selected1 = (ImageView) findViewById(R.id.selected1);
        selected2 = (ImageView) findViewById(R.id.selected2);
        selected3 = (ImageView) findViewById(R.id.selected3);
        selected4 = (ImageView) findViewById(R.id.selected4);

        // Must come after the overlay and marker views are found above, since it touches both; it
        // highlights slot 1 on open.
        setSelection(0);

        simpleExoPlayerView1 = findViewById(R.id.player_view1);
        simpleExoPlayerView2 = findViewById(R.id.player_view2);
        simpleExoPlayerView3 = findViewById(R.id.player_view3);
        simpleExoPlayerView4 = findViewById(R.id.player_view4);

        // Keeps the screen on while this activity's window is shown, added with OR so the
        // fullscreen flag stays set.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        user = (User) getIntent().getSerializableExtra("user");

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            // Only key-up events for left and right are handled here; key-down events and other
            // keys go straight to the default dispatch.
            if(event.getAction()==KeyEvent.ACTION_UP) {
                // Left/right moves the highlighted screen and consumes the event
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // At the edges the index is left as is: left on slot 0 or right on slot 3
                    // changes nothing, but the event is still kept from the default dispatch.
                    if (selection > 0) {
                        selection -= 1;
                        setSelection(selection);
                    }
                    return false;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (selection < 3) {
                        selection += 1;
                        setSelection(selection);
                    }
                    return false;
                }
            }
        }catch (Exception ex){

        }
        // Also reached when anything above throws, since the catch is empty.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        releaseAllPlayer();
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes only players that exist; this runs on the first start too, when all four fields
        // are still null and nothing happens.
        setPlayWhenReadyAllPlayer(true);
    }

    /**
     * Pauses the screens while another activity (the channel picker) covers this one; onStart
     * resumes them. Back and destroy release them.
     */
    @Override
    protected void onStop() {
        setPlayWhenReadyAllPlayer(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        releaseAllPlayer();
        super.onDestroy();
    }

    public void showPupup(int position) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        // The title is one-based: position 2 gives "Screen n°3".
        b.setTitle("Screen n°" + (position + 1));
        // The index of each entry is the which value handled in the switch below, so reordering
        // this array changes what each item does.
        String[] types = {"Choose channel", "Sound State", "Stop"};
        b.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){

                    case 0:

                        // Request code 99 and the slot position are what onActivityResult uses to
                        // route the chosen channel back to this slot.
                        Intent intent = new Intent(MultiScreenActivity.this, ChooseChannelActivity.class);
                        intent.putExtra("user", user);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 99);

                        break;
                    case 1:

                        sound(position);

                        break;
                    case 2:

                        cancelPlayer(position);

                        break;
                }

                dialog.dismiss();

            }

        });

        b.show();

    }

    /**
     * Positions outside 0..3 match no case and do nothing. Stopping a slot nulls its player, so a
     * later sound toggle on that slot ends in sound's catch block.
     */
    public void cancelPlayer(int position) {
        switch (position) {
            case 0:
                releasePlayerSegment1();
                break;
            case 1:
                releasePlayerSegment2();
                break;
            case 2:
                releasePlayerSegment3();
                break;
            case 3:
                releasePlayerSegment4();
                break;
        }
    }

    /**
     * Toggles a slot between muted and audible: a volume above 0 is set to 0 with a "Sound Off"
     * warning, otherwise it is set to 100 with "Sound On". New streams start at 0, so the first
     * toggle after choosing a channel turns sound on. On an empty slot the player is null and the
     * call throws; the exception is caught and printed, and no toast is shown.
     */
    public void sound(int position) {
        try {
            switch (position) {

                case 0:
                    float currentvolume = player1.getVolume();
                    if (currentvolume > 0) {
                        player1.setVolume(0);
                        Toasty.warning(this, "Sound Off").show();
                    } else {
                        player1.setVolume(100);
                        Toasty.success(this, "Sound On").show();
                    }
                    break;
                case 1:
                    currentvolume = player2.getVolume();
                    if (currentvolume > 0) {
                        player2.setVolume(0);
                        Toasty.warning(this, "Sound Off").show();
                    } else {
                        player2.setVolume(100);
                        Toasty.success(this, "Sound On").show();
                    }
                    break;
                case 2:
                    currentvolume = player3.getVolume();
                    if (currentvolume > 0) {
                        player3.setVolume(0);
                        Toasty.warning(this, "Sound Off").show();
                    } else {
                        player3.setVolume(100);
                        Toasty.success(this, "Sound On").show();
                    }
                    break;
                case 3:
                    currentvolume = player4.getVolume();
                    if (currentvolume > 0) {
                        player4.setVolume(0);
                        Toasty.warning(this, "Sound Off").show();
                    } else {
                        player4.setVolume(100);
                        Toasty.success(this, "Sound On").show();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows exactly one marker and requests focus on that slot's overlay; a position outside 0..3
     * changes nothing. It does not write the selection field, so callers other than
     * dispatchKeyEvent leave that index unchanged.
     */
    public void setSelection(int position) {
        switch (position) {
            case 0:
                selected1.setVisibility(View.VISIBLE);
                selected2.setVisibility(View.GONE);
                selected3.setVisibility(View.GONE);
                selected4.setVisibility(View.GONE);
                linearTransp1.requestFocus();
                break;
            case 1:
                selected1.setVisibility(View.GONE);
                selected2.setVisibility(View.VISIBLE);
                selected3.setVisibility(View.GONE);
                selected4.setVisibility(View.GONE);
                linearTransp2.requestFocus();
                break;
            case 2:
                selected1.setVisibility(View.GONE);
                selected2.setVisibility(View.GONE);
                selected3.setVisibility(View.VISIBLE);
                selected4.setVisibility(View.GONE);
                linearTransp3.requestFocus();
                break;
            case 3:
                selected1.setVisibility(View.GONE);
                selected2.setVisibility(View.GONE);
                selected3.setVisibility(View.GONE);
                selected4.setVisibility(View.VISIBLE);
                linearTransp4.requestFocus();
                break;

        }
    }

    /**
     * Plays a stream on screen 1, creating a new player on every call. Any previous player is
     * stopped and released first. Exceptions from building or preparing the source are caught and
     * printed.
     */
    public void playSegment1(String vidAddress) {
        try {

            releasePlayerSegment1();

            player1 = ExoPlayerFactory.newSimpleInstance(this);
            dataSourceFactory1 = new DefaultDataSourceFactory(this, ExoHelper.getDefaultUserAgent());

            // The view is given the new player right away, replacing the one released above, and
            // its controls are not shown automatically.
            simpleExoPlayerView1.setPlayer(player1);
            simpleExoPlayerView1.setControllerAutoShow(false);
            MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory1).createMediaSource(Uri.parse(vidAddress));
            simpleExoPlayerView1.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // An empty transition name is set only on API 21 and above, where
                // View.setTransitionName exists.
                simpleExoPlayerView1.setTransitionName("");
            }
            player1.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

            // Play-when-ready is set before prepare, so playback starts once the source has
            // buffered, without a later call.
            player1.setPlayWhenReady(true);
            player1.prepare(videoSource);
            // Each new stream starts muted; the Sound State menu entry turns it on.
            player1.setVolume(0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as playSegment1, for slot 2: release any old player, build a new one bound to
     * simpleExoPlayerView2, start playing and mute it.
     */
    public void playSegment2(String vidAddress) {
        try {

            releasePlayerSegment2();

            player2 = ExoPlayerFactory.newSimpleInstance(this);
            dataSourceFactory2 = new DefaultDataSourceFactory(this, ExoHelper.getDefaultUserAgent());

            simpleExoPlayerView2.setPlayer(player2);
            simpleExoPlayerView2.setControllerAutoShow(false);
            MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory2).createMediaSource(Uri.parse(vidAddress));
            simpleExoPlayerView2.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                simpleExoPlayerView2.setTransitionName("");
            }
            player2.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

            player2.setPlayWhenReady(true);
            player2.prepare(videoSource);
            player2.setVolume(0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as playSegment1, for slot 3 and simpleExoPlayerView3.
     */
    public void playSegment3(String vidAddress) {
        try {
            releasePlayerSegment3();

            player3 = ExoPlayerFactory.newSimpleInstance(this);
            dataSourceFactory3 = new DefaultDataSourceFactory(this, ExoHelper.getDefaultUserAgent());

            simpleExoPlayerView3.setPlayer(player3);
            simpleExoPlayerView3.setControllerAutoShow(false);
            MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory3).createMediaSource(Uri.parse(vidAddress));
            simpleExoPlayerView3.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                simpleExoPlayerView3.setTransitionName("");
            }
            player3.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

            player3.setPlayWhenReady(true);
            player3.prepare(videoSource);
            player3.setVolume(0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as playSegment1, for slot 4 and simpleExoPlayerView4.
     */
    public void playSegment4(String vidAddress) {
        try {
            releasePlayerSegment4();

            player4 = ExoPlayerFactory.newSimpleInstance(this);
            dataSourceFactory4 = new DefaultDataSourceFactory(this, ExoHelper.getDefaultUserAgent());

            simpleExoPlayerView4.setPlayer(player4);
            simpleExoPlayerView4.setControllerAutoShow(false);
            MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory4).createMediaSource(Uri.parse(vidAddress));
            simpleExoPlayerView4.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                simpleExoPlayerView4.setTransitionName("");
            }
            player4.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

            player4.setPlayWhenReady(true);
            player4.prepare(videoSource);
            player4.setVolume(0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop, release, then null the field. The null check then treats the screen as empty, so
     * playSegment1, releaseAllPlayer and repeated calls find nothing more to release.
     */
    public void releasePlayerSegment1() {
        if (player1 != null) {
            player1.stop();
            player1.release();
            player1 = null;
        }

    }

    /**
     * Same stop, release and null sequence as releasePlayerSegment1, for slot 2.
     */
    public void releasePlayerSegment2() {
        if (player2 != null) {
            player2.stop();
            player2.release();
            player2 = null;
        }

    }

    /**
     * Same stop, release and null sequence as releasePlayerSegment1, for slot 3.
     */
    public void releasePlayerSegment3() {
        if (player3 != null) {
            player3.stop();
            player3.release();
            player3 = null;
        }

    }

    /**
     * Same stop, release and null sequence as releasePlayerSegment1, for slot 4.
     */
    public void releasePlayerSegment4() {
        if (player4 != null) {
            player4.stop();
            player4.release();
            player4 = null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request 99 with RESULT_OK are handled; a cancelled picker leaves the
        // slot as it was.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            Channel channel = (Channel) data.getSerializableExtra("channel");
            // A missing position extra defaults to 0, which sends the channel to slot 1.
            int position = data.getIntExtra("position", 0);
            switch (position) {
                case 0:
                    // getUrl is given the user, so the stream address depends on the user passed
                    // in from the intent.
                    playSegment1(channel.getUrl(user));
                    break;
                case 1:
                    playSegment2(channel.getUrl(user));
                    break;
                case 2:
                    playSegment3(channel.getUrl(user));
                    break;
                case 3:
                    playSegment4(channel.getUrl(user));
                    break;
            }
        }
    }

    /**
     * Called from back and destroy, so it can run more than once in a row. Each release nulls its
     * player, so later calls find nothing to release.
     */
    public void releaseAllPlayer() {
        releasePlayerSegment1();
        releasePlayerSegment2();
        releasePlayerSegment3();
        releasePlayerSegment4();
    }

    /**
     * Sets play-when-ready on every screen that has a player; an empty screen stays empty.
     */
    public void setPlayWhenReadyAllPlayer(boolean playWhenReady) {
        // The array is built on each call from the current fields, so players created or released
        // since the last call are seen.
        for (SimpleExoPlayer player : new SimpleExoPlayer[]{player1, player2, player3, player4}) {
            if (player != null) {
                player.setPlayWhenReady(playWhenReady);
            }
        }
    }

    /**
     * Maps an overlay view id to its slot index; the menu is opened first, then the slot is
     * highlighted. Views with other ids are ignored.
     */
    public void onClickPlayer(View v) {
        switch (v.getId()) {
            case R.id.linearTransp1:
                showPupup(0);
                setSelection(0);
                break;
            case R.id.linearTransp2:
                showPupup(1);
                setSelection(1);
                break;
            case R.id.linearTransp3:
                showPupup(2);
                setSelection(2);
                break;
            case R.id.linearTransp4:
                showPupup(3);
                setSelection(3);
                break;
        }
    }

}
