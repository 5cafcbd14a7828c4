package com.ac.master.minds.player.activity.vod;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ac.master.minds.player.AppTestCase;
import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.HomeActivity;
import com.ac.master.minds.player.activity.vod.movie.DetailsMovieActivity;
import com.ac.master.minds.player.activity.vod.movie.ListMoviesActivity;
import com.ac.master.minds.player.activity.vod.movie.MovieCategoriesActivity;
import com.ac.master.minds.player.activity.vod.movie.PlayerMovieExoActivity;
import com.ac.master.minds.player.model.ParentalCategory;
import com.ac.master.minds.player.sqlite.ParentalCategoryRepository;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoviesTest extends AppTestCase {

    /** The movie categories as Home's first tile opens them. */
    private MovieCategoriesActivity categories(int count) throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.rvCategory), 0);
        MovieCategoriesActivity categories = next(home, MovieCategoriesActivity.class);
        awaitItems(categories.findViewById(R.id.rvCategoryMovie), count);
        return categories;
    }

    private DetailsMovieActivity details() throws Exception {
        MovieCategoriesActivity categories = categories(2);
        click(categories.findViewById(R.id.rvCategoryMovie), 0);
        ListMoviesActivity movies = next(categories, ListMoviesActivity.class);
        GridView grid = movies.findViewById(R.id.rvMovies);
        awaitItems(grid, 2);
        click(grid, 0);
        DetailsMovieActivity details = next(movies, DetailsMovieActivity.class);
        await(() -> ((TextView) details.findViewById(R.id.txtNameMovie)).length() > 0);
        return details;
    }

    @Test
    public void theCategoriesLeaveOutThoseLockedByParentalControl() throws Exception {
        ParentalCategory comedy = new ParentalCategory();
        comedy.setCategory_id(11);
        comedy.setType(2);
        new ParentalCategoryRepository(app).insert(comedy);
        ParentalCategory liveLock = new ParentalCategory();
        liveLock.setCategory_id(10);
        liveLock.setType(1);
        new ParentalCategoryRepository(app).insert(liveLock);

        MovieCategoriesActivity categories = categories(1);
        assertEquals("Action", name(categories.findViewById(R.id.rvCategoryMovie), 0));
    }

    @Test
    public void aCategoryListsItsMovies() throws Exception {
        MovieCategoriesActivity categories = categories(2);
        GridView grid = categories.findViewById(R.id.rvCategoryMovie);
        assertEquals("Comedy", name(grid, 1));
        click(grid, 1);

        ListMoviesActivity movies = next(categories, ListMoviesActivity.class);
        GridView list = movies.findViewById(R.id.rvMovies);
        awaitItems(list, 1);
        assertEquals("Funny Days", name(list, 0));
        assertTrue(server.requests.contains("/player_api.php?action=get_vod_streams&username=demo&password=secret&category_id=11"));
    }

    @Test
    public void theDetailsComeFromTheVodInfo() throws Exception {
        DetailsMovieActivity details = details();

        assertEquals("The Chase", ((TextView) details.findViewById(R.id.txtNameMovie)).getText().toString());
        assertEquals("Action", ((TextView) details.findViewById(R.id.txtGenre)).getText().toString());
        assertEquals("A long chase across the city.", ((TextView) details.findViewById(R.id.txtDescription)).getText().toString());
        assertEquals("Release date : 2019-05-01", ((TextView) details.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("A. Actor, B. Actress", ((TextView) details.findViewById(R.id.txtCast)).getText().toString());
        assertEquals(" Play now ", ((TextView) details.findViewById(R.id.btnPlay)).getText().toString());
        assertEquals(server.url() + "/icons/501-cover.png", glideModel(details.findViewById(R.id.coverMovie)));
    }

    @Test
    public void defaultPlaysTheMovieInTheAppsPlayer() throws Exception {
        DetailsMovieActivity details = details();
        details.findViewById(R.id.btnPlay).performClick();
        pick(0);

        Intent intent = shadowOf(details).getNextStartedActivity();
        ActivityController<PlayerMovieExoActivity> controller = Robolectric.buildActivity(PlayerMovieExoActivity.class, intent).setup();
        SimpleExoPlayer player = ((PlayerView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)).getPlayer();
        assertEquals(server.url() + "/movie/demo/secret/501.mp4", player.getUri().toString());
        assertTrue(player.getPlayWhenReady());
        controller.pause().stop();
        assertTrue(player.isReleased());
    }

    @Test
    public void theOtherPlayersAreHandedTheMoviesUrl() throws Exception {
        DetailsMovieActivity details = details();
        Uri url = Uri.parse(server.url() + "/movie/demo/secret/501.mp4");

        details.findViewById(R.id.btnPlay).performClick();
        pick(1);
        Intent mx = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mx.getAction());
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        assertEquals(url, mx.getData());

        details.findViewById(R.id.btnPlay).performClick();
        pick(2);
        Intent vlc = shadowOf(details).getNextStartedActivity();
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals(url, vlc.getData());
        assertEquals("video/*", vlc.getType());

        details.findViewById(R.id.btnPlay).performClick();
        pick(3);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }
}
