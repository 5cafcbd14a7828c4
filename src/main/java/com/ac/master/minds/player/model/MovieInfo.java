/*
 * Has no constructor or setters, so its private fields can only be filled by a reflective
 * deserializer such as Gson, which RetroClass installs.
 */
package com.ac.master.minds.player.model;

import java.io.Serializable;

/**
 * The "info" of get_vod_info, and of an episode in get_series_info.
 */
public class MovieInfo implements Serializable {

    /**
     * A key missing from the reply leaves its field null, so callers of these getters must handle
     * null.
     */
    private String name, genre, description, releasedate, cast, cover_big, movie_image;

    public String getName() {
        return name;
    }

    public String getGenre() {
        return genre;
    }

    public String getDescription() {
        return description;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getCast() {
        return cast;
    }

    public String getCover_big() {
        return cover_big;
    }

    public String getMovie_image() {
        return movie_image;
    }
}
