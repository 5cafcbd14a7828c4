/*
 * Grid of the series in one VOD category. onCreate reads the "user" and "vodCategory" extras and
 * starts get_series. The response fills series and sets a SerieAdapter. A click opens
 * DetailsSerieActivity with the user and the picked Serie, which lists its seasons and episodes. A
 * failed request leaves the grid empty without any message.
 */
package com.ac.master.minds.player.activity.vod.serie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.GridView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.adapter.SerieAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.model.VodCategory;
import com.ac.master.minds.player.model.serie.Serie;
import com.ac.master.minds.player.remote.RetroClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The series of one category ("vodCategory") for the "user"; a click opens the serie's seasons.
 */
public class ListSeriesActivity extends AppCompatActivity {

    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;
    User user;
    VodCategory vodCategory;
    GridView rvSeries;
    /**
     * Null until the response arrives; the click handler reads it, but clicks only come once the
     * adapter has been set.
     */
    List<Serie> series;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_series);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Applied to the window so the display stays on while the user browses.
        getWindow().setAttributes(params);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);

        rvSeries = findViewById(R.id.rvSeries);
        user = (User) getIntent().getSerializableExtra("user");
        // Both extras must be present, because the request reads the user's host and credentials
        // and the category id directly.
        vodCategory = (VodCategory) getIntent().getSerializableExtra("vodCategory");
        // Only enqueues, so setting the click listener afterwards is still in place before the
        // response is delivered on the main thread.
        get_series();

        rvSeries.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, DetailsSerieActivity.class);
            intent.putExtra("user", user);
            // The Serie is passed as a Serializable extra; the details screen uses its series_id
            // to fetch seasons.
            intent.putExtra("serie", series.get(position));
            startActivity(intent);
        });
    }

    public void get_series() {
        Call<List<Serie>> call = RetroClass.getAPIService(user.getHost_url())
                .get_series(user.getUsername(), user.getPassword(), vodCategory.getCategory_id());
        call.enqueue(new Callback<List<Serie>>() {
            @Override
            public void onResponse(Call<List<Serie>> call, Response<List<Serie>> response) {
                try {
                    Log.d("onResponse", call.request().url().toString());
                    // A null body makes the adapter step throw; it is caught and printed, and the
                    // grid stays empty.
                    series = response.body();
                    rvSeries.setAdapter(new SerieAdapter(ListSeriesActivity.this, R.layout.row_movie, series));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Serie>> call, Throwable t) {
            }
        });
    }
}
