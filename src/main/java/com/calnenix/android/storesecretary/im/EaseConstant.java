/*
 * Holds the shared keys and codes for chat: chat types, broadcast action names, intent extras,
 * message attribute names and account-state values.
 */
package com.calnenix.android.storesecretary.im;

/**
 * constant class
 * 
 */
public class EaseConstant {

    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";

    /**
     * The chat types are the distinct ints 1 to 3; a new type needs a value not already used.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_USER_ID = "userId";

    /**
     * Attribute names read from and written to messages; changing one splits old and new messages
     * apart.
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";


    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String CHAT_ROBOT = "item_robots";


    /**
     * 撤回消息的类型
     */
    public static final String MESSAGE_TYPE_RECALL = "message_recall";

    /**
     * Unlike every other field here it is not final, so it is mutable state shared by the whole
     * process.
     */
    public static int tag = 0;

    public static final String ACCOUNT_REMOVED = "account_removed";

    public static final String ACCOUNT_CONFLICT = "conflict";

    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";//新朋友


    /**
     * @ message related
     */
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    /**
     * Value stored under MESSAGE_ATTR_AT_MSG to address everyone rather than a list of users.
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";

}
