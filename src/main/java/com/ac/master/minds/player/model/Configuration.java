/*
 * Holds the remote app configuration: status, background colour, host, RSS and addons strings, a
 * set of Icons, store and APK strings and an integer version. SharedPreferenceHelper stores and
 * restores it as Gson JSON, so its field names act as the JSON keys. getRootConfig builds a string
 * from a fixed prefix and a string resource, and setupBackgroundActivity loads the icons'
 * background with Glide and applies it to an activity's fullContainer view.
 */
package com.ac.master.minds.player.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class Configuration {
    private String status,backgroundColor,host,rss,addons;
    private Icons icons;
    private String storeConfig;
    private String apk;
    /**
     * Boxed so an absent version in JSON stays null rather than 0; unboxing a null version into an
     * int throws NullPointerException.
     */
    private Integer version;

    @Override
    public String toString() {
        return "Configuration{" +
                "status='" + status + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", host='" + host + '\'' +
                ", rss='" + rss + '\'' +
                ", icons='" + icons + '\'' +
                ", version='" + version + '\'' +
                ", apk='" + apk + '\'' +
                ", storeConfig='" + storeConfig + '\'' +
                ", addons='" + addons + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getRss() {
        return rss;
    }

    public void setRss(String rss) {
        this.rss = rss;
    }

    public Icons getIcons() {
        return icons;
    }

    public void setIcons(Icons icons) {
        this.icons = icons;
    }


    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getStoreConfig() {
        return storeConfig;
    }

    public void setStoreConfig(String storeConfig) {
        this.storeConfig = storeConfig;
    }

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    /**
     * Concatenates a fixed leading string, "/config/" and the HostConfig_name string resource; a
     * resource value "abc" gives that prefix followed by "/config/abc". No instance field is read.
     */
    public String getRootConfig(Context context) {

        return "aHR0cDovL2xpdmUtdHYuYml6/config/"
                + context.getResources().getString(com.tna.neutron.streams.R.string.HostConfig_name);
    }

    public String getAddons() {
        return addons;
    }

    public void setAddons(String addons) {
        this.addons = addons;
    }

    /**
     * Needs icons to be set: a null icons makes getIcons().getBackground() throw, which the catch
     * prints, and no background is applied. The load is asynchronous, so the view changes later on
     * the main thread and errors inside the callback are outside this try.
     */
    public void setupBackgroundActivity(Activity activity) {

        try {
            Glide.with(activity).load(getIcons().getBackground()).into(new CustomTarget<Drawable>() {
                // View.setBackground(Drawable) exists from API 16, hence this annotation.
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    activity.findViewById(com.ac.master.minds.player.R.id.fullContainer).setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }catch (Exception e ) {
            e.printStackTrace();
        }
    }
}
