/*
 * A read-only holder for one chat account's profile, filled by JSON parsing. Any field the reply
 * omits stays null.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 环信账号对应的用户信息（im-user-info）：imid、昵称、头像
 */
public class ImUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String imid;
    @Expose
    private String nickname;
    @Expose
    private String avatar;

    public String getImid() {
        return imid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
