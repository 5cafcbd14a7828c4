package com.ac.master.minds.player.model;

/**
 * The news line shown on Home, read as JSON from the configuration's rss URL.
 */
public class RSS {

    private String title, description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
