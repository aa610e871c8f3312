package com.calnenix.android.storesecretary.qiye.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A user attached to a company or a comment: nickname, avatar URL, phone and real-name status
 * (2 = certified).
 */
public class UserData implements Serializable {

    private static final long serialVersionUID = 6634201836512076842L;

    @Expose
    private String nickname;

    /**
     * Compare with 2 for certified. This is 0 when the field is absent.
     */
    @Expose
    private int auth_status;

    @Expose
    private String phone;
    /**
     * May be null or empty when the user has no avatar.
     */
    @Expose
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }
}
