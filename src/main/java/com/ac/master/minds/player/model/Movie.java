package com.ac.master.minds.player.model;

import java.io.Serializable;

/**
 * A movie of the panel, as get_vod_streams lists it.
 */
public class Movie implements Serializable {

    private String stream_id, name, stream_icon, container_extension;

    /**
     * The panel's movie URL for the user: host/movie/username/password/stream_id.container_extension.
     */
    public String getUrl(User user) {
        return user.getHost_url() + "/movie/" + user.getUsername() + "/" + user.getPassword() + "/" + stream_id + "." + container_extension;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getName() {
        return name;
    }

    public String getStream_icon() {
        return stream_icon;
    }
}
