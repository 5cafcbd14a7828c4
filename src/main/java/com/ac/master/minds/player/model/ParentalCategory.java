package com.ac.master.minds.player.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A category as parental control lists it, and the Room row of a locked category (see
 * ParentalCategoryDao_Impl for the columns). type is 1 live, 2 movie, 3 serie. A category is open
 * (isActive true) until it is locked.
 */
@Entity
public class ParentalCategory {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private int category_id;
    private String category_name;
    private int type;
    private Boolean isActive = true;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }
}
