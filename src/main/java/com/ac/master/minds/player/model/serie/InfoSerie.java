/*
 * Holds the seasons and episodes of one series, the body that get_series_info in APIService is
 * parsed into. Both fields start as empty objects, so the getters return non-null values until a
 * setter replaces them.
 */
package com.ac.master.minds.player.model.serie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoSerie implements Serializable {

    /**
     * Serializing an InfoSerie also serializes this list and the episode holder, so their element
     * types must be serializable as well.
     */
    List<Season> seasons=new ArrayList<>();
    ListEpisode episodes=new ListEpisode();

    @Override
    public String toString() {
        return "InfoSerie{" +
                "seasons=" + seasons +
                "episodes=" + episodes +
                '}';
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
    }

    public void setEpisodes(ListEpisode episodes) {
        this.episodes = episodes;
    }

    public ListEpisode getEpisodes() {
        return episodes;
    }
}
