/*
 * A company the user has collected, as Gson fills it from the collection list: id, name, logo
 * address, membership tag, chat account and whether it is online. It has only getters, so an entry
 * cannot be changed after parsing.
 */
package com.calnenix.android.storesecretary.me.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 收藏的企业
 */
public class MyCollectionData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String name;
    @Expose
    private String logo_url;
    /** 会员标记："0" 无，"1"～"3" 三档 VIP */
    @Expose
    private String tag;
    /** 企业的聊天账号 */
    @Expose
    private String lr_id;
    /**
     * Read as a JSON boolean; if the field is absent it keeps Java's default of false.
     */
    @Expose
    private boolean online;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getTag() {
        return tag;
    }

    public String getLr_id() {
        return lr_id;
    }

    public boolean isOnline() {
        return online;
    }
}
