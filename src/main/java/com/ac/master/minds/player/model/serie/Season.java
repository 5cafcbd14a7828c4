package com.ac.master.minds.player.model.serie;

import java.io.Serializable;

/**
 * A season of a serie in get_series_info; its episodes are keyed by season_number.
 */
public class Season implements Serializable {

    private int season_number;
    private String name, cover;

    public int getSeason_number() {
        return season_number;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
