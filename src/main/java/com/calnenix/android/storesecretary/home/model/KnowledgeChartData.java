package com.calnenix.android.storesecretary.home.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A stone variety found by picture search: id, name, picture and how similar it is to the
 * uploaded picture (a percentage).
 */
public class KnowledgeChartData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String picture_url;
    /**
     * similarity is text, so parse it before comparing or sorting: as strings "9" sorts after
     * "85".
     */
    @Expose
    private String similarity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public String getSimilarity() {
        return similarity;
    }
}
