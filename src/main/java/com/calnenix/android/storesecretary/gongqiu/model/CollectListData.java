/*
 * One user who collected a supply or demand post, with the nickname and avatar address filled from
 * JSON through the @Expose fields.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * 收藏了一条供求信息的用户：昵称与头像
 */
public class CollectListData implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    private String nickname;
    @Expose
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
