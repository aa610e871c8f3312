package com.calnenix.android.storesecretary.me.request;

import com.calnenix.android.storesecretary.home.model.ImageData;
import com.google.gson.annotations.Expose;

/**
 * One company case: a title and a cover picture (its file id and url; lists also carry the
 * cover as an object).
 */
public class CompanyCauseData {

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String cover_id;
    @Expose
    private String cover_url;
    /**
     * Gson fills this from the JSON only. Cases built in code have no way to set it, so it stays
     * null for them.
     */
    @Expose
    private ImageData cover;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public ImageData getCover() {
        return cover;
    }
}
