/*
 * Channel picker for the multiscreen that lists every live stream of the panel. onCreate reads the
 * "user" extra and starts the request; the callback fills channels and sets the list adapter. A
 * click sends the picked channel back, together with the screen position the caller passed in. The
 * screen then finishes.
 */
package com.ac.master.minds.player.activity.extra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.adapter.ChannelAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Channel;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.remote.RetroClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Channel picker of the multiscreen: every live stream of the panel. A pick returns RESULT_OK with
 * the "channel" and the "position" (the screen) that it was given.
 */
public class ChooseChannelActivity extends AppCompatActivity {

    User user;
    ListView rvChannel;
    List<Channel> channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_channel);
        new SharedPreferenceHelper(this).getConfiguration().setupBackgroundActivity(this);

        // The "user" extra must be present, because get_All_live_streams reads its host, username
        // and password without a null check.
        user = (User) getIntent().getSerializableExtra("user");
        rvChannel = findViewById(R.id.rvChannel);
        get_All_live_streams();
        rvChannel.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // Clicks can only happen once onResponse has set the adapter, and channels is filled
            // at that point, so position indexes the same list the adapter shows.
            data.putExtra("channel", channels.get(position));
            // The caller's "position" extra (default 0) is echoed back unchanged, so the caller
            // knows which screen slot the channel belongs to.
            data.putExtra("position", getIntent().getIntExtra("position", 0));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    public void get_All_live_streams() {
        // No category is passed, so the panel returns all live streams at once.
        Call<List<Channel>> call = RetroClass.getAPIService(user.getHost_url()).get_All_live_streams(user.getUsername(), user.getPassword());
        call.enqueue(new Callback<List<Channel>>() {
            @Override
            public void onResponse(Call<List<Channel>> call, Response<List<Channel>> response) {
                try {
                    Log.d("onResponse", call.request().url().toString());
                    // A null body makes the adapter step throw inside the try, and the exception
                    // is printed; the list then stays empty.
                    channels = response.body();
                    rvChannel.setAdapter(new ChannelAdapter(ChooseChannelActivity.this, R.layout.row_channnel, channels, null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Channel>> call, Throwable t) {
            }
        });
    }
}
