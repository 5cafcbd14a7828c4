/*
 * Bundles one Channel with the ExoPlayer instance and DataSource.Factory used to play it, plus a
 * boolean flag named releasePlayer. releasePlayer() stops and releases the player and drops its
 * reference, leaving the channel, factory and flag untouched.
 */
package com.ac.master.minds.player.model;

import android.util.Log;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;

public class MultiScreen {

    Channel channel ;
    /**
     * Boxed and settable to null; unboxing a null flag throws NullPointerException.
     */
    Boolean releasePlayer = false;
    SimpleExoPlayer player;
    DataSource.Factory dataSourceFactory ;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Boolean getReleasePlayer() {
        return releasePlayer;
    }

    public void setReleasePlayer(Boolean releasePlayer) {
        this.releasePlayer = releasePlayer;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }

    public void setDataSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * Stop runs before release, and nulling the field makes later calls skip the player, so a
     * second call does nothing beyond logging; getPlayer returns null afterwards until setPlayer
     * is called again.
     */
    public void releasePlayer(){
        Log.e("releaseAllPlayer","releasePlayer");
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

}
