package panel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ac.master.minds.player.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run by the README's start command under Robolectric, the app's host here: starts
 * PanelServer on a free loopback port, points SERVER_URL at it, launches SplashScreenActivity and
 * prints which screen the app reached and what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        try (PanelServer server = PanelServer.start()) {
            System.setProperty("SERVER_URL", server.url());
            Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            Intent next = null;
            for (int i = 0; i < 500 && next == null && ShadowToast.getLatestToast() == null; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("The app stays on the splash screen: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < 100; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("The app reached " + screen.getClass().getSimpleName() + ", which shows:");
            describe(screen.getWindow().getDecorView(), "  ");
        } finally {
            System.clearProperty("SERVER_URL");
        }
    }

    private static void describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println(indent + "field \"" + ((EditText) view).getHint() + "\": " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            System.out.println(indent + "a list of " + ((AdapterView<?>) view).getAdapter().getCount() + " items");
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
