/*
 * Tests the live channel list: playing a channel, switching to full screen, moving between
 * categories, favorites, zapping with the D-pad, picking a channel by number and recording a
 * stream. In every test the screen is opened through Home's live button, with the category index
 * added to the intent Home started, and the tests wait until the channel list holds the expected
 * count. Playback is checked by reading the URI handed to the fragment's player. Keys go through
 * dispatchKeyEvent followed by an idle of the main looper, and delayed work such as the category
 * switch or the banner timeout is reached by advancing the looper's clock.
 */
package com.ac.master.minds.player.activity.live.channels;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ac.master.minds.player.AppTestCase;
import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.HomeActivity;
import com.ac.master.minds.player.activity.live.CategoryLiveActivity;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.sqlite.ChannelRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListChannelLiveTest extends AppTestCase {

    /**
     * Kept so a test can pause, stop, restart and resume the live screen around the category
     * picker.
     */
    private ActivityController<ListChannelLiveActivity> controller;

    /** The live screen as Home opens it, on the category at that position (1 is News). */
    private ListChannelLiveActivity live(int category, int channels) throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> ((TextView) home.findViewById(R.id.txtRSS)).length() > 0);
        home.findViewById(R.id.btnStartLive).performClick();
        // The category index is added to the intent Home started, for example 1 opens News; the
        // helper then waits for the given number of channels so every test starts on a filled
        // list.
        Intent intent = shadowOf(home).getNextStartedActivity().putExtra("selectedCategory", category);
        controller = Robolectric.buildActivity(ListChannelLiveActivity.class, intent).setup();
        ListChannelLiveActivity live = controller.get();
        awaitItems(live.rvChannel, channels);
        return live;
    }

    private String url(int streamId) {
        // Builds the live URL for a stream id with the demo account; for example, 101 gives the
        // server address followed by /live/demo/secret/101.ts.
        return server.url() + "/live/demo/secret/" + streamId + ".ts";
    }

    private static String playing(ListChannelLiveActivity live) {
        return live.exoPlayerFragment.player.getUri().toString();
    }

    private static void key(ListChannelLiveActivity live, int keyCode) {
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // The looper is idled after each key so the work the key posts, such as a zap or the
        // banner, has run before any assertion.
        shadowOf(getMainLooper()).idle();
    }

    private static void longClick(ListChannelLiveActivity live, int position, int option) {
        // The long-click listener is called directly, with a null view and the position reused as
        // the id; option then picks an entry of the menu it opens, 0 toggling favorites and 1
        // opening the recording form.
        live.rvChannel.getOnItemLongClickListener().onItemLongClick(live.rvChannel, null, position, position);
        pick(option);
    }

    @Test
    public void aClickPlaysTheChannelWithItsEpgAndTheSameClickGoesFullScreen() throws Exception {
        ListChannelLiveActivity live = live(1, 3);
        assertEquals("News", live.txtTitleCactegory.getText().toString());

        click(live.rvChannel, 0);
        assertEquals(url(101), playing(live));
        // The first click also stores the channel position and its category index in preferences;
        // the restore test depends on both.
        assertEquals(0, new SharedPreferenceHelper(app).getSharedPreferenceSelectedChannel().getPosChannel());
        assertEquals(1, new SharedPreferenceHelper(app).getSharedPreferenceSelectedChannel().getPosCategoryLive());
        awaitItems(live.rvEpgChannel, 4);
        TextView now = (TextView) live.rvEpgChannel.getAdapter().getView(0, null, live.rvEpgChannel);
        // The first EPG row must read as a 12-hour start and end time joined by "=>", then a title
        // and a bracketed part.
        assertTrue(now.getText().toString(), now.getText().toString().matches("\\d\\d:\\d\\d [AP]M => \\d\\d:\\d\\d [AP]M \\S.* \\[\\S.*]"));

        // Clicking the channel that is already playing switches to full screen and hides the list.
        click(live.rvChannel, 0);
        assertEquals(View.GONE, live.linChannel.getVisibility());
        // In full screen, each tap on the overlay flips between showing the banner with the
        // channel name and showing the list.
        live.linearTransp.performClick();
        assertEquals(View.VISIBLE, live.linEpgChannelScreen.getVisibility());
        assertEquals("News One", live.txtTitleChannelScreen.getText().toString());
        live.linearTransp.performClick();
        assertEquals(View.VISIBLE, live.linChannel.getVisibility());
        assertEquals(View.GONE, live.linEpgChannelScreen.getVisibility());

        live.linearTransp.performClick();
        assertEquals(View.GONE, live.linChannel.getVisibility());
        // Back from full screen first brings the list back; only the second back finishes the
        // screen.
        live.onBackPressed();
        assertEquals(View.VISIBLE, live.linChannel.getVisibility());
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    @Test
    public void previousNextAndPickedCategories() throws Exception {
        ListChannelLiveActivity live = live(1, 3);
        click(live.rvChannel, 0);
        live.txtTitleCactegory.performClick();
        CategoryLiveActivity cancelled = next(live, CategoryLiveActivity.class);
        // The picker is cancelled while the live screen is paused and stopped, and after restart
        // and resume channel 101 must be playing again.
        controller.pause().stop();
        cancelled.onBackPressed();
        controller.restart().resume();
        assertEquals("back from the picker, the channel plays again", url(101), playing(live));

        live.btnCategoryRight.performClick();
        // The category title changes only after the looper is advanced 600 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Sports", live.txtTitleCactegory.getText().toString());
        awaitItems(live.rvChannel, 2);
        live.linearTransp.performClick();
        live.linearTransp.performClick();
        // Nothing plays in Sports, so the overlay taps never show the banner.
        assertEquals("no channel plays, so no banner", View.GONE, live.linEpgChannelScreen.getVisibility());
        live.onBackPressed();

        live.btnCategoryLeft.performClick();
        // Two left presses from Sports go to News and then to Favorites, index 0, which is empty
        // here.
        live.btnCategoryLeft.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Favorites", live.txtTitleCactegory.getText().toString());
        awaitItems(live.rvChannel, 0);
        // A further left press stays at index 0 instead of wrapping round.
        live.btnCategoryLeft.performClick();
        assertEquals(0, live.selectedCategory);

        live.txtTitleCactegory.performClick();
        CategoryLiveActivity picker = next(live, CategoryLiveActivity.class);
        ListView categories = picker.findViewById(R.id.rvCategory);
        awaitItems(categories, 4);
        click(categories, 3);
        assertTrue(picker.isFinishing());
        // Position 3 in the picker finishes it; its result is handed to the live screen, which
        // then switches to Kids.
        shadowOf(live).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("Kids", live.txtTitleCactegory.getText().toString());
        awaitItems(live.rvChannel, 1);
    }

    @Test
    public void aLongClickTogglesTheChannelInFavorites() throws Exception {
        ListChannelLiveActivity live = live(1, 3);

        longClick(live, 1, 0);
        assertEquals("News Two is added to favorites", toast());
        // Adding News Two stores its stream id, 102, as the only favorite.
        assertEquals(Collections.singletonList(102), new ChannelRepository(app).getAllID());

        // One step left from News reaches Favorites, which now lists the added channel.
        live.btnCategoryLeft.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        awaitItems(live.rvChannel, 1);
        assertEquals("News Two", live.channelList.get(0).getName());

        // A long click on the same entry from inside Favorites removes it, leaving the repository
        // empty.
        longClick(live, 0, 0);
        assertEquals("News Two is removed from favorites", toast());
        assertTrue(new ChannelRepository(app).getAllID().isEmpty());
    }

    @Test
    public void upAndDownInFullScreenZapWithTheBanner() throws Exception {
        ListChannelLiveActivity live = live(1, 3);
        click(live.rvChannel, 0);
        // The second click on the playing channel enters full screen, where up and down zap.
        click(live.rvChannel, 0);

        // UP moves to the next position, stream 102, and shows the banner with its name.
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(url(102), playing(live));
        assertEquals(View.VISIBLE, live.linEpgChannelScreen.getVisibility());
        assertEquals("News Two", live.txtTitleChannelScreen.getText().toString());
        key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(url(101), playing(live));
        assertEquals(1, live.lastPos + 1);

        // Once DELAY_SHOW_FOOTER has passed the banner hides by itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(live.DELAY_SHOW_FOOTER));
        assertEquals(View.GONE, live.linEpgChannelScreen.getVisibility());

        // DOWN at position 0 stays at 0.
        key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(0, live.lastPos);
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        // The first two UPs reach position 2; the third changes nothing because the list ends
        // there, so stream 103 is still playing.
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(url(103), playing(live));
        assertEquals(2, live.lastPos);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(live.DELAY_SHOW_FOOTER));
        // A tap after the banner has hidden brings it back for the current channel.
        live.linearTransp.performClick();
        assertEquals("World News", live.txtTitleChannelScreen.getText().toString());
    }

    @Test
    public void theSavedChannelPlaysAgainOnlyInTheCategoryItWasChosenIn() throws Exception {
        // Choosing channel 1 in News saves that position together with category 1.
        click(live(1, 3).rvChannel, 1);

        ListChannelLiveActivity sports = live(2, 2);
        // Sports is a different category, so nothing is restored: lastPos stays -1 and no player
        // exists.
        assertEquals(-1, sports.lastPos);
        assertNull(sports.exoPlayerFragment.player);

        // Opening News again plays the saved channel, stream 102.
        assertEquals(url(102), playing(live(1, 3)));
    }

    @Test
    public void digitsThenEnterPickAChannelByItsNumber() throws Exception {
        ListChannelLiveActivity live = live(1, 3);
        click(live.rvChannel, 0);
        click(live.rvChannel, 0);

        key(live, KeyEvent.KEYCODE_3);
        assertEquals("3", live.edtNumber.getText().toString());
        // Enter plays the channel with that number, so 3 means position 2 and stream 103, and then
        // clears the field.
        key(live, KeyEvent.KEYCODE_ENTER);
        assertEquals(url(103), playing(live));
        assertEquals("", live.edtNumber.getText().toString());

        // 9 is past the three channels: Enter clears the field but stream 103 keeps playing.
        key(live, KeyEvent.KEYCODE_9);
        key(live, KeyEvent.KEYCODE_ENTER);
        assertEquals(url(103), playing(live));
        assertEquals("", live.edtNumber.getText().toString());
    }

    @Test
    public void startRecordRecordsTheStreamIntoDownloadsForTheChosenMinutes() throws Exception {
        // Permission is granted first so the recording can write to the Downloads folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ListChannelLiveActivity live = live(1, 3);
        longClick(live, 0, 1);
        // The recording form opens with the channel's name as the file name.
        assertEquals("News One", live.edtFileName.getText().toString());

        live.edtFileName.setText("");
        live.btnSave.performClick();
        assertEquals("Enter File Name", toast());
        live.edtFileName.setText("news");
        live.btnSave.performClick();
        // The name is checked before the duration, so each missing field gives its own toast in
        // turn.
        assertEquals("Error duration (min)", toast());

        live.edtTime.setText("1");
        live.btnSave.performClick();
        assertEquals("Record started !", toast());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(com.tna.neutron.streams.R.string.noname));
        File temp = new File(folder, "news.ts.temp");
        // The stream is written into a .temp file first; the test waits until it has data and the
        // server has seen the request for stream 101.
        await(() -> temp.length() > 0);
        assertTrue(server.requests.contains("/live/demo/secret/101.ts"));

        // One minute is 60 seconds: at 59 seconds the recording is still running, so only the temp
        // file exists.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(temp.exists());
        // The sixtieth second ends the recording, which produces news.ts and the finish toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        File record = new File(folder, "news.ts");
        await(record::exists);
        assertEquals("Record finish !", toast());
        assertTrue(record.length() > 0);
    }
}
