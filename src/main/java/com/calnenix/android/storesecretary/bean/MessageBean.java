/*
 * One pushed message: title, link, creation time and the sender's chat id, nickname and avatar,
 * filled from JSON through the @Expose fields. Every field is a plain string with a getter and a
 * setter.
 */
package com.calnenix.android.storesecretary.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 消息：推送来的一条消息，存于本地 message 表（见 MessageDao）；\nisread 只在本地表里有："1" 未读，"0" 已读
 */
public class MessageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String title;
    @Expose
    private String link;
    /**
     * Kept as the string the server sends; nothing here parses it into a date.
     */
    @Expose
    private String create_time;
    private String isread;
    @Expose
    private String imid;
    @Expose
    private String nickname;
    @Expose
    private String avatar;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getImid() {
        return imid;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
