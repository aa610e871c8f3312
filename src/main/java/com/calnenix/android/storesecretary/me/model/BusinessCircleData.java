/*
 * Describes one business-circle post as Gson maps it from JSON, with author details, a picture
 * list, counters and timestamps. Every field is private and has no accessor here, so values are
 * filled only by reflection.
 */
package com.calnenix.android.storesecretary.me.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class BusinessCircleData implements Serializable {
    @Expose
    private String title;
    @Expose
    private int city_id;
    @Expose
    private String name;
    @Expose
    private int id;
    @Expose
    private String user_phone;
    @Expose
    private List<String> pic_arr;
    /**
     * Kept as a long, while created_at and created_readable hold the server's text forms of a
     * time.
     */
    @Expose
    private long create_time;
    @Expose
    private int comments_count;
    @Expose
    private String created_at;
    @Expose
    private String user_name;
    @Expose
    private String share_url;
    @Expose
    private String user_avatars;
    @Expose
    private String created_readable;
    @Expose
    private long update_time;
    @Expose
    private int views;
}
