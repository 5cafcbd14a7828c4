/*
 * Pairs an episode's title and MovieInfo with the id and extension needed to build its stream URL.
 */
package com.ac.master.minds.player.model.serie;

import com.ac.master.minds.player.model.MovieInfo;
import com.ac.master.minds.player.model.User;

import java.io.Serializable;

/**
 * An episode in get_series_info.
 */
public class Episode implements Serializable {

    private String id, title, container_extension;
    private MovieInfo info;

    /**
     * The panel's episode URL for the user: host/series/username/password/id.container_extension.
     */
    public String getUrl(User user) {
        return user.getHost_url() + "/series/" + user.getUsername() + "/" + user.getPassword() + "/" + id + "." + container_extension;
    }

    public String getTitle() {
        return title;
    }

    public MovieInfo getInfo() {
        return info;
    }
}
