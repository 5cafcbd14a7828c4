/*
 * Shows one movie's details and lets the user play it in a chosen player. onCreate reads the
 * "user" and "movie" extras. getDetailsMovie then fetches the movie's info with the user's host,
 * username and password, and fills the text views and cover image. The play button opens a
 * four-item dialog that starts PlayerMovieExoActivity, MX Player, VLC or a system chooser, each
 * fed the URL from movie.getUrl(user).
 */
package com.ac.master.minds.player.activity.vod.movie;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.Movie;
import com.ac.master.minds.player.model.MovieInfo;
import com.ac.master.minds.player.model.MovieInfoResponse;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.remote.RetroClass;
import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsMovieActivity extends AppCompatActivity {
    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;

    TextView txtNameMovie, txtGenre, txtDescription, txtDate, txtCast;
    Button btnPlay;
    /**
     * Placeholders that onCreate replaces with the intent extras. Both must be set before
     * getDetailsMovie and the play dialog use them.
     */
    User user = new User();
    Movie movie = new Movie();
    ImageView coverMovie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_details_movie);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        sharedPreferenceHelper = new SharedPreferenceHelper(DetailsMovieActivity.this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(DetailsMovieActivity.this);

        txtNameMovie = (TextView) findViewById(R.id.txtNameMovie);
        txtGenre = (TextView) findViewById(R.id.txtGenre);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtCast = (TextView) findViewById(R.id.txtCast);
        btnPlay = (Button) findViewById(R.id.btnPlay);
        coverMovie = (ImageView) findViewById(R.id.coverMovie);

        user = (User) getIntent().getSerializableExtra("user");
        movie = (Movie) getIntent().getSerializableExtra("movie");

        // Runs after the views are found and the extras are read, because the request needs user
        // and movie and the callback writes into those views.
        getDetailsMovie();

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder b = new AlertDialog.Builder(DetailsMovieActivity.this);
                b.setTitle("Choose Player");
                String[] types = {"Default", "Mx Player", "Vlc Player", "Other"};
                b.setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the index into types: 0 Default, 1 MX Player, 2 VLC, 3 Other.
                        switch (which) {
                            case 0:
                                // The built-in player gets the whole user and movie objects rather
                                // than a ready URL.
                                Intent intent = new Intent(DetailsMovieActivity.this, PlayerMovieExoActivity.class);
                                intent.putExtra("user", user);
                                intent.putExtra("movie", movie);
                                startActivity(intent);
                                break;
                            case 1:
                                try {
                                    Intent intentMx = new Intent(Intent.ACTION_VIEW);
                                    // setPackage limits the intent to MX Player. If that app is
                                    // not installed, startActivity throws and the catch opens its
                                    // store page instead.
                                    intentMx.setPackage("com.mxtech.videoplayer.ad");
                                    intentMx.setData(Uri.parse(movie.getUrl(user)));
                                    startActivity(intentMx);
                                } catch (Exception e) {
                                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                                    launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    launchBrowser.setData(Uri.parse("market://details?id=com.mxtech.videoplayer.ad"));
                                    startActivity(launchBrowser);
                                }
                                break;
                            case 2:
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setPackage("org.videolan.vlc");
                                    i.setDataAndType(Uri.parse(movie.getUrl(user)), "video/*");
                                    startActivity(i);
                                } catch (Exception e) {
                                    Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
                                    launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    launchBrowser.setData(Uri.parse("market://details?id=org.videolan.vlc"));
                                    startActivity(launchBrowser);
                                }
                                break;
                            case 3:
                                Intent intentOther = new Intent(Intent.ACTION_VIEW);
                                intentOther.setDataAndType(Uri.parse(movie.getUrl(user)), "video/*");
                                startActivity(Intent.createChooser(intentOther, "Complete action using"));
                                break;

                        }
                    }

                });
                b.show();
            }
        });
    }


    public void getDetailsMovie() {
        Call<MovieInfoResponse> getDetailsMovie = RetroClass.getAPIService(user.getHost_url()).get_vod_info(user.getUsername(), user.getPassword(), movie.getStream_id());
        getDetailsMovie.enqueue(new Callback<MovieInfoResponse>() {
            @Override
            public void onResponse(Call<MovieInfoResponse> call, Response<MovieInfoResponse> response) {
                try {

                    // A null body or info throws here and is caught by the outer handler, which
                    // shows "Error Movie".
                    MovieInfo movieInfo = response.body().getInfo();
                    // Each field is set in its own try, so one failing value does not stop the
                    // others from being filled.
                    try {
                        txtNameMovie.setText(movieInfo.getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        txtGenre.setText(movieInfo.getGenre());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        txtDescription.setText(movieInfo.getDescription());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // String concatenation turns a null release date into the text "null"
                        // rather than throwing.
                        txtDate.setText("Release date : " + movieInfo.getReleasedate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        txtCast.setText(movieInfo.getCast());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached whenever info exists, so the button is relabelled even if some
                    // fields failed.
                    btnPlay.setText(" Play now ");
                    try {
                        // Glide shows img_not_found when the cover URL is missing or fails to
                        // load.
                        Glide.with(DetailsMovieActivity.this)
                                .load(movieInfo.getCover_big())
                                .error(R.drawable.img_not_found)
                                .into(coverMovie);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(DetailsMovieActivity.this, "Error Movie", Toast.LENGTH_SHORT, true).show();
                }

            }

            @Override
            public void onFailure(Call<MovieInfoResponse> call, Throwable t) {
                // Only a failed call lands here; a bad body is handled in onResponse with the same
                // message.
                Toasty.error(DetailsMovieActivity.this, "Error Movie", Toast.LENGTH_SHORT, true).show();
            }


        });
    }

}
