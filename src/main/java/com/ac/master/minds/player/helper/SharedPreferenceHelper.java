/*
 * Persists app state in the private SharedPreferences file named PREF: a User and a Configuration
 * stored as Gson JSON strings, the selected channel split into a URL and two int positions, and a
 * PIN code string. The constructor caches the SharedPreferences handle that the typed setters and
 * getters share, while the generic string, int and boolean methods reopen the same file from a
 * Context passed on each call. The typed getters return null when their key is missing or holds an
 * empty string, and the JSON getters also return null when parsing fails. clearAll wipes every key
 * in the file.
 */
package com.ac.master.minds.player.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ac.master.minds.player.model.Configuration;
import com.ac.master.minds.player.model.SelectedChannel;
import com.ac.master.minds.player.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SharedPreferenceHelper {
    /**
     * All keys below live in this one file, so a key passed to the generic Context-based methods
     * shares the same namespace and can overwrite these entries; for example, key "user" replaces
     * the stored user JSON.
     */
    private final String PREF_FILE = "PREF";
    private final String PREF_KEY_USER = "user";
    private final String PREF_KEY_CONFIGURATION = "configuration";
    private final String PREF_KEY_CHANNEL_URL = "channel_url";
    private final String PREF_KEY_CHANNEL_POS = "channel_pos";
    private final String PREF_KEY_CATEGORY_POS = "category_pos";
    private final String PREF_KEY_PIN_CODE = "pin_code";
    Gson gson = new Gson();
    private SharedPreferences settings;

    public SharedPreferenceHelper(Context context) {
        // MODE_PRIVATE keeps the file to this app; the handle is kept for the typed accessors
        // below.
        settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Serializes the whole Configuration to JSON under "configuration", replacing any earlier
     * value; exceptions are printed and swallowed, so a write that throws before apply leaves the
     * previous value in place.
     */
    public void setConfiguration(Configuration configuration) {
        try {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(PREF_KEY_CONFIGURATION, gson.toJson(configuration));
            editor.apply();
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike setConfiguration there is no try/catch, so an exception here reaches the caller; Gson
     * writes a null user as the text null.
     */
    public void setSharedPreferenceUser(User user) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_KEY_USER, gson.toJson(user));
        editor.apply();
    }
    /**
     * A null selectedChannel throws NullPointerException at getUrl, which the catch prints, and
     * nothing is written.
     */
    public void setSharedPreferenceSelectedChannel(SelectedChannel selectedChannel) {
        try {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(PREF_KEY_CHANNEL_URL, selectedChannel.getUrl());
            editor.putInt(PREF_KEY_CHANNEL_POS, selectedChannel.getPosChannel());
            editor.putInt(PREF_KEY_CATEGORY_POS, selectedChannel.getPosCategoryLive());
            editor.apply();
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * An empty pinCode is stored but reads back as null through getSharedPreferencePinCode.
     */
    public void setSharedPreferencePinCode(String pinCode) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREF_KEY_PIN_CODE, pinCode);
        editor.apply();
    }
    /**
     * Returns null both when no PIN was ever set and when the stored PIN is "", so callers treat
     * null as no PIN; the case-insensitive compare against "" matches only the empty string.
     */
    public String getSharedPreferencePinCode() {

        String rep="";
        try {
            rep = settings.getString(PREF_KEY_PIN_CODE, "");
            if (rep == null || rep.equalsIgnoreCase("")) {
                return null;
            }
            return rep;
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * The URL key alone decides whether a selection exists: with no URL or an empty one the result
     * is null even if positions were saved, and with a URL but missing positions each position
     * defaults to 0. Example: url "x", channel_pos 3 and no category_pos gives posChannel 3 and
     * posCategoryLive 0.
     */
    public SelectedChannel getSharedPreferenceSelectedChannel() {

        String rep=null;
        try {
            rep = settings.getString(PREF_KEY_CHANNEL_URL,"");
            if (rep == null || rep.equalsIgnoreCase("")) {
                return null;
            }else {
                String url = settings.getString(PREF_KEY_CHANNEL_URL,"");
                int channelPos = settings.getInt(PREF_KEY_CHANNEL_POS,0);
                int categoryPos = settings.getInt(PREF_KEY_CATEGORY_POS,0);
                SelectedChannel selectedChannel = new SelectedChannel();
                selectedChannel.setUrl(url);
                selectedChannel.setPosChannel(channelPos);
                selectedChannel.setPosCategoryLive(categoryPos);
                return selectedChannel;
            }
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, which is turned into null here; a user
     * saved as the text null also parses back to null.
     */
    public User getSharedPreferenceUser() {

        String rep=null;
        try {
            rep = settings.getString(PREF_KEY_USER,"");
            if (rep == null || rep.equalsIgnoreCase("")) {
                return null;
            }
            return gson.fromJson(rep, User.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Same null rules as getSharedPreferenceUser; JSON fields missing from the stored text stay at
     * Configuration's Java defaults, which are null for every field.
     */
    public Configuration getConfiguration() {

        String rep=null;
        try {
            rep = settings.getString(PREF_KEY_CONFIGURATION,"");
            if (rep == null || rep.equalsIgnoreCase("")) {
                return null;
            }
            return gson.fromJson(rep, Configuration.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes every key in PREF, including the user, configuration, channel, PIN and any keys
     * written through the generic setters; apply() makes the clear visible in memory at once and
     * writes to disk in the background.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * The generic accessors open PREF from the given context on each call instead of using the
     * cached handle; Android returns the same SharedPreferences instance for the same file name in
     * a process, so writes here are seen by the typed getters.
     */
    public void setSharedPreferenceString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public void setSharedPreferenceInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Returns defValue only when the key is absent; a key holding a value of another type makes
     * getString throw ClassCastException.
     */
    public String getSharedPreferenceString(Context context, String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }
    public int getSharedPreferenceInt(Context context, String key, int defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }
    public boolean getSharedPreferenceBoolean(Context context, String key, boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }
}
