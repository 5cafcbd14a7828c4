package com.ac.master.minds.player.remote;

import com.ac.master.minds.player.BuildConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the APIService for a base URL: plain-text replies (insertAuthLog) as String, the rest
 * as JSON with Gson.
 */
public class RetroClass {

    /**
     * Where the configuration server's address, BuildConfig.SERVER_URL, is asked for and the system
     * property SERVER_URL is set, the property's value is used instead. A base URL that is not a
     * valid http(s) URL throws IllegalArgumentException.
     */
    public static APIService getAPIService(String url) {
        if (BuildConfig.SERVER_URL.equals(url) && System.getProperty("SERVER_URL") != null) {
            url = System.getProperty("SERVER_URL");
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIService.class);
    }
}
