package com.calnenix.android.storesecretary.pinzhong.bean;

import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.me.model.TextureData;
import com.calnenix.android.storesecretary.me.request.KindsData;

import java.io.Serializable;

/**
 * One stone variety as the variety lists carry it: picture, name, colour, kind and texture.
 * Passed in Intents ("item") when a screen picks a variety for another.
 */
public class PinzhongData implements Serializable {

    /**
     * Instances travel through Intents as Serializable, and the pinzhong.request subclass declares
     * its own value. isSelect is not transient, so a pick mark travels along with the object.
     */
    private static final long serialVersionUID = 4170238865342915012L;

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private String image_url;

    @Expose
    private String image_id;

    @Expose
    private String picture_url;

    @Expose
    private String company_id;

    /** The colour's name. */
    @Expose
    private String color;

    @Expose
    private String color_name;

    /** The colour's id, as the colour pickers number them. */
    @Expose
    private String color_value;

    @Expose
    private KindsData kinds;

    @Expose
    private TextureData texture;

    /** Marks the entry chosen in a pick list; not from the server. */
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * This is the only setter. Every other field is set only by parsing.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getColor() {
        return color;
    }

    public String getColor_name() {
        return color_name;
    }

    public String getColor_value() {
        return color_value;
    }

    public KindsData getKinds() {
        return kinds;
    }

    public TextureData getTexture() {
        return texture;
    }
}
