/*
 * Declares the player's HTTP calls as a Retrofit interface; each method returns a Call that does
 * nothing until it is executed or enqueued. Most calls target player_api.php and send the username
 * and password as query parameters. A fixed action parameter picks the data set, and category_id,
 * stream_id, vod_id or series_id narrows it. A leading slash in a path resolves against the root
 * of the base URL's host. The remaining calls fetch a customer configuration, read RSS and store
 * lists from a caller-supplied URL, or send an auth log entry.
 */
package com.ac.master.minds.player.remote;

import com.ac.master.minds.player.model.Channel;
import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.LiveCategory;
import com.ac.master.minds.player.model.Movie;
import com.ac.master.minds.player.model.MovieInfoResponse;
import com.ac.master.minds.player.model.ParentalCategory;
import com.ac.master.minds.player.model.PersonalStore;
import com.ac.master.minds.player.model.RSS;
import com.ac.master.minds.player.model.ReplyEpg;
import com.ac.master.minds.player.model.UserResponse;
import com.ac.master.minds.player.model.VodCategory;
import com.ac.master.minds.player.model.serie.InfoSerie;
import com.ac.master.minds.player.model.serie.Serie;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIService {

    /**
     * No action is fixed here, so the request carries only the credentials; Retrofit appends them
     * after the "?" already in the path.
     */
    @GET("/player_api.php?")
    Call<UserResponse> authentification(@Query("username") String username, @Query("password") String password);

    @GET("/player_api.php?action=get_live_categories")
    Call<ArrayList<LiveCategory>> get_live_categories(@Query("username") String username, @Query("password") String password);

    /**
     * Same request as get_live_categories, but the body is parsed into ParentalCategory objects,
     * the type AppDatabase stores in its ParentalCategory table.
     */
    @GET("/player_api.php?action=get_live_categories")
    Call<ArrayList<ParentalCategory>> get_live_categories_parental(@Query("username") String username, @Query("password") String password);

    @GET("/player_api.php?action=get_vod_categories")
    Call<List<VodCategory>> get_vod_categories(@Query("username") String username, @Query("password") String password);

    /**
     * Same pairing as for live categories: one action, two response types depending on the
     * caller's use.
     */
    @GET("/player_api.php?action=get_vod_categories")
    Call<ArrayList<ParentalCategory>> get_vod_categories_parental(@Query("username") String username, @Query("password") String password);

    @GET("/player_api.php?action=get_series_categories")
    Call<List<VodCategory>> get_series_categories(@Query("username") String username, @Query("password") String password);

    @GET("/player_api.php?action=get_series_categories")
    Call<ArrayList<ParentalCategory>> get_series_categories_parental(@Query("username") String username, @Query("password") String password);

    @GET("/player_api.php?action=get_live_streams")
    Call<List<Channel>> get_live_streams(@Query("username") String username, @Query("password")
            String password, @Query("category_id") int category_id);
    /**
     * Same action as get_live_streams but without category_id, so no category filter is sent.
     */
    @GET("/player_api.php?action=get_live_streams")
    Call<List<Channel>> get_All_live_streams(@Query("username") String username, @Query("password") String password);

    @GET("/player_api.php?action=get_vod_streams")
    Call<List<Movie>> get_vod_streams(@Query("username") String username, @Query("password")
            String password, @Query("category_id") int category_id);

    @GET("/player_api.php?action=get_series")
    Call<List<Serie>> get_series(@Query("username") String username, @Query("password")
            String password, @Query("category_id") int category_id);

    /**
     * stream_id is a String here, while the stream list calls take an int category_id.
     */
    @GET("/player_api.php?action=get_short_epg")
    Call<ReplyEpg> get_short_epg(@Query("username") String username, @Query("password")
            String password, @Query("stream_id") String stream_id);

    @GET("/player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> get_vod_info(@Query("username") String username, @Query("password")
            String password, @Query("vod_id") String vod_id);

    @GET("/player_api.php?action=get_simple_data_table")
    Call<ReplyEpg> get_simple_data_table(@Query("username") String username, @Query("password")
            String password, @Query("stream_id") String stream_id);

    @GET("/player_api.php?action=get_series_info")
    Call<InfoSerie> get_series_info(@Query("username") String username, @Query("password")
            String password, @Query("series_id") String series_id);

    /**
     * The customer value fills the {customer} path segment and is not sent as a query parameter.
     */
    @GET("/config/{customer}/control.php")
    Call<Configuration> getConfiguration(@Path("customer") String customer);

    /**
     * The URL argument replaces the path for this request, so the caller chooses the full address
     * to fetch.
     */
    @GET
    Call<RSS> getRSS(@Url String url);

    @GET
    Call<List<PersonalStore>> getStores(@Url String dirStores);

    /**
     * Same request shape and response type as getStores; only the caller's URL differs.
     */
    @GET
    Call<List<PersonalStore>> getAddons(@Url String dirStores);

    /**
     * Sends the username and a host string, and reads the response body as a plain String.
     */
    @GET("/insertAuthLog.php?")
    Call<String> insertAuthLog(@Query("username") String username, @Query("host") String host);
}
