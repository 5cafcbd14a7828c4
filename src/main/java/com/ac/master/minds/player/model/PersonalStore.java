package com.ac.master.minds.player.model;

/**
 * An app of the personal store or an addon: id is its package name, url its APK, added_date in
 * seconds.
 */
public class PersonalStore {

    private String id, name, url, icon, description, version;
    private int version_code;
    private long added_date;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    public int getVersion_code() {
        return version_code;
    }

    public long getAdded_date() {
        return added_date;
    }
}
