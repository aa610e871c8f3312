/*
 * Carries one budget product from a server reply to the list and the edit screen. Because the
 * class is Serializable it can travel as an Intent extra, and serializing it also serializes
 * texture and kind, so TextureData and KindsData must be Serializable too. Setters exist only for
 * name, cover id and url, texture, kind, colour and colour name. id, kind_name, origin, price,
 * specification, quantity and status are read-only.
 */
package com.calnenix.android.storesecretary.me.model;

import com.calnenix.android.storesecretary.me.request.KindsData;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One product of the special-price / jade lists (budget products): name, cover picture, kind,
 * colour, texture, origin, price, specification, quantity and sale status (1 unsold, 2 sold).
 * Passed in Intents ("item") to the edit screen.
 */
public class BudgetProductData implements Serializable {
    /**
     * A fixed serialVersionUID keeps Intent copies readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String cover_id;
    @Expose
    private String cover_url;
    @Expose
    private TextureData texture;
    @Expose
    private KindsData kind;
    /**
     * kind_name is separate from the kind object and has no setter, so setKind leaves it
     * unchanged.
     */
    @Expose
    private String kind_name;
    /** The colour's id (a number as text). */
    @Expose
    private String color;
    /**
     * color and color_name are set separately, so setColor does not update the name.
     */
    @Expose
    private String color_name;
    @Expose
    private String origin;
    /**
     * Price, specification and quantity are kept as the text that was sent, not as parsed numbers.
     */
    @Expose
    private String price;
    @Expose
    private String specification;
    @Expose
    private String quantity;
    /**
     * A status missing from the JSON stays 0, which matches neither unsold nor sold.
     */
    @Expose
    private int status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_id() {
        return cover_id;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public TextureData getTexture() {
        return texture;
    }

    public void setTexture(TextureData texture) {
        this.texture = texture;
    }

    public KindsData getKind() {
        return kind;
    }

    public void setKind(KindsData kind) {
        this.kind = kind;
    }

    public String getKind_name() {
        return kind_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPrice() {
        return price;
    }

    public String getSpecification() {
        return specification;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getStatus() {
        return status;
    }
}
