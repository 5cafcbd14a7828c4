/*
 * Covers the settings screens reached from Home's fourth tile: the parental PIN and category
 * locks, the app store list with launching and downloading apps, the extras' media list, and
 * disconnecting. Most tests reach settings through a helper that keeps the Home activity in a
 * field, so effects that show up on Home can be checked there. Apps are installed through the
 * shadow package manager before the store is opened, and the store's rows, launches and downloads
 * are compared with what the server and the package manager provide. Results of finished screens
 * are handed on by hand through receiveResult.
 */
package com.ac.master.minds.player.activity.settings;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ac.master.minds.player.AppTestCase;
import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.HomeActivity;
import com.ac.master.minds.player.activity.SplashScreenActivity;
import com.ac.master.minds.player.activity.extra.ExtrasActivity;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.sqlite.ParentalCategoryRepository;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

    /**
     * Set by settings() so tests can check what Home does afterwards, such as the categories it
     * passes to live or the result of disconnecting.
     */
    private HomeActivity home;

    /** The settings as Home's fourth tile opens them. */
    private SettingsActivity settings() throws Exception {
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.rvCategory), 3);
        return next(home, SettingsActivity.class);
    }

    private ParentalControlActivity parentalControl() throws Exception {
        SettingsActivity settings = settings();
        click(settings.rvCategory, 0);
        return next(settings, ParentalControlActivity.class);
    }

    private static void enter(ParentalControlActivity parental, String... codes) {
        // The number of codes picks the fields: one fills edtPin1 to unlock, two fill edtPin1 and
        // edtPin2 to create and confirm, three also fill edtPin0 first with the current PIN.
        TextView[] fields = codes.length == 1 ? new TextView[]{parental.edtPin1}
                : codes.length == 2 ? new TextView[]{parental.edtPin1, parental.edtPin2}
                : new TextView[]{parental.edtPin0, parental.edtPin1, parental.edtPin2};
        for (int i = 0; i < codes.length; i++) {
            fields[i].setText(codes[i]);
        }
        parental.btnSave.performClick();
    }

    @Test
    public void theFirstVisitCreatesThePinEnteredTwice() throws Exception {
        ParentalControlActivity parental = parentalControl();
        // With no PIN stored yet, the dialog is showing as soon as the screen opens.
        assertTrue(parental.dialog.isShowing());

        enter(parental, "", "");
        assertEquals("Enter the code", toast());
        enter(parental, "1234", "");
        assertEquals("Confirm the code", toast());
        enter(parental, "1234", "4321");
        assertEquals("The codes are not identical", toast());
        // Nothing is stored while the two codes differ.
        assertNull(new SharedPreferenceHelper(app).getSharedPreferencePinCode());

        enter(parental, "1234", "1234");
        assertEquals("1234", new SharedPreferenceHelper(app).getSharedPreferencePinCode());
        assertFalse(parental.dialog.isShowing());
    }

    @Test
    public void cancelLeavesTheScreen() throws Exception {
        ParentalControlActivity parental = parentalControl();
        parental.btnCancel.performClick();
        assertTrue(parental.isFinishing());
    }

    @Test
    public void laterVisitsAskForThePinAndChangePinChecksTheOldOne() throws Exception {
        new SharedPreferenceHelper(app).setSharedPreferencePinCode("1234");
        ParentalControlActivity parental = parentalControl();

        enter(parental, "");
        assertEquals("Enter the code", toast());
        enter(parental, "9999");
        assertEquals("Error code", toast());
        // A wrong code leaves the dialog open, so the screen stays locked.
        assertTrue(parental.dialog.isShowing());
        enter(parental, "1234");
        assertFalse(parental.dialog.isShowing());

        // Position 3 asks for the current PIN and the new one twice, in the same fields.
        click(parental.rvCategory, 3);
        enter(parental, "9999", "5555", "5555");
        assertEquals("Error code", toast());
        // A wrong current PIN leaves the stored PIN unchanged even when the two new codes match.
        assertEquals("1234", new SharedPreferenceHelper(app).getSharedPreferencePinCode());
        enter(parental, "1234", "5555", "5556");
        assertEquals("The codes are not identical", toast());
        enter(parental, "1234", "5555", "5555");
        assertEquals("5555", new SharedPreferenceHelper(app).getSharedPreferencePinCode());
    }

    @Test
    public void aTapLocksACategoryWhichThenLeavesHomesLiveList() throws Exception {
        new SharedPreferenceHelper(app).setSharedPreferencePinCode("1234");
        ParentalControlActivity parental = parentalControl();
        enter(parental, "1234");
        click(parental.rvCategory, 0);
        ParentalCategoryActivity categories = next(parental, ParentalCategoryActivity.class);
        GridView grid = categories.findViewById(R.id.rvCategory);
        awaitItems(grid, 3);
        // An unlocked category shows the open icon.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgOpen).getVisibility());

        click(grid, 0);
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgLock).getVisibility());
        // Locking the first live category stores its id 1 under type 1.
        assertEquals(Collections.singletonList(1), new ParentalCategoryRepository(app).getAllByType(1));
        await(() -> ((TextView) home.findViewById(R.id.txtRSS)).length() > 0);
        home.findViewById(R.id.btnStartLive).performClick();
        // With one category locked, Home passes 3 live categories to the screen it starts.
        assertEquals(3, ((List<?>) shadowOf(home).getNextStartedActivity().getSerializableExtra("liveCategorys")).size());

        click(grid, 0);
        // A second tap unlocks the category again.
        assertTrue(new ParentalCategoryRepository(app).getAllByType(1).isEmpty());

        click(parental.rvCategory, 2);
        ParentalCategoryActivity series = next(parental, ParentalCategoryActivity.class);
        GridView serieGrid = series.findViewById(R.id.rvCategory);
        awaitItems(serieGrid, 2);
        click(serieGrid, 1);
        // The grid opened from position 2 stores its lock under type 3 with id 21, and type 2
        // stays empty.
        assertEquals(Collections.singletonList(21), new ParentalCategoryRepository(app).getAllByType(3));
        assertTrue(new ParentalCategoryRepository(app).getAllByType(2).isEmpty());
    }

    private PersonalStoreActivity store() throws Exception {
        SettingsActivity settings = settings();
        click(settings.rvCategory, 1);
        PersonalStoreActivity store = next(settings, PersonalStoreActivity.class);
        awaitItems(store.rvCategory, 2);
        return store;
    }

    @Test
    public void theStoreListsTheAppsAndOpensOneInstalledAtThatVersion() throws Exception {
        // Weather is installed with a launcher activity; Radio is installed with none.
        PackageInfo weather = new PackageInfo();
        weather.packageName = "com.example.weather";
        weather.versionCode = 21;
        shadowOf(app.getPackageManager()).installPackage(weather);
        ComponentName main = new ComponentName("com.example.weather", "com.example.weather.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        PackageInfo radio = new PackageInfo();
        radio.packageName = "com.example.radio";
        radio.versionCode = 10;
        shadowOf(app.getPackageManager()).installPackage(radio);

        PersonalStoreActivity store = store();
        View row = store.rvCategory.getAdapter().getView(0, null, store.rvCategory);
        assertEquals("Weather", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertEquals("Forecasts on the TV", ((TextView) row.findViewById(R.id.txtDescription)).getText().toString());
        assertEquals("2.1", ((TextView) row.findViewById(R.id.txtVersion)).getText().toString());
        // Both sides format with the default time zone and locale, so the check holds wherever it
        // runs.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(1700000000000L)), ((TextView) row.findViewById(R.id.txtDate)).getText().toString());
        // The icon is loaded through Glide from the server's icons path.
        assertEquals(server.url() + "/icons/weather.png", glideModel(row.findViewById(R.id.imgIcon)));

        click(store.rvCategory, 0);
        // Weather has a launcher activity, so a tap starts an activity in its package.
        assertEquals("com.example.weather", shadowOf(store).getNextStartedActivity().getComponent().getPackageName());

        click(store.rvCategory, 1);
        // Radio is installed but has no launcher activity, so a tap only shows a toast and starts
        // nothing.
        assertEquals("Can't open Radio", toast());
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void anAppNotInstalledIsDownloadedAndItsInstallAsked() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalStoreActivity store = store();
        // Radio is not installed in this test, so the tap shows a MaterialDialog while the APK
        // downloads.
        click(store.rvCategory, 1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);

        // The dialog closes when the download ends, and only then is the install intent started.
        await(() -> !store.materialDialog.isShowing());
        Intent install = shadowOf(store).getNextStartedActivity();
        File apk = new File("/mnt/sdcard/Download/Radio.apk");
        try {
            assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
            assertEquals("content", install.getData().getScheme());
            // Reading the content URI gives back the body the server sent, tying the install
            // request to the downloaded file.
            assertEquals("APK radio.apk", Okio.buffer(Okio.source(app.getContentResolver().openInputStream(install.getData()))).readUtf8());
            assertTrue(server.requests.contains("/apk/radio.apk"));
        } finally {
            // Deleted in finally so a failing assertion does not leave the APK on shared storage.
            apk.delete();
        }
    }

    @Test
    public void theMediaTileOfTheExtrasListsTheAddons() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.rvCategory), 2);
        ExtrasActivity extras = next(home, ExtrasActivity.class);
        // The extras' tile 3 opens the same store screen, listing add-ons instead of apps.
        click(extras.findViewById(R.id.rvCategory), 3);
        PersonalStoreActivity media = next(extras, PersonalStoreActivity.class);
        awaitItems(media.rvCategory, 1);
        assertEquals("Music", name(media.rvCategory, 0));
    }

    @Test
    public void disconnectClearsThePreferencesAndGoesBackToTheStart() throws Exception {
        SettingsActivity settings = settings();
        click(settings.rvCategory, 2);
        assertTrue(settings.isFinishing());
        // Disconnect finishes settings with RESULT_OK for Home to act on.
        assertEquals(HomeActivity.RESULT_OK, shadowOf(settings).getResultCode());

        // Only when Home receives that result are the user and configuration cleared, the splash
        // screen started and Home finished.
        shadowOf(home).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertNull(new SharedPreferenceHelper(app).getSharedPreferenceUser());
        assertNull(new SharedPreferenceHelper(app).getConfiguration());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
