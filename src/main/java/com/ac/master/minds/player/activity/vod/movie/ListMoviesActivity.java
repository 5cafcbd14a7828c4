/*
 * Grid of the movies in one VOD category. onCreate reads the "user" and "vodCategory" extras and
 * starts get_vod_streams. The response fills movies and sets the MovieAdapter. A click sends the
 * user and the picked Movie to DetailsMovieActivity. Network failures leave the grid empty without
 * a message.
 */
package com.ac.master.minds.player.activity.vod.movie;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.GridView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.adapter.MovieAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.Movie;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.model.VodCategory;
import com.ac.master.minds.player.remote.RetroClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The movies of one category ("vodCategory") for the "user"; a click opens their details.
 */
public class ListMoviesActivity extends AppCompatActivity {

    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;
    User user;
    VodCategory vodCategory;
    GridView rvMovies;
    /**
     * Null until the response arrives; the click handler reads it, but clicks only come after the
     * adapter is set.
     */
    List<Movie> movies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_movies);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Applied to the window so the screen stays on while the user browses.
        getWindow().setAttributes(params);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(this);

        rvMovies = findViewById(R.id.rvMovies);
        user = (User) getIntent().getSerializableExtra("user");
        // Both extras must be present, because the request reads the user's host and credentials
        // and the category id directly.
        vodCategory = (VodCategory) getIntent().getSerializableExtra("vodCategory");
        // The request only enqueues, so setting the click listener afterwards still happens before
        // any response is delivered on the main thread.
        get_vod_streams();

        rvMovies.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, DetailsMovieActivity.class);
            intent.putExtra("user", user);
            // Movie is passed as a Serializable extra, so the details screen gets its own copy.
            intent.putExtra("movie", movies.get(position));
            startActivity(intent);
        });
    }

    public void get_vod_streams() {
        Call<List<Movie>> call = RetroClass.getAPIService(user.getHost_url())
                .get_vod_streams(user.getUsername(), user.getPassword(), vodCategory.getCategory_id());
        call.enqueue(new Callback<List<Movie>>() {
            @Override
            public void onResponse(Call<List<Movie>> call, Response<List<Movie>> response) {
                try {
                    Log.d("onResponse", call.request().url().toString());
                    // A null body makes the adapter step throw; the exception is caught, printed,
                    // and the grid stays empty.
                    movies = response.body();
                    rvMovies.setAdapter(new MovieAdapter(ListMoviesActivity.this, R.layout.row_movie, movies));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Movie>> call, Throwable t) {
            }
        });
    }
}
