/*
 * One message row as Gson reads it from the message list: id, title, summary and creation time,
 * all kept as text and, with only getters, read-only after parsing.
 */
package com.calnenix.android.storesecretary.me.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 消息列表中的一条消息
 */
public class MessageData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String summary;
    /**
     * Kept as the server's text; nothing here turns it into a date.
     */
    @Expose
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCreate_time() {
        return create_time;
    }
}
