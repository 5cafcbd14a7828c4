/*
 * Shows MultiScreen slots, each with its own ExoPlayer drawn in a PlayerView. The constructor
 * measures the display once and gives every row's player half of the display height, less 50dp. On
 * each bind of an item that is not flagged for release and has a channel, getView calls play,
 * which replaces that item's player with a new one streaming the channel URL. releaseAllPlayer
 * flags and frees every item's player, then refreshes the list so the rebinds start nothing.
 */
package com.ac.master.minds.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.extra.MultiScreenActivity;
import com.ac.master.minds.player.helper.ExoHelper;
import com.ac.master.minds.player.model.MultiScreen;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.List;

public class MultiAdapterAdapter extends ArrayAdapter<MultiScreen> {

    int Resource;

    LayoutInflater vi;

    ViewHolder holder;

    List<MultiScreen> multiScreenList;

    /**
     * Host activity: its window is measured for the row height, and play reads its user field to
     * build channel URLs.
     */
    MultiScreenActivity activity;

    /**
     * Row height in pixels, shared by every row and computed once in the constructor.
     */
    int height = 0;

    public MultiAdapterAdapter(MultiScreenActivity context, int resource, List<MultiScreen> objects) {

        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resource = resource;

        multiScreenList = objects;

        activity = context;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // For example, a 1080 px tall display at density 2 gives 50dp = 100 px, so each row is
        // (1080 - 100) / 2 = 490 px.
        height = (displayMetrics.heightPixels - dpToPixel(50)) / 2;

    }

    /**
     * Uses the activity's display metrics, and the cast truncates: 50dp at density 1.33 gives
     * 66.5, which becomes 66.
     */
    public int dpToPixel(float dip) {

        Resources r = activity.getResources();

        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());

        return (int) px;

    }

    // Caches the views
    static class ViewHolder {

        PlayerView player_view1;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            holder = new ViewHolder();

            v = vi.inflate(Resource, null);

            holder.player_view1 = (PlayerView) v.findViewById(R.id.player_view1);

            v.setTag(holder);

        } else {

            holder = (ViewHolder) v.getTag();

        }

        // Reapplied on every bind, recycled rows included, so each row keeps the computed height.
        ViewGroup.LayoutParams layoutParams = holder.player_view1.getLayoutParams();
        layoutParams.height = height;
        holder.player_view1.setLayoutParams(layoutParams);

        // Items flagged by releaseAllPlayer are skipped, so the refresh after a release does not
        // restart them. Eligible items get a fresh player on every bind, even if one was already
        // playing.
        if (!multiScreenList.get(position).getReleasePlayer()) {

            if (multiScreenList.get(position).getChannel() != null) {

                play(holder.player_view1, multiScreenList.get(position), activity);

            }

        }

        return v;

    }

    /**
     * Every call builds a new player for the item. Any earlier one is stopped and released first so
     * it does not keep playing or holding its resources. Any exception is only printed, leaving the
     * row as it was.
     */
    public void play(PlayerView player_view, MultiScreen multiView, Context activity) {

        try {

            multiView.releasePlayer();

            multiView.setPlayer(ExoPlayerFactory.newSimpleInstance(activity));

            multiView.setDataSourceFactory(new DefaultDataSourceFactory(activity, ExoHelper.getDefaultUserAgent()));

            player_view.setPlayer(multiView.getPlayer());

            player_view.setControllerAutoShow(false);

            MediaSource videoSource;

            // The URL comes from the channel and the activity's user, not from the context
            // parameter.
            videoSource = new ExtractorMediaSource.Factory(multiView.getDataSourceFactory()).createMediaSource(Uri.parse(multiView.getChannel().getUrl(this.activity.user)));

            player_view.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

            // setTransitionName exists only from API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player_view.setTransitionName("");
            }

            multiView.getPlayer().setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // Set before prepare, so playback starts as soon as the source is ready, with no
            // further call.
            multiView.getPlayer().setPlayWhenReady(true);
            multiView.getPlayer().prepare(videoSource);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Sets each flag before releasing and refreshing, because the rebinds that
     * notifyDataSetChanged triggers read the flag in getView and would otherwise call play again.
     */
    public void releaseAllPlayer() {

        Log.e("releaseAllPlayer", "releaseAllPlayer");

        for (int i = 0; i < multiScreenList.size(); i++) {

            multiScreenList.get(i).setReleasePlayer(true);

            multiScreenList.get(i).releasePlayer();

        }

        notifyDataSetChanged();

    }

}
