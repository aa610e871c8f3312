/*
 * Read-only record filled from @Expose fields; with no setters, every value is whatever the reply
 * held.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 一篇 VIP 资讯：标题、摘要、作者、图片、链接（link / link_url）、浏览数和发布时间
 */
public class ConsultVipData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String summary;
    @Expose
    private String author;
    @Expose
    private String company;
    @Expose
    private String image_url;
    /**
     * link and link_url come from distinct keys, and nothing here picks between them, so callers
     * choose which one to open and must cope with either being null.
     */
    @Expose
    private String link;
    @Expose
    private String link_url;
    @Expose
    private int views;
    /**
     * create_time is a raw number, while the two readable strings are preformatted and come from
     * distinct keys; none is derived from another here, and a missing create_time reads as 0.
     */
    @Expose
    private long create_time;
    @Expose
    private String create_readable;
    @Expose
    private String created_readable;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAuthor() {
        return author;
    }

    public String getCompany() {
        return company;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLink() {
        return link;
    }

    public String getLink_url() {
        return link_url;
    }

    public int getViews() {
        return views;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getCreate_readable() {
        return create_readable;
    }

    public String getCreated_readable() {
        return created_readable;
    }
}
