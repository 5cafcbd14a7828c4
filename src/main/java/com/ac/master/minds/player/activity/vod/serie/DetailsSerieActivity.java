/*
 * Details of one serie: seasons in rvSeason and the chosen season's episodes in rvEpisode.
 * onCreate starts get_series_info, whose response replaces infoSerie and fills the season list. A
 * season click looks up its episodes in infoSerie's map by season number. An episode click plays
 * that episode's URL for the user in PlayerMovieExoActivity.
 */
package com.ac.master.minds.player.activity.vod.serie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.vod.movie.PlayerMovieExoActivity;
import com.ac.master.minds.player.adapter.EpisodeAdapter;
import com.ac.master.minds.player.adapter.SeasonAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.model.serie.Episode;
import com.ac.master.minds.player.model.serie.InfoSerie;
import com.ac.master.minds.player.model.serie.Serie;
import com.ac.master.minds.player.remote.RetroClass;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One serie ("serie") for the "user": its seasons from get_series_info; a picked season lists its
 * episodes, and a picked episode plays in the app's player.
 */
public class DetailsSerieActivity extends AppCompatActivity {

    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;
    User user;
    Serie serie;
    /**
     * Starts as an empty object, and the response replaces it; season clicks only arrive after
     * that, once the adapter is set.
     */
    InfoSerie infoSerie = new InfoSerie();
    /**
     * Holds the episodes of the last picked season; rvEpisode positions index this list.
     */
    List<Episode> episodes = new ArrayList<>();
    ListView rvSeason, rvEpisode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_details_serie);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);

        rvSeason = findViewById(R.id.rvSeason);
        rvEpisode = findViewById(R.id.rvEpisode);
        user = (User) getIntent().getSerializableExtra("user");
        serie = (Serie) getIntent().getSerializableExtra("serie");
        get_series_info();

        // Episodes are keyed by season number; a season without episodes lists none.
        rvSeason.setOnItemClickListener((parent, view, position, id) -> {
            // The map key is the season number as text, not the list position. For example, a
            // click on position 0 whose season_number is 1 reads key "1".
            List<Episode> seasonEpisodes = infoSerie.getEpisodes().get(String.valueOf(infoSerie.getSeasons().get(position).getSeason_number()));
            // A season with no map entry gets an empty list, so the episode list clears instead of
            // throwing.
            episodes = seasonEpisodes != null ? seasonEpisodes : new ArrayList<>();
            rvEpisode.setAdapter(new EpisodeAdapter(this, R.layout.row_movie, episodes, serie));
        });
        rvEpisode.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, PlayerMovieExoActivity.class);
            // The episode builds its own stream URL from the user's host and credentials.
            intent.putExtra("url", episodes.get(position).getUrl(user));
            startActivity(intent);
        });
    }

    public void get_series_info() {
        Call<InfoSerie> call = RetroClass.getAPIService(user.getHost_url())
                .get_series_info(user.getUsername(), user.getPassword(), serie.getSeries_id());
        call.enqueue(new Callback<InfoSerie>() {
            @Override
            public void onResponse(Call<InfoSerie> call, Response<InfoSerie> response) {
                try {
                    Log.d("onResponse", call.request().url().toString());
                    // A null body makes the next line throw; the exception is caught, and the
                    // season list stays empty.
                    infoSerie = response.body();
                    rvSeason.setAdapter(new SeasonAdapter(DetailsSerieActivity.this, R.layout.row_movie, infoSerie.getSeasons(), serie));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<InfoSerie> call, Throwable t) {
            }
        });
    }
}
