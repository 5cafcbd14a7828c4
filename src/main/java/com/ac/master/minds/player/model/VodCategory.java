package com.ac.master.minds.player.model;

import java.io.Serializable;

/**
 * A movie or series category of the panel.
 */
public class VodCategory implements Serializable {

    private int category_id;
    private String category_name;

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
