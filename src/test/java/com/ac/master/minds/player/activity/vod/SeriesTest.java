package com.ac.master.minds.player.activity.vod;

import android.widget.GridView;
import android.widget.ListView;

import com.ac.master.minds.player.AppTestCase;
import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.HomeActivity;
import com.ac.master.minds.player.activity.vod.serie.DetailsSerieActivity;
import com.ac.master.minds.player.activity.vod.serie.ListSeriesActivity;
import com.ac.master.minds.player.activity.vod.serie.SerieCategoriesActivity;
import com.ac.master.minds.player.model.ParentalCategory;
import com.ac.master.minds.player.sqlite.ParentalCategoryRepository;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SeriesTest extends AppTestCase {

    /** The series categories as Home's second tile opens them. */
    private SerieCategoriesActivity categories(int count) throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.rvCategory), 1);
        SerieCategoriesActivity categories = next(home, SerieCategoriesActivity.class);
        awaitItems(categories.findViewById(R.id.rvSerieCategory), count);
        return categories;
    }

    /** The first serie of the Drama category, its seasons listed. */
    private DetailsSerieActivity serie() throws Exception {
        SerieCategoriesActivity categories = categories(2);
        click(categories.findViewById(R.id.rvSerieCategory), 0);
        ListSeriesActivity series = next(categories, ListSeriesActivity.class);
        GridView grid = series.findViewById(R.id.rvSeries);
        awaitItems(grid, 1);
        click(grid, 0);
        DetailsSerieActivity serie = next(series, DetailsSerieActivity.class);
        awaitItems(serie.findViewById(R.id.rvSeason), 2);
        return serie;
    }

    @Test
    public void theCategoriesLeaveOutThoseLockedByParentalControl() throws Exception {
        ParentalCategory drama = new ParentalCategory();
        drama.setCategory_id(20);
        drama.setType(3);
        new ParentalCategoryRepository(app).insert(drama);

        SerieCategoriesActivity categories = categories(1);
        assertEquals("Animation", name(categories.findViewById(R.id.rvSerieCategory), 0));
    }

    @Test
    public void aCategoryListsItsSeries() throws Exception {
        SerieCategoriesActivity categories = categories(2);
        click(categories.findViewById(R.id.rvSerieCategory), 1);

        ListSeriesActivity series = next(categories, ListSeriesActivity.class);
        GridView grid = series.findViewById(R.id.rvSeries);
        awaitItems(grid, 1);
        assertEquals("Space Cats", name(grid, 0));
        assertTrue(server.requests.contains("/player_api.php?action=get_series&username=demo&password=secret&category_id=21"));
    }

    private static Object image(ListView list, int position) {
        return glideModel(list.getAdapter().getView(position, null, list).findViewById(R.id.icon));
    }

    @Test
    public void aSeasonWithoutACoverShowsTheSeriesCover() throws Exception {
        ListView seasons = serie().findViewById(R.id.rvSeason);
        assertEquals("Season 1", name(seasons, 0));
        assertEquals(server.url() + "/icons/701-s1.png", image(seasons, 0));
        assertEquals(server.url() + "/icons/701.png", image(seasons, 1));
    }

    @Test
    public void aSeasonListsItsEpisodesWithTheSeriesCoverWhereOneHasNoImage() throws Exception {
        DetailsSerieActivity serie = serie();
        ListView episodes = serie.findViewById(R.id.rvEpisode);
        click(serie.findViewById(R.id.rvSeason), 1);
        awaitItems(episodes, 1);
        assertEquals("City Lights - S02E01", name(episodes, 0));

        click(serie.findViewById(R.id.rvSeason), 0);
        awaitItems(episodes, 2);
        assertEquals(server.url() + "/icons/7011.png", image(episodes, 0));
        assertEquals(server.url() + "/icons/701.png", image(episodes, 1));
    }

    @Test
    public void aPickedEpisodePlaysInTheAppsPlayer() throws Exception {
        DetailsSerieActivity serie = serie();
        click(serie.findViewById(R.id.rvSeason), 0);
        ListView episodes = serie.findViewById(R.id.rvEpisode);
        awaitItems(episodes, 2);
        click(episodes, 1);

        SimpleExoPlayer player = playerStartedBy(serie);
        assertEquals(server.url() + "/series/demo/secret/7012.mkv", player.getUri().toString());
        assertTrue(player.getPlayWhenReady());
    }
}
