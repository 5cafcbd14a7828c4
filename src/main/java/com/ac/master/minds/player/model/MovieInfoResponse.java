/*
 * Pairs a MovieInfo with a MovieData for one movie; both fields are package-private, start as null
 * and are exposed through plain getters and setters.
 */
package com.ac.master.minds.player.model;

public class MovieInfoResponse {

    MovieInfo info;
    MovieData movie_data;

    @Override
    public String toString() {
        return "MovieInfoResponse{" +
                "info=" + info +
                ", movie_data=" + movie_data +
                '}';
    }

    public MovieInfo getInfo() {
        return info;
    }

    public void setInfo(MovieInfo info) {
        this.info = info;
    }

    public MovieData getMovie_data() {
        return movie_data;
    }

    public void setMovie_data(MovieData movie_data) {
        this.movie_data = movie_data;
    }
}
