/*
 * Keeps a movie's stream id, name and container extension. Only toString reads them, e.g.
 * MovieData{stream_id='5', name='Film', container_extension='mp4'}.
 */
package com.ac.master.minds.player.model;

/**
 * The "movie_data" of get_vod_info.
 */
public class MovieData {

    private String stream_id, name, container_extension;

    @Override
    public String toString() {
        return "MovieData{" +
                "stream_id='" + stream_id + '\'' +
                ", name='" + name + '\'' +
                ", container_extension='" + container_extension + '\'' +
                '}';
    }
}
