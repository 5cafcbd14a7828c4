/*
 * Drives the catch-up and recordings screens end to end against the server, entering in every test
 * through Home and its extras tile so each screen gets the intents the app itself builds. A shared
 * helper signs in, waits for Home to finish loading and opens the extras. Each test then taps a
 * tile, takes the activity that was started, waits for its lists to fill and checks what the
 * player is given. The recordings test also writes a file into the public Downloads folder to see
 * the list pick it up.
 */
package com.ac.master.minds.player.activity.extra;

import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.ac.master.minds.player.AppTestCase;
import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.HomeActivity;
import com.ac.master.minds.player.activity.extra.catchup.CatchupCategoryActivity;
import com.ac.master.minds.player.activity.extra.record.RecordedActivity;
import com.ac.master.minds.player.model.Channel;
import com.ac.master.minds.player.model.Epg;
import com.ac.master.minds.player.sqlite.ChannelRepository;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CatchupAndRecordingsTest extends AppTestCase {

    /** The extras as Home's third tile opens them, once Home has the live categories. */
    private ExtrasActivity extras() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home is tapped only once its RSS text has content, which the test takes as the sign that
        // Home has loaded; tapping earlier could open the extras before the live categories exist.
        await(() -> ((TextView) home.findViewById(R.id.txtRSS)).length() > 0);
        click(home.findViewById(R.id.rvCategory), 2);
        return next(home, ExtrasActivity.class);
    }

    @Test
    public void catchupPlaysAPastProgrammeOfAnArchivedChannel() throws Exception {
        ExtrasActivity extras = extras();
        click(extras.rvCategory, 0);
        CatchupCategoryActivity catchup = next(extras, CatchupCategoryActivity.class);
        ListView categories = catchup.findViewById(R.id.rvCategory);
        ListView channels = catchup.findViewById(R.id.rvChannel);
        ListView programmes = catchup.findViewById(R.id.rvEpg);
        // Four categories must arrive before the tap, or clicking position 1 could hit a list that
        // is still empty.
        awaitItems(categories, 4);

        click(categories, 1);
        awaitItems(channels, 2);
        assertEquals("World News", name(channels, 1));
        click(channels, 1);
        awaitItems(programmes, 6);
        Epg last = (Epg) programmes.getAdapter().getItem(5);
        // Stop timestamps are in seconds, so the clock is divided by 1000 before comparing; the
        // sixth programme must already have ended.
        assertTrue(last.getStop_timestamp() <= System.currentTimeMillis() / 1000);
        TextView title = programmes.getAdapter().getView(5, null, programmes).findViewById(R.id.txtTitle);
        assertTrue(title.getText().length() > 0);

        click(programmes, 5);
        SimpleExoPlayer player = playerStartedBy(catchup);
        // Dots in the server address are escaped so the regex matches them literally. The rest
        // asks for the account's user and password, a start time written as digits in
        // year-month-day:hour-minute form, and stream 103.
        assertTrue(player.getUri().toString(), player.getUri().toString().matches(
                server.url().replace(".", "\\.") + "/timeshift/demo/secret/30/\\d{4}-\\d\\d-\\d\\d:\\d\\d-\\d\\d/103\\.ts"));
    }

    @Test
    public void catchupOfTheFavoritesListsTheStoredChannelsWithAnArchive() throws Exception {
        ExtrasActivity extras = extras();
        ChannelRepository favorites = new ChannelRepository(app);
        // Every channel of live category 2 is stored as a favorite, yet the favorites category of
        // the catch-up screen is expected to show just one of them.
        for (Channel channel : api().get_live_streams("demo", "secret", 2).execute().body()) {
            favorites.insert(channel);
        }
        click(extras.rvCategory, 0);
        CatchupCategoryActivity catchup = next(extras, CatchupCategoryActivity.class);
        ListView channels = catchup.findViewById(R.id.rvChannel);
        click(catchup.findViewById(R.id.rvCategory), 0);
        awaitItems(channels, 1);
        assertEquals("Sport Live", name(channels, 0));
    }

    @Test
    public void recordingsListTheRecordedFilesAndPlayThePickedOne() throws Exception {
        ExtrasActivity extras = extras();
        click(extras.rvCategory, 1);
        RecordedActivity empty = next(extras, RecordedActivity.class);
        assertEquals(0, ((ListView) empty.findViewById(R.id.rvRecord)).getAdapter().getCount());

        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(com.tna.neutron.streams.R.string.noname));
        // mkdirs returning true proves the folder did not exist when the empty list was checked.
        assertTrue(folder.mkdirs());
        File record = new File(folder, "news.ts");
        try (FileOutputStream out = new FileOutputStream(record)) {
            out.write(new byte[188]);
        }
        // The tile is tapped again for a new screen, so the listing is read after the file exists
        // rather than taken from the earlier screen.
        click(extras.rvCategory, 1);
        RecordedActivity recorded = next(extras, RecordedActivity.class);
        ListView list = recorded.findViewById(R.id.rvRecord);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("news.ts", list.getAdapter().getItem(0));

        click(list, 0);
        // The picked entry must reach the player as a file URI for the very file written above.
        assertEquals(Uri.fromFile(record), playerStartedBy(recorded).getUri());
    }
}
