package com.ac.master.minds.player.model;

/**
 * A menu tile: its name and the drawable shown for it.
 */
public class Category {

    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
