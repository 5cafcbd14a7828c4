/*
 * Drives HomeActivity against the test panel after signIn has stored the configuration and the
 * demo user. The tests check the header texts and background, the screen each tile opens, and the
 * live categories handed to the channel list. They also check the preview of the last watched
 * channel and the removal of categories locked by parental control.
 */
package com.ac.master.minds.player.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ac.master.minds.player.AppTestCase;
import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.extra.ExtrasActivity;
import com.ac.master.minds.player.activity.live.channels.ListChannelLiveActivity;
import com.ac.master.minds.player.activity.settings.SettingsActivity;
import com.ac.master.minds.player.activity.vod.movie.MovieCategoriesActivity;
import com.ac.master.minds.player.activity.vod.serie.SerieCategoriesActivity;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.LiveCategory;
import com.ac.master.minds.player.model.ParentalCategory;
import com.ac.master.minds.player.model.SelectedChannel;
import com.ac.master.minds.player.sqlite.ParentalCategoryRepository;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    /**
     * The extra is cast without a check, so a missing liveCategorys extra throws
     * NullPointerException in the loop.
     */
    private static List<String> names(Intent live) {
        List<String> names = new ArrayList<>();
        for (LiveCategory category : (ArrayList<LiveCategory>) live.getSerializableExtra("liveCategorys")) {
            names.add(category.getCategory_name());
        }
        return names;
    }

    @Test
    public void homeShowsTheAccountTheTickerTheTilesAndTheLiveCategories() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView rss = home.findViewById(R.id.txtRSS);
        // The ticker text arrives from the server asynchronously, so the test waits for it before
        // checking the rest of the screen.
        await(() -> rss.getText().toString().equals("Welcome : New channels this week"));

        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()), ((TextView) home.findViewById(R.id.txtCurrentDAte)).getText().toString());
        // The expected text is computed from the instant rather than written out, so it follows
        // the test machine's time zone.
        assertEquals("Exp. " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(1893456000000L)), ((TextView) home.findViewById(R.id.txtExpireDate)).getText().toString());
        // Glide loads the background from the server, so the test waits until a bitmap is set and
        // then checks that the image was requested.
        await(() -> home.findViewById(R.id.fullContainer).getBackground() instanceof BitmapDrawable);
        assertTrue(server.requests.contains("/icons/background.png"));

        GridView tiles = home.findViewById(R.id.rvCategory);
        // The tiles must appear in this order, and clicking tile i must start screens[i].
        Class<?>[] screens = {MovieCategoriesActivity.class, SerieCategoriesActivity.class, ExtrasActivity.class, SettingsActivity.class};
        assertEquals(screens.length, tiles.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            click(tiles, i);
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        // With no stored selected channel, the start-live button is shown instead of a preview.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnStartLive).getVisibility());
        home.findViewById(R.id.btnStartLive).performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(ListChannelLiveActivity.class.getName(), live.getComponent().getClassName());
        // 0 is the id of the Favorites category, which the app adds itself.
        assertEquals(0, live.getIntExtra("selectedCategory", -1));
        // Favorites comes first, followed by the panel's live categories in the order the server
        // sends them.
        assertEquals(java.util.Arrays.asList("Favorites", "News", "Sports", "Kids"), names(live));
    }

    @Test
    public void homePreviewsTheLastWatchedChannelAndOpensItsCategory() throws Exception {
        signIn();
        String url = server.url() + "/live/demo/secret/201.ts";
        // The third argument comes back as selectedCategory when the preview is clicked (2 in this
        // test).
        new SharedPreferenceHelper(app).setSharedPreferenceSelectedChannel(new SelectedChannel(url, 0, 2));
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        await(() -> ((TextView) home.findViewById(R.id.txtRSS)).length() > 0);

        // With a stored channel, the preview replaces the start-live button.
        assertEquals(View.GONE, home.findViewById(R.id.btnStartLive).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.relativeVideo).getVisibility());
        // The preview player is the view of the fragment hosted in frameLayoutHome, and it must
        // play the stored URL.
        PlayerView video = (PlayerView) home.getSupportFragmentManager().findFragmentById(R.id.frameLayoutHome).getView();
        assertEquals(url, video.getPlayer().getUri().toString());
        assertTrue(video.getPlayer().getPlayWhenReady());

        home.findViewById(R.id.linearTransp).performClick();
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("selectedCategory", -1));
        // Pausing and stopping the activity must release the preview player.
        controller.pause().stop();
        assertTrue(video.getPlayer().isReleased());
    }

    @Test
    public void aLiveCategoryLockedByParentalControlIsNotHandedOn() throws Exception {
        signIn();
        // Sports, a live category (type 1) stored inactive, is locked.
        ParentalCategory sports = new ParentalCategory();
        sports.setCategory_id(2);
        sports.setType(1);
        sports.setActive(false);
        new ParentalCategoryRepository(app).insert(sports);
        // A movie row (type 2) for category id 3 keeps isActive at its default of true and must
        // not remove any live category.
        ParentalCategory movieCategory = new ParentalCategory();
        movieCategory.setCategory_id(3);
        movieCategory.setType(2);
        new ParentalCategoryRepository(app).insert(movieCategory);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> ((TextView) home.findViewById(R.id.txtRSS)).length() > 0);
        home.findViewById(R.id.btnStartLive).performClick();
        // Only Sports disappears, and the remaining categories keep their order.
        assertEquals(java.util.Arrays.asList("Favorites", "News", "Kids"), names(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void anAccountWithoutExpiryIsUnlimited() {
        // Both a null expiry and 0 give Unlimited.
        assertEquals("Unlimited", HomeActivity.getExpireDate(null));
        assertEquals("Unlimited", HomeActivity.getExpireDate(0L));
    }
}
