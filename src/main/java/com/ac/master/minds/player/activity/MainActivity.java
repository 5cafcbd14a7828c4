package com.ac.master.minds.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.ac.master.minds.player.BuildConfig;
import com.ac.master.minds.player.R;
import com.ac.master.minds.player.helper.SharedPreferenceHelper;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.User;
import com.ac.master.minds.player.model.UserResponse;
import com.ac.master.minds.player.remote.RetroClass;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    EditText edtHost, edtUser, edtPassword;

    SharedPreferenceHelper sharedPreferenceHelper;
    Configuration configuration = new Configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.getWindow().setAttributes(params);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);


        configuration = sharedPreferenceHelper.getConfiguration();

        edtHost = findViewById(R.id.edtHost);
        edtHost.setText(configuration.getHost());
        edtUser = findViewById(R.id.edtUser);
        edtPassword = findViewById(R.id.edtPassword);
    }


    public void authentification(final View view) {
        view.setEnabled(false);
        try {
            final String host = edtHost.getText().toString();
            String user = edtUser.getText().toString();
            String password = edtPassword.getText().toString();

            if (TextUtils.isEmpty(host)) {
                Toasty.error(view.getContext(), "Empty Host !", Toast.LENGTH_SHORT, true).show();
                view.setEnabled(true);
            } else if (TextUtils.isEmpty(user)) {
                Toasty.error(view.getContext(), "Empty username !", Toast.LENGTH_SHORT, true).show();
                view.setEnabled(true);
            } else if (TextUtils.isEmpty(password)) {
                Toasty.error(view.getContext(), "Empty password !", Toast.LENGTH_SHORT, true).show();
                view.setEnabled(true);
            } else if (!URLUtil.isValidUrl(host)) {
                Toasty.error(view.getContext(), "Invalid  Host !", Toast.LENGTH_SHORT, true).show();
                view.setEnabled(true);
            } else {
                Call<UserResponse> configurationResponse = RetroClass.getAPIService(host).authentification(user, password);
                configurationResponse.enqueue(new Callback<UserResponse>() {

                    @Override
                    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {

                        try {
                            Log.d("onResponse", "" + call.request().url().newBuilder().query(null).build().toString());
                            Log.d("onResponse", "" + response.body().getUser_info().getAuth());
                            if (response.body().getUser_info().getAuth().equalsIgnoreCase("1")) {

                                response.body().getUser_info().setHost_url(host);
                                sharedPreferenceHelper.setSharedPreferenceUser(response.body().getUser_info());

                                Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                                intent.putExtra("user", response.body().getUser_info());
                                startActivity(intent);
                                finish();
                                insertAuthLog(response.body().getUser_info());
                                Toasty.success(view.getContext(), "Authentication Successful !", Toast.LENGTH_SHORT, true).show();


                            } else {
                                Toasty.error(view.getContext(), "Authentication  failure !", Toast.LENGTH_SHORT, true).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toasty.error(view.getContext(), "Authentication error !", Toast.LENGTH_SHORT, true).show();
                        }
                        view.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<UserResponse> call, Throwable t) {
                        view.setEnabled(true);
                        Toasty.error(view.getContext(), "Authentication error !", Toast.LENGTH_SHORT, true).show();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void insertAuthLog(User user) {
        try {
            Call<String> configurationResponse = RetroClass.getAPIService(BuildConfig.SERVER_URL).insertAuthLog(user.getUsername(), user.getHost_url());
            configurationResponse.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        Log.d("onResponse", "" + call.request().url().toString());
                        Log.d("onResponse", "" + response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.d("onResponse", "" + t.getMessage());

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
