package com.ac.master.minds.player.model;

import java.io.Serializable;

/**
 * A live category of the panel. Id 0 is the app's own "Favorites" category.
 */
public class LiveCategory implements Serializable {

    private int category_id;
    private String category_name;

    public LiveCategory(int category_id, String category_name) {
        this.category_id = category_id;
        this.category_name = category_name;
    }

    /**
     * The name, which is what a plain list of categories shows.
     */
    @Override
    public String toString() {
        return category_name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
