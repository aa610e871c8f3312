/*
 * Holds a member card reply in private fields with getters only, and carries the company as a
 * nested object.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 会员名片（friend-info）：环信账号 imid、昵称、头像、备注、是否已是好友，以及所属企业
 */
public class ContactInfoDetail implements Serializable {
    /**
     * A fixed serial version keeps Java-serialized copies readable after compatible field changes.
     */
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
     * Named after the JSON key, so its getter is isIs_friend. A missing key leaves it false.
     */
    @Expose
    private boolean is_friend;
    /**
     * Null when the reply has no company_info object, so callers check before reading company
     * fields.
     */
    @Expose
    private CompanyInfo company_info;

    public String getImid() {
        return imid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isIs_friend() {
        return is_friend;
    }

    public CompanyInfo getCompany_info() {
        return company_info;
    }

    /**
     * 所属企业：没有企业的用户各项为空，company_id 为空或数字
     */
    public static class CompanyInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Kept as a String, so any numeric check is left to the caller.
         */
        @Expose
        private String company_id;
        @Expose
        private String company_name;
        @Expose
        private String address;
        @Expose
        private String mobile;

        public String getCompany_id() {
            return company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
