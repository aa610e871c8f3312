// Stand-in for the navigation SDK's nearby-search category (served by no registry): a kind of
// place with its sub-kinds, icon and the last keyword used for it.
package com.baidu.navisdk.module.nearbysearch.model;

import java.util.ArrayList;
import java.util.HashMap;

public class NearbySearchCategory {
    private String name;
    private int nameResId;
    private String typeId;
    private int iconResId;
    private ArrayList<String> subTypes;
    private HashMap<String, Integer> subTypeNameResIds;
    private String lastKeyword;
    private String onWayKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public ArrayList<String> getSubTypes() {
        return subTypes;
    }

    public void setSubTypes(ArrayList<String> subTypes) {
        this.subTypes = subTypes;
    }

    public HashMap<String, Integer> getSubTypeNameResIds() {
        return subTypeNameResIds;
    }

    public void setSubTypeNameResIds(HashMap<String, Integer> subTypeNameResIds) {
        this.subTypeNameResIds = subTypeNameResIds;
    }

    public String getLastKeyword() {
        return lastKeyword;
    }

    public void setLastKeyword(String lastKeyword) {
        this.lastKeyword = lastKeyword;
    }

    public String getOnWayKey() {
        return onWayKey;
    }

    public void setOnWayKey(String onWayKey) {
        this.onWayKey = onWayKey;
    }
}
