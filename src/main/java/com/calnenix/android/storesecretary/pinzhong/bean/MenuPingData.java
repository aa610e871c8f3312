/*
 * Holds one entry of a kind list: a name, a numeric id, kind names, the ids and URLs of a normal
 * and a selected picture, an icon URL, and a local selection flag. The @Expose fields are the ones
 * Gson fills when MenuPingResponse carries these entries in its list. The caller sets isChoose
 * through setChoose. Being Serializable, an entry goes through Java serialization together with
 * all its non-static fields.
 */
package com.calnenix.android.storesecretary.pinzhong.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MenuPingData implements Serializable{

    /**
     * Fixed version id for Java serialization. Changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 12344589111L;

    @Expose
    private String name;

    @Expose
    private int id;

    @Expose
    private String kind_names;

    private boolean isChoose;

    @Expose
    private String icon_picture_id;

    @Expose
    private String icon_select_picture_id;

    @Expose
    private String picture_url;

    @Expose
    private String select_picture_url;

    @Expose
    private String icon_url;

    public String getKind_names() {
        return kind_names;
    }

    public void setKind_names(String kind_names) {
        this.kind_names = kind_names;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIcon_picture_id() {
        return icon_picture_id;
    }

    public void setIcon_picture_id(String icon_picture_id) {
        this.icon_picture_id = icon_picture_id;
    }

    public String getIcon_select_picture_id() {
        return icon_select_picture_id;
    }

    public void setIcon_select_picture_id(String icon_select_picture_id) {
        this.icon_select_picture_id = icon_select_picture_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getSelect_picture_url() {
        return select_picture_url;
    }

    public void setSelect_picture_url(String select_picture_url) {
        this.select_picture_url = select_picture_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
