/*
 * Three-step catchup browser on one screen: categories, then channels with an archive, then past
 * programmes. A category click loads channels, either from the local ChannelRepository for ids of
 * 0 or below, or from the panel. showChannels keeps only archived channels. A channel click stores
 * selectedChannel and loads its EPG listings into programmes. A programme click builds a timeshift
 * URL from selectedChannel, the user and that programme, and opens PlayerMovieExoActivity. The
 * channels, selectedChannel and programmes fields carry the state between these steps, so each
 * click must follow the one before it.
 */
package com.ac.master.minds.player.activity.extra.catchup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.vod.movie.PlayerMovieExoActivity;
import com.ac.master.minds.player.adapter.CatchupChannelAdapter;
import com.ac.master.minds.player.adapter.CatchupEpgAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Channel;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.Epg;
import com.ac.master.minds.player.model.LiveCategory;
import com.ac.master.minds.player.model.ReplyEpg;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.remote.RetroClass;
import com.ac.master.minds.player.sqlite.ChannelRepository;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Catchup: pick a category of "liveCategorys", then one of its channels that have an archive, then
 * one of that channel's past programmes, which plays in the app's player. As on the live screen,
 * a category id of 0 or below is the favourites stored on this device.
 */
public class CatchupCategoryActivity extends AppCompatActivity {

    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;
    User user;
    /**
     * Comes from the "liveCategorys" extra; item positions in rvCategory index this list directly.
     */
    ArrayList<LiveCategory> liveCategorys = new ArrayList<>();
    List<Channel> channels = new ArrayList<>();
    /**
     * Holds the listings of selectedChannel; rvEpg positions index this list.
     */
    List<Epg> programmes = new ArrayList<>();
    /**
     * Set on a channel click and read both by the EPG request and by the programme click, so a
     * programme always plays on the channel whose listings are shown.
     */
    Channel selectedChannel;
    ListView rvCategory, rvChannel, rvEpg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_catchup_category);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Keeps the display awake while the user browses, which a TV-style screen without touch
        // activity would otherwise lose.
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);

        rvCategory = findViewById(R.id.rvCategory);
        rvChannel = findViewById(R.id.rvChannel);
        rvEpg = findViewById(R.id.rvEpg);
        user = (User) getIntent().getSerializableExtra("user");
        liveCategorys = (ArrayList<LiveCategory>) getIntent().getSerializableExtra("liveCategorys");

        // ArrayAdapter renders each LiveCategory with its toString.
        rvCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, liveCategorys));
        rvCategory.setOnItemClickListener((parent, view, position, id) -> getChannels(liveCategorys.get(position).getCategory_id()));
        rvChannel.setOnItemClickListener((parent, view, position, id) -> {
            selectedChannel = channels.get(position);
            get_simple_data_table();
        });
        rvEpg.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, PlayerMovieExoActivity.class);
            intent.putExtra("url", selectedChannel.getTimeshiftUrl(user, programmes.get(position)));
            startActivity(intent);
        });
    }

    public void getChannels(int category_id) {
        // Clears the programmes of the previously picked channel, so an old EPG is not shown next
        // to a new channel list.
        rvEpg.setAdapter(null);
        // Ids of 0 or below stand for the favourites kept on the device, so no request is made;
        // for example, id 0 reads ChannelRepository.getAll directly.
        if (category_id <= 0) {
            showChannels(new ChannelRepository(this).getAll());
            return;
        }
        // For a real category id, the live streams of that category are requested with the user's
        // credentials.
        Call<List<Channel>> call = RetroClass.getAPIService(user.getHost_url()).get_live_streams(user.getUsername(), user.getPassword(), category_id);
        call.enqueue(new Callback<List<Channel>>() {
            @Override
            public void onResponse(Call<List<Channel>> call, Response<List<Channel>> response) {
                try {
                    Log.d("onResponse", call.request().url().toString());
                    // A null body makes showChannels throw on the loop; the exception is caught
                    // here and the channel list is left as it was.
                    showChannels(response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Channel>> call, Throwable t) {
            }
        });
    }

    /**
     * Lists the channels that have an archive (tv_archive 1).
     */
    private void showChannels(List<Channel> all) {
        // A fresh list replaces the old one, so the adapter and the click handler both see exactly
        // the filtered channels.
        channels = new ArrayList<>();
        for (Channel channel : all) {
            // Only tv_archive 1 counts. For example, channels with tv_archive 1, 0 and 1 give a
            // two-item list, and click position 1 maps to the third original channel.
            if (channel.getTv_archive() == 1) {
                channels.add(channel);
            }
        }
        rvChannel.setAdapter(new CatchupChannelAdapter(this, R.layout.row_movie, channels));
    }

    public void get_simple_data_table() {
        // The stream id is sent as a string, as this API method takes it.
        Call<ReplyEpg> call = RetroClass.getAPIService(user.getHost_url()).get_simple_data_table(user.getUsername(), user.getPassword(), String.valueOf(selectedChannel.getStream_id()));
        call.enqueue(new Callback<ReplyEpg>() {
            @Override
            public void onResponse(Call<ReplyEpg> call, Response<ReplyEpg> response) {
                try {
                    Log.d("onResponse", call.request().url().toString());
                    // A null body throws here and is caught; programmes then keeps the listings of
                    // the previous channel.
                    programmes = response.body().getEpg_listings();
                    rvEpg.setAdapter(new CatchupEpgAdapter(CatchupCategoryActivity.this, R.layout.row_catchup_epg, programmes));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ReplyEpg> call, Throwable t) {
            }
        });
    }
}
