/*
 * Read-only Gson record: every field carries @Expose and only getters exist, so values come only
 * from the deserialized list entry.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 一条供求信息（supply/kind-list、supply/my-list 的 list 项）：标题、图片、发布时间，\n发布人的环信账号、头像、认证状态（2 为已认证）、VIP 标记 tag（0 无）、是否在线，\n所属企业（company_id 为 0 表示没有企业）
 */
public class GongqiuKindData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private int id;
    @Expose
    private String title;
    @Expose
    private String image_url;
    @Expose
    private String create_time;
    @Expose
    private String imid;
    @Expose
    private String user_avatar_url;
    /**
     * user_auth_status and tag are plain ints; comparing them with 2 and 0 is left to callers, and
     * an absent key reads as 0.
     */
    @Expose
    private int user_auth_status;
    @Expose
    private int tag;
    @Expose
    private boolean online;
    /**
     * company_id is an int, so a missing key reads as 0, the same value that marks no company;
     * company_name and company_logo are separate strings with nothing tying them to it.
     */
    @Expose
    private int company_id;
    @Expose
    private String company_name;
    @Expose
    private String company_logo;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImid() {
        return imid;
    }

    public String getUser_avatar_url() {
        return user_avatar_url;
    }

    public int getUser_auth_status() {
        return user_auth_status;
    }

    public int getTag() {
        return tag;
    }

    public boolean isOnline() {
        return online;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }
}
