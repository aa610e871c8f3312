package com.calnenix.android.storesecretary.bean;

import java.io.Serializable;

/**
 * One choice of a fixed pick list (colours, and the same way sale states and roles): its name, a
 * swatch colour "#RRGGBB" and the id sent to the server. Passed in Intents as "color".
 */
public class ColorData implements Serializable {

    /**
     * The fixed serialVersionUID lets a ColorData passed as "color" still read back after
     * compatible field changes.
     */
    private static final long serialVersionUID = -1950316474512618203L;

    private String name;
    private String colors;
    private int id;
    /**
     * choose is only selection state in a list. Neither constructor sets it, so it starts false.
     */
    private boolean choose;

    public ColorData() {
    }

    public ColorData(String name, String colors, int id) {
        this.name = name;
        this.colors = colors;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColors() {
        return colors;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
