/*
 * Holds one official activity or news item, with a getter and a setter for every field, so it can
 * be filled from JSON or from a local table row.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 官方活动/资讯的一条（news/list 的 list 项），也存于本地 active 表（见 ActiveDao）；\nisread 只在本地表里有："1" 未读，"0" 已读
 */
public class OfficeData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String image_url;
    @Expose
    private String link_url;
    @Expose
    private String summary;
    @Expose
    private String create_time;
    /**
     * Kept as text; any counting or formatting of views is done by callers.
     */
    @Expose
    private String views;
    private String isread;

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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }
}
