/*
 * Plain holder for one invitation row. InviteMessgeDao writes its fields as columns and fills new
 * instances from a cursor. DemoHelper creates one for each incoming friend invitation.
 */
package com.calnenix.android.storesecretary.im.db;

/**
 * 一条好友邀请或入群申请（groupId 为 null 时是好友邀请），存于本地 new_friends_msgs 表
 * （见 InviteMessgeDao）；id 是表里的行号
 */
public class InviteMessage {

    /**
     * 状态按 ordinal 存进表里，所以只能在末尾添加新值
     */
    public enum InviteMessageStatus {
        /** 对方邀请我，等我处理 */
        BEINVITEED,
        /** 对方同意了我的邀请 */
        BEAGREED,
        /** 对方拒绝了我的邀请 */
        BEREFUSED,
        /** 对方申请加入我的群 */
        BEAPPLYED,
        /** 我同意了 */
        AGREED,
        /** 我拒绝了 */
        REFUSED
    }

    /**
     * Row id: 0 until saveMessage sets it from the insert result, which SQLite gives as -1 when
     * the insert fails.
     */
    private int id;
    /**
     * IM id of the sender; deleteMessage removes invitations by this value.
     */
    private String from;
    private String groupId;
    private String reason;
    /**
     * Milliseconds since the epoch, as set from System.currentTimeMillis in DemoHelper;
     * getMessagesList sorts by it, newest first.
     */
    private long time;
    /**
     * Must not be null when saved, because saveMessage stores its ordinal.
     */
    private InviteMessageStatus status;
    /**
     * Copied when the invitation arrives, so later nickname or avatar changes do not reach stored
     * rows.
     */
    private String nickName;
    private String avatar;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public InviteMessageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMessageStatus status) {
        this.status = status;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
