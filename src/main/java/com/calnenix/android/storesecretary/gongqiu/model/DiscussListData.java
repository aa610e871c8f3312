/*
 * Gson-mapped comment record; setters on id, comment, reply_user_name and user let code build or
 * amend an entry in memory, while the other fields come only from a reply.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

import com.calnenix.android.storesecretary.qiye.model.UserData;
import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 一条评论：内容、发表时间、评论人（user 及其昵称、头像），回复时被回复人的昵称
 */
public class DiscussListData implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    private String id;
    /**
     * comment_id and id come from distinct keys and are both Strings; nothing here links them.
     */
    @Expose
    private String comment_id;
    @Expose
    private String comment;
    /**
     * create_at is a raw string and created_readable is preformatted text; no conversion happens
     * here.
     */
    @Expose
    private String create_at;
    @Expose
    private String created_readable;
    /**
     * The commenter appears twice, as the flat user_name and user_avatars and as the nested
     * UserData user; setUser does not update the flat fields, so the two can differ.
     */
    @Expose
    private String user_name;
    @Expose
    private String user_avatars;
    @Expose
    private String reply_user_name;
    @Expose
    private UserData user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getCreated_readable() {
        return created_readable;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatars() {
        return user_avatars;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }
}
