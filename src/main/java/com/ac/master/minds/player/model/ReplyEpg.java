/*
 * Wraps a list of Epg listings; it is Serializable, so Java serialization of it succeeds only when
 * every Epg in the list is serializable too.
 */
package com.ac.master.minds.player.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplyEpg implements Serializable {

    List<Epg> epg_listings = new ArrayList<>();

    @Override
    public String toString() {
        return "ReplyEpg{" +
                "epg_listings=" + epg_listings +
                '}';
    }

    public List<Epg> getEpg_listings() {
        return epg_listings;
    }

    public void setEpg_listings(List<Epg> epg_listings) {
        this.epg_listings = epg_listings;
    }
}
