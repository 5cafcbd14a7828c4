package com.ac.master.minds.player.model.serie;

import java.io.Serializable;

/**
 * A serie of the panel, as get_series lists it.
 */
public class Serie implements Serializable {

    private String series_id, name, cover;

    public String getSeries_id() {
        return series_id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
