package com.ac.master.minds.player;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ac.master.minds.player.activity.vod.movie.PlayerMovieExoActivity;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.remote.APIService;
import com.ac.master.minds.player.remote.RetroClass;
import com.ac.master.minds.player.sqlite.AppDatabase;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.karumi.dexter.Dexter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import panel.PanelServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against one PanelServer. Between tests the app's singletons
 * (Room, Glide, Dexter) are reset, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static PanelServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = PanelServer.start();
        }
        server.requests.clear();
        System.setProperty("SERVER_URL", server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void resetSingletons() {
        System.clearProperty("SERVER_URL");
        AppDatabase database = ReflectionHelpers.getStaticField(AppDatabase.class, "INSTANCE");
        if (database != null) {
            database.close();
            ReflectionHelpers.setStaticField(AppDatabase.class, "INSTANCE", null);
        }
        ReflectionHelpers.setStaticField(Dexter.class, "instance", null);
        Glide.tearDown();
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** What Glide was asked to load into the image view: the request it keeps in the view's tag. */
    protected static Object glideModel(View imageView) {
        return ReflectionHelpers.getField(imageView.getTag(), "model");
    }

    /** Lets pending replies arrive, for when nothing is awaited. */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected APIService api() {
        return RetroClass.getAPIService(server.url());
    }

    /** Stores the configuration and the demo user as the start and the login do. */
    protected User signIn() throws Exception {
        SharedPreferenceHelper preferences = new SharedPreferenceHelper(app);
        preferences.setConfiguration(api().getConfiguration("demo").execute().body());
        User user = api().authentification("demo", "secret").execute().body().getUser_info();
        user.setHost_url(server.url());
        preferences.setSharedPreferenceUser(user);
        return user;
    }

    /** Builds the activity that the given one started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Builds the app's player that the given activity started last, and gives its player. */
    protected static SimpleExoPlayer playerStartedBy(Activity from) {
        PlayerMovieExoActivity screen = next(from, PlayerMovieExoActivity.class);
        return ((PlayerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getPlayer();
    }

    protected static void awaitItems(AdapterView<?> list, int count) {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** The name (txtName) that the list's row at that position shows. */
    protected static String name(AdapterView<?> list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtName)).getText().toString();
    }

    protected static void click(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        shadowOf(getMainLooper()).idle();
    }

    /** Picks an item of the AlertDialog shown last. */
    protected static void pick(int item) {
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getListView(), item);
    }

    protected static String toast() {
        shadowOf(getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
