/*
 * Holds one user record. Setters for imid, nickname and avatar let code build or patch a record
 * locally.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 一个用户（搜索结果、好友列表）：环信账号 imid、昵称、头像、备注、所属企业
 */
public class FriendInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    private String imid;
    @Expose
    private String nickname;
    @Expose
    private String avatar;
    @Expose
    private String remark;
    /**
     * remark and company_name have getters but no setters, so they are filled only from parsed or
     * deserialized data.
     */
    @Expose
    private String company_name;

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

    public String getRemark() {
        return remark;
    }

    public String getCompany_name() {
        return company_name;
    }
}
