package com.ac.master.minds.player.model;

import java.io.Serializable;

/**
 * One programme of an EPG listing. title and description arrive Base64 encoded; start and end read
 * "yyyy-MM-dd HH:mm:ss"; the timestamps are in seconds.
 */
public class Epg implements Serializable {

    private String title, description, start, end;
    private long start_timestamp, stop_timestamp;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public long getStop_timestamp() {
        return stop_timestamp;
    }
}
