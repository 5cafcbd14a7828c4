/*
 * Launcher that downloads the app's Configuration from BuildConfig.SERVER_URL, keyed by the
 * HostConfig_name string resource, and stores it before any other screen opens. onCreate creates
 * the preference helper and then starts the asynchronous request. The callback saves the body and
 * routes to HomeActivity when a user is already stored, else to MainActivity. A null body, a
 * network failure or an exception while building the call each show an error toast and leave the
 * splash open.
 */
package com.ac.master.minds.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.ac.master.minds.player.BuildConfig;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.remote.RetroClass;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Loads the configuration of the customer HostConfig_name from the configuration server
 * and stores it, then opens Home when a user is stored, else the login screen. A failed load says
 * so and opens nothing.
 */
public class SplashScreenActivity extends AppCompatActivity {

    SharedPreferenceHelper sharedPreferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper has to exist before getConfiguration runs, because the response callback
        // writes the configuration through it.
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        getConfiguration();
    }

    public void getConfiguration() {
        try {
            Call<Configuration> configurationResponse = RetroClass.getAPIService(BuildConfig.SERVER_URL)
                    .getConfiguration(getString(com.tna.neutron.streams.R.string.HostConfig_name));
            configurationResponse.enqueue(new Callback<Configuration>() {
                @Override
                public void onResponse(Call<Configuration> call, Response<Configuration> response) {
                    // Retrofit gives a null body for a non-2xx status, so an error status is
                    // handled like a failure instead of storing null.
                    if (response.body() == null) {
                        configurationError();
                        return;
                    }
                    Log.d("onResponse", response.body().toString());
                    sharedPreferenceHelper.setConfiguration(response.body());
                    // The stored user is read after the configuration is saved, so whichever
                    // screen opens next can read the new configuration from preferences.
                    Class<?> next = sharedPreferenceHelper.getSharedPreferenceUser() != null ? HomeActivity.class : MainActivity.class;
                    startActivity(new Intent(SplashScreenActivity.this, next));
                    // Finishing removes the splash from the back stack, so going back from the
                    // next screen does not return here.
                    finish();
                }

                @Override
                public void onFailure(Call<Configuration> call, Throwable t) {
                    configurationError();
                }
            });
        } catch (Exception e) {
            // Reached only when building the service or the call throws synchronously; errors
            // after enqueue arrive in onFailure instead.
            e.printStackTrace();
            configurationError();
        }
    }

    private void configurationError() {
        Toasty.error(this, "Configuration error !", Toast.LENGTH_LONG, true).show();
    }
}
