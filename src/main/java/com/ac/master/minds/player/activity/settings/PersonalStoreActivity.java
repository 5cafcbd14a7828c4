/*
 * Lists installable apps or add-ons fetched over Retrofit in a grid. On a tap it either launches
 * the chosen app or downloads and installs its APK. onCreate reads the "mode" extra to pick
 * getStores or getAddons, and both callbacks build the PersonalStoreAdapter that the click
 * listener reads into selectedPersonalStore before calling openApp. openApp uses isAppInstalled to
 * choose between a launch intent and install. install asks for storage permission, builds the
 * progress dialog and starts UpdateApp, which writes the APK and hands it to executeFile for the
 * system installer.
 */
package com.ac.master.minds.player.activity.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.adapter.PersonalStoreAdapter;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.PersonalStore;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.remote.RetroClass;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalStoreActivity extends AppCompatActivity {
    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration;
    PersonalStoreAdapter personalStoreAdapter;
    GridView rvCategory;
    Gson gson = new Gson();
    /**
     * Set by the grid click before openApp runs. UpdateApp reads its name for the dialog title and
     * the output file name, so it has to stay the tapped item until the download ends.
     */
    PersonalStore selectedPersonalStore = new PersonalStore();
    /**
     * Built in install's permission callback and then shown and dismissed by UpdateApp, so it must
     * be assigned before the task executes.
     */
    MaterialDialog materialDialog;
    /**
     * Overwritten in onCreate by the "mode" intent extra, so this default only lasts until then.
     */
    String mode = "store";
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hide notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_personal_store);
        // ORs FLAG_KEEP_SCREEN_ON into the window's existing flags, which keeps the fullscreen
        // flag set above.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        rvCategory = (GridView) findViewById(R.id.rvCategory);
        sharedPreferenceHelper = new SharedPreferenceHelper(PersonalStoreActivity.this);
        configuration = sharedPreferenceHelper.getConfiguration();
        configuration.setupBackgroundActivity(PersonalStoreActivity.this);
        user = (User) getIntent().getSerializableExtra("user");
        mode = getIntent().getStringExtra("mode");

        // Only "store" and "addons" load anything. Any other value leaves the grid without an
        // adapter, so no item can be tapped.
        switch (mode) {
            case "store":
                getStores();
                break;
            case "addons":
                getAddons();
                break;
        }

        rvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter installed by the last successful response. The grid is
                // empty before that, so this only runs once data is shown.
                selectedPersonalStore = personalStoreAdapter.getItem(position);
                openApp(selectedPersonalStore);
            }
        });
    }

    private void openApp(PersonalStore storeSelected) {
        // An app counts as installed only at the required version or newer, so an outdated copy
        // goes through install instead of being launched.
        if (isAppInstalled(PersonalStoreActivity.this, storeSelected.getId(), storeSelected.getVersion_code())) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(storeSelected.getId());
            // getLaunchIntentForPackage returns null for a package with no launcher activity; that
            // case shows a toast instead of starting anything.
            if (launchIntent != null)
                startActivity(launchIntent);
            else
                Toasty.error(PersonalStoreActivity.this, "Can't open " + storeSelected.getName(), Toast.LENGTH_SHORT, true).show();
        } else
            install(storeSelected);
    }

    /**
     * Compares the installed versionCode with the required one: installed 5 against required 7
     * gives false, and installed 7 or 8 gives true. A package that is not found is caught as
     * NameNotFoundException and yields false.
     */
    public static boolean isAppInstalled(Activity activity, String packageName, int versionCode) {
        PackageManager pm = activity.getPackageManager();
        boolean appInstalled;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            appInstalled = packageInfo.versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    public void getStores() {
        Call<List<PersonalStore>> configurationResponse = RetroClass.getAPIService("https://www.google.com").getStores(configuration.getStoreConfig());
        Log.d("STOREURL", configurationResponse.request().url().toString());
        configurationResponse.enqueue(new Callback<List<PersonalStore>>() {
            @Override
            public void onResponse(Call<List<PersonalStore>> call, Response<List<PersonalStore>> response) {
                // A null body makes toString throw here. The catch turns that, and any adapter
                // error, into the same error toast.
                try {
                    Log.d("onResponse", response.body().toString());
                    personalStoreAdapter = new PersonalStoreAdapter(PersonalStoreActivity.this, R.layout.row_personal_store, response.body());
                    rvCategory.setAdapter(personalStoreAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(PersonalStoreActivity.this, "Error Stores", Toast.LENGTH_SHORT, true).show();
                }
            }

            @Override
            public void onFailure(Call<List<PersonalStore>> call, Throwable t) {
                t.printStackTrace();
                Toasty.error(PersonalStoreActivity.this, "Error Stores", Toast.LENGTH_SHORT, true).show();
            }
        });

    }

    public void getAddons() {
        // Same flow as getStores, but the request is built from the configuration's add-on value.
        // Results fill the same grid and adapter field.
        Call<List<PersonalStore>> configurationResponse = RetroClass.getAPIService("https://www.google.com").getAddons(configuration.getAddons());
        Log.d("STOREURL", configurationResponse.request().url().toString());
        configurationResponse.enqueue(new Callback<List<PersonalStore>>() {
            @Override
            public void onResponse(Call<List<PersonalStore>> call, Response<List<PersonalStore>> response) {
                try {
                    Log.d("onResponse", response.body().toString());
                    personalStoreAdapter = new PersonalStoreAdapter(PersonalStoreActivity.this, R.layout.row_personal_store, response.body());
                    rvCategory.setAdapter(personalStoreAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(PersonalStoreActivity.this, "Error Stores", Toast.LENGTH_SHORT, true).show();
                }
            }

            @Override
            public void onFailure(Call<List<PersonalStore>> call, Throwable t) {
                t.printStackTrace();
                Toasty.error(PersonalStoreActivity.this, "Error Stores", Toast.LENGTH_SHORT, true).show();
            }
        });
    }

    public void install(PersonalStore store) {
        // Writing the APK needs WRITE_EXTERNAL_STORAGE, and only the granted branch starts a
        // download. Denial or a rationale request does nothing.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // progress(true, 0) gives an indeterminate spinner because the task
                        // reports no byte progress.
                        materialDialog = new MaterialDialog.Builder(PersonalStoreActivity.this)
                                .title(selectedPersonalStore.getName())
                                .content("Download in progress ...")
                                .backgroundColorRes(R.color.black)
                                .contentColorRes(R.color.white)
                                .titleColorRes(R.color.white)
                                .progress(true, 0)
                                .build();
                        UpdateApp atualizaApp = new UpdateApp();
                        atualizaApp.setContext(getApplicationContext());
                        // The URL comes from the store argument, while the title and file name
                        // come from selectedPersonalStore. When called from openApp, both refer to
                        // the tapped item.
                        atualizaApp.execute(store.getUrl());

                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    }
                }).check();
    }


    /**
     * Downloads one APK on a worker thread. urls[0] is the file URL, and the response body is
     * copied into the Download folder and then passed to executeFile. Any error is logged and
     * shown as a toast.
     */
    public class UpdateApp extends AsyncTask<String, Void, Void> {
        private Context context;

        public void setContext(Context contextf) {
            context = contextf;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            materialDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            materialDialog.dismiss();
        }

        @Override
        protected Void doInBackground(String... urls) {
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();
                String PATH = "/mnt/sdcard/Download/";
                File file = new File(PATH);
                file.mkdirs();
                // The file name is the item's name plus ".apk", so a name "Player" gives
                // Player.apk inside the folder created above.
                File outputFile = new File(file, selectedPersonalStore.getName() + ".apk");
                String basePath = file.getCanonicalPath() + File.separator;
                // Comparing canonical paths keeps the output inside the download folder. A name
                // containing "../" resolves elsewhere, fails the prefix test and throws before any
                // bytes are written. The trailing separator in basePath stops a sibling folder
                // that shares the prefix from passing.
                if (!outputFile.getCanonicalPath().startsWith(basePath)) {
                    c.disconnect();
                    throw new IOException("Invalid file name: " + selectedPersonalStore.getName());
                }
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream. Only
                // len1 bytes are written, so a short final read adds no stale buffer bytes.
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();
                // The installer is started only after both streams are closed, so it sees the
                // complete file.
                executeFile(outputFile);
            } catch (Exception e) {
                Log.e("UpdateAPP", "Update error! " + e.getMessage());
                // doInBackground runs off the main thread, so the toast is posted back through
                // runOnUiThread.
                runOnUiThread(() -> Toasty.error(PersonalStoreActivity.this, "Download error !", Toast.LENGTH_SHORT, true).show());
            }
            return null;
        }
    }

    /**
     * Hands a downloaded APK to the system installer. Any failure, such as no activity handling
     * the intent, is only printed.
     */
    public void executeFile(File fileItem) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7 a file: uri may not leave the app; FileProvider serves the download
                // folder as content: uris (res/xml/file_paths.xml).
                Uri apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", fileItem);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(apkUri);
                // The read grant lets the installer open the content uri served by the provider.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            } else {
                // Below Android 7 a plain file: uri with the APK MIME type is used, and
                // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
                Uri apkUri = Uri.fromFile(fileItem);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
