/*
 * Exercises the four-screen view: a tap on a screen opens a menu whose entries choose a channel,
 * toggle sound or stop that screen's player, and the D-pad moves a highlight across the screens.
 * The multiscreen is built from the intent the extras screen starts. Its controller is kept in a
 * field so the channel picker can run under the lifecycle Android would apply: the multiscreen
 * paused and stopped while the picker is open, then restarted, handed the picker's result and
 * resumed. Players are read back from each screen's PlayerView to check URI, volume, play state
 * and release.
 */
package com.ac.master.minds.player.activity.extra;

import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ac.master.minds.player.AppTestCase;
import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.HomeActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MultiScreenTest extends AppTestCase {

    /**
     * Parallel arrays indexed by screen number 0 to 3: the tappable area of each screen and its
     * highlight view.
     */
    private static final int[] SCREENS = {R.id.linearTransp1, R.id.linearTransp2, R.id.linearTransp3, R.id.linearTransp4};
    private static final int[] HIGHLIGHTS = {R.id.selected1, R.id.selected2, R.id.selected3, R.id.selected4};

    /**
     * Set by multiScreen and reused by choose, so a test must open the multiscreen before it
     * chooses a channel.
     */
    private ActivityController<MultiScreenActivity> controller;

    /** The multiscreen as the extras' third tile opens it from Home. */
    private MultiScreenActivity multiScreen() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.rvCategory), 2);
        ExtrasActivity extras = next(home, ExtrasActivity.class);
        click(extras.rvCategory, 2);
        controller = Robolectric.buildActivity(MultiScreenActivity.class, shadowOf(extras).getNextStartedActivity()).setup();
        return controller.get();
    }

    /**
     * Taps a screen, picks "Choose channel" and the channel at that position in the picker, which
     * covers the multiscreen (stopped) until it returns.
     */
    private SimpleExoPlayer choose(MultiScreenActivity multi, int screen, int channel) {
        multi.findViewById(SCREENS[screen]).performClick();
        // Option 0 of the screen's menu is the one that opens the channel picker.
        pick(0);
        ChooseChannelActivity chooser = next(multi, ChooseChannelActivity.class);
        // Pausing and stopping here reproduces the multiscreen being covered by the picker; later
        // tests check that the other screens keep playing through this.
        controller.pause().stop();
        ListView channels = chooser.findViewById(R.id.rvChannel);
        awaitItems(channels, 6);
        click(channels, channel);
        assertTrue(chooser.isFinishing());
        // Restart, then the result, then resume follows Android's order, where onActivityResult
        // arrives before onResume; delivering the result after resuming would test a sequence the
        // platform does not produce.
        controller.restart();
        shadowOf(multi).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        controller.resume();
        // The inline array maps the screen index to its PlayerView; for example, screen 1 reads
        // player_view2.
        return ((PlayerView) multi.findViewById(new int[]{R.id.player_view1, R.id.player_view2, R.id.player_view3, R.id.player_view4}[screen])).getPlayer();
    }

    @Test
    public void aTapOpensTheScreensMenuAndAChosenChannelPlaysThereMuted() throws Exception {
        MultiScreenActivity multi = multiScreen();
        multi.findViewById(R.id.linearTransp3).performClick();
        // The main looper is idled so the highlight change and the dialog posted by the tap have
        // taken effect before they are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, multi.findViewById(R.id.selected3).getVisibility());
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Channel 3 of the picker is stream 201; a newly chosen screen plays at once with volume
        // 0, so it starts muted.
        SimpleExoPlayer player = choose(multi, 1, 3);
        assertEquals(server.url() + "/live/demo/secret/201.ts", player.getUri().toString());
        assertTrue(player.getPlayWhenReady());
        assertEquals(0f, player.getVolume(), 0f);
    }

    @Test
    public void soundStateTurnsTheScreensSoundOnAndOff() throws Exception {
        MultiScreenActivity multi = multiScreen();
        SimpleExoPlayer player = choose(multi, 0, 0);

        multi.findViewById(R.id.linearTransp1).performClick();
        // Option 1 toggles sound: the first press raises the volume above 0 with "Sound On", the
        // second sets it back to 0 with "Sound Off".
        pick(1);
        assertEquals("Sound On", toast());
        assertTrue(player.getVolume() > 0);
        multi.findViewById(R.id.linearTransp1).performClick();
        pick(1);
        assertEquals("Sound Off", toast());
        assertEquals(0f, player.getVolume(), 0f);

        // Toasts are reset so the last check sees only what the tap on the fourth screen shows,
        // which is nothing since that screen has no player.
        ShadowToast.reset();
        multi.findViewById(R.id.linearTransp4).performClick();
        pick(1);
        assertNull(toast());
    }

    @Test
    public void stopReleasesTheScreensPlayer() throws Exception {
        MultiScreenActivity multi = multiScreen();
        SimpleExoPlayer player = choose(multi, 2, 1);

        multi.findViewById(R.id.linearTransp3).performClick();
        // Option 2 stops the screen, which must release its player.
        pick(2);
        assertTrue(player.isReleased());
    }

    @Test
    public void theOtherScreensPlayOnAfterThePickerAndAReplacedPlayerIsReleased() throws Exception {
        MultiScreenActivity multi = multiScreen();
        SimpleExoPlayer first = choose(multi, 0, 0);
        SimpleExoPlayer second = choose(multi, 1, 3);
        // The second choice went through the picker's pause and stop, and the first screen must
        // still be playing afterwards.
        assertFalse(first.isReleased());
        assertTrue(first.getPlayWhenReady());

        SimpleExoPlayer replacing = choose(multi, 0, 1);
        // Choosing again for screen 0 replaces its player and releases the old one, while screen 1
        // keeps playing untouched.
        assertTrue(first.isReleased());
        assertTrue(replacing.getPlayWhenReady());
        assertFalse(second.isReleased());
        assertTrue(second.getPlayWhenReady());
    }

    @Test
    public void leftAndRightMoveTheHighlightAndStopAtTheEnds() throws Exception {
        MultiScreenActivity multi = multiScreen();
        int[] keys = {KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT};
        // Expected highlighted screen after each key: LEFT leaves it at 0, three RIGHTs reach 3, a
        // fourth RIGHT stays at 3 and LEFT goes back to 2.
        int[] highlighted = {0, 1, 2, 3, 3, 2};
        for (int i = 0; i < keys.length; i++) {
            multi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keys[i]));
            for (int screen = 0; screen < 4; screen++) {
                // After every key exactly one highlight is visible and the other three are gone.
                assertEquals("after key " + i, screen == highlighted[i] ? View.VISIBLE : View.GONE, multi.findViewById(HIGHLIGHTS[screen]).getVisibility());
            }
        }
    }
}
