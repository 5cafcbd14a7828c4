/*
 * Runs the splash and login screens against the test panel. It covers loading the configuration,
 * skipping the login when a user is stored, and failing when the server is unreachable. It also
 * covers storing the user and the auth-log report after a good login, a wrong password, and the
 * input checks that refuse to send any request.
 */
package com.ac.master.minds.player.activity;

import android.widget.Button;
import android.widget.EditText;

import com.ac.master.minds.player.AppTestCase;
import com.ac.master.minds.player.R;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndLoginTest extends AppTestCase {

    @Test
    public void startLoadsTheConfigurationAndOpensTheLogin() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The configuration loads asynchronously, and the splash finishes itself once it has
        // started the next screen.
        await(() -> splash.isFinishing());

        MainActivity login = next(splash, MainActivity.class);
        // The served configuration names the test server as host, and the login form is prefilled
        // with that value.
        assertEquals(server.url(), new SharedPreferenceHelper(app).getConfiguration().getHost());
        assertEquals(server.url(), ((EditText) login.findViewById(R.id.edtHost)).getText().toString());
        assertTrue(server.requests.contains("/config/demo/control.php"));
    }

    @Test
    public void startWithAStoredUserOpensHome() throws Exception {
        // A stored user makes the splash go straight to Home.
        signIn();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> splash.isFinishing());

        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutAnAnsweringServerSaysSoAndOpensNothing() {
        // Here the configuration request fails, so the splash must show its error toast and start
        // nothing.
        System.setProperty("SERVER_URL", "http://127.0.0.1:1");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> "Configuration error !".equals(toast()));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Without the setting the hidden address is no URL that can be asked.
        System.clearProperty("SERVER_URL");
        SplashScreenActivity unset = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // No await is needed here: the toast is already shown after setup, and no configuration is
        // stored.
        assertEquals("Configuration error !", toast());
        assertNull(shadowOf(unset).getNextStartedActivity());
        assertNull(new SharedPreferenceHelper(app).getConfiguration());
    }

    private MainActivity login(String host, String username, String password) throws Exception {
        signIn();
        // Clearing everything and then storing the configuration again leaves the login screen
        // with a configuration but no stored user.
        new SharedPreferenceHelper(app).clearAll();
        new SharedPreferenceHelper(app).setConfiguration(api().getConfiguration("demo").execute().body());
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtHost)).setText(host);
        ((EditText) login.findViewById(R.id.edtUser)).setText(username);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        // Earlier requests are cleared so that only requests caused by the click are counted.
        server.requests.clear();
        ((Button) login.findViewById(R.id.btnLogin)).performClick();
        return login;
    }

    @Test
    public void goodCredentialsStoreTheUserOpenHomeAndReportTheLogin() throws Exception {
        MainActivity login = login(server.url(), "demo", "secret");
        await(() -> login.isFinishing());

        User user = new SharedPreferenceHelper(app).getSharedPreferenceUser();
        assertEquals("demo", user.getUsername());
        assertEquals(server.url(), user.getHost_url());
        HomeActivity home = next(login, HomeActivity.class);
        assertEquals("demo", ((User) home.getIntent().getSerializableExtra("user")).getUsername());
        // The auth log is sent after Home opens. Its query may start with &, carries the
        // URL-encoded host, and matches any port.
        await(() -> server.requests.stream().anyMatch(r -> r.matches("/insertAuthLog\\.php\\?&?username=demo&host=http%3A%2F%2F127\\.0\\.0\\.1%3A\\d+")));
    }

    @Test
    public void aWrongPasswordIsAnAuthenticationFailure() throws Exception {
        MainActivity login = login(server.url(), "demo", "wrong");
        // The double space is part of the toast text the app shows.
        await(() -> "Authentication  failure !".equals(toast()));

        // After a failure, the login screen stays open, no user is stored and the button is
        // enabled again.
        assertFalse(login.isFinishing());
        assertNull(new SharedPreferenceHelper(app).getSharedPreferenceUser());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void emptyFieldsAndAnInvalidHostAreRefusedWithoutARequest() throws Exception {
        // Each row gives the host, username, password and the toast expected for it; a host that
        // is not a URL gives the Invalid Host toast.
        String[][] cases = {
                {"", "demo", "secret", "Empty Host !"},
                {server.url(), "", "secret", "Empty username !"},
                {server.url(), "demo", "", "Empty password !"},
                {"not a host", "demo", "secret", "Invalid  Host !"}};
        for (String[] c : cases) {
            MainActivity login = login(c[0], c[1], c[2]);
            assertEquals(c[3], toast());
            // settle lets any request in flight reach the server before the test asserts that none
            // was made.
            settle();
            assertTrue(server.requests.isEmpty());
            assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        }
    }
}
