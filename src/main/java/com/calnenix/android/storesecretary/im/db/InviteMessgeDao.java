/*
 * Reads and writes invitations and a single unread counter in SQLite through DbHelper. Each public
 * method is synchronized and gets the database from open(), which first runs both
 * create-if-not-exists statements. Each then closes the helper in finally, so every call is a full
 * open-use-close cycle. Statuses are stored as enum ordinals and turned back by index.
 */
package com.calnenix.android.storesecretary.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnenix.android.storesecretary.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地的好友邀请/入群申请（new_friends_msgs 表）和未读邀请数（invite_unread 表），
 * 与 MessageDao 同在当前用户的数据库里；表在第一次用到时建立
 */
public class InviteMessgeDao {
    public static final String TABLE_NAME = "new_friends_msgs";
    /**
     * Column names are public so callers can build the ContentValues that updateMessage takes.
     */
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_GROUP_ID = "groupid";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_NICKNAME = "nickname";
    public static final String COLUMN_NAME_AVATAR = "avatar";

    /**
     * After saveUnreadMessageCount this table holds one row, because that method deletes before
     * inserting.
     */
    private static final String UNREAD_TABLE_NAME = "invite_unread";
    private static final String COLUMN_NAME_UNREAD_COUNT = "count";

    /**
     * The id column is AUTOINCREMENT, so SQLite does not reuse the ids of deleted rows.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + "("
            + COLUMN_NAME_ID + " integer primary key autoincrement, "
            + COLUMN_NAME_FROM + " text, "
            + COLUMN_NAME_GROUP_ID + " text, "
            + COLUMN_NAME_REASON + " text, "
            + COLUMN_NAME_TIME + " integer, "
            + COLUMN_NAME_STATUS + " integer, "
            + COLUMN_NAME_NICKNAME + " text, "
            + COLUMN_NAME_AVATAR + " text);";
    private static final String CREATE_UNREAD_TABLE_SQL = "create table if not exists " + UNREAD_TABLE_NAME
            + "(" + COLUMN_NAME_UNREAD_COUNT + " integer);";

    private final DbHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = new DbHelper(context);
    }

    /**
     * Running both create statements on each open makes sure the tables exist in whichever
     * database DbHelper opens, without a schema-version step.
     */
    private SQLiteDatabase open() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(CREATE_TABLE_SQL);
        db.execSQL(CREATE_UNREAD_TABLE_SQL);
        return db;
    }

    /**
     * 保存一条邀请，返回它的行号（也写回 message 的 id）
     */
    public synchronized int saveMessage(InviteMessage message) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_FROM, message.getFrom());
            values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
            values.put(COLUMN_NAME_REASON, message.getReason());
            values.put(COLUMN_NAME_TIME, message.getTime());
            // Throws NullPointerException if status is null. BEAGREED, for example, is stored as
            // 1.
            values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
            values.put(COLUMN_NAME_NICKNAME, message.getNickName());
            values.put(COLUMN_NAME_AVATAR, message.getAvatar());
            // insert returns the new row id as a long, or -1 on failure; the cast keeps the value
            // as is while ids stay within the int range.
            int id = (int) open().insert(TABLE_NAME, null, values);
            message.setId(id);
            return id;
        } finally {
            // Closing the helper here means no open database outlives the method.
            dbHelper.close();
        }
    }

    /**
     * values map column names to new values; for example, status set to 4 marks the row AGREED. No
     * row changes if msgId is not found.
     */
    public synchronized void updateMessage(int msgId, ContentValues values) {
        try {
            open().update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(msgId)});
        } finally {
            dbHelper.close();
        }
    }

    /**
     * 全部邀请，新的在前
     */
    public synchronized List<InviteMessage> getMessagesList() {
        List<InviteMessage> list = new ArrayList<>();
        try {
            // Sorted by time descending, newest first. Rows with equal times come in no defined
            // order.
            Cursor cursor = open().query(TABLE_NAME, null, null, null, null, null, COLUMN_NAME_TIME + " desc");
            while (cursor.moveToNext()) {
                InviteMessage message = new InviteMessage();
                message.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
                message.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
                message.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
                message.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
                message.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME)));
                // Turns the ordinal back into the enum: 4 gives AGREED. A stored value outside 0
                // to 5 throws ArrayIndexOutOfBoundsException.
                message.setStatus(InviteMessage.InviteMessageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
                message.setNickName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICKNAME)));
                message.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
                list.add(message);
            }
            cursor.close();
        } finally {
            dbHelper.close();
        }
        return list;
    }

    /**
     * 删除 from 发来的全部邀请
     */
    public synchronized void deleteMessage(String from) {
        try {
            // Removes every row from this sender, including group applications from the same id,
            // since groupid is not part of the condition.
            open().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
        } finally {
            dbHelper.close();
        }
    }

    public synchronized void saveUnreadMessageCount(int count) {
        try {
            SQLiteDatabase db = open();
            // Clearing first keeps the table at one row, so getUnreadMessagesCount reads the
            // latest value. Saving 3 after 2, for example, leaves only 3.
            db.delete(UNREAD_TABLE_NAME, null, null);
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_UNREAD_COUNT, count);
            db.insert(UNREAD_TABLE_NAME, null, values);
        } finally {
            dbHelper.close();
        }
    }

    public synchronized int getUnreadMessagesCount() {
        // Stays 0 when no count has been saved yet, since the table starts empty.
        int count = 0;
        try {
            Cursor cursor = open().query(UNREAD_TABLE_NAME, new String[]{COLUMN_NAME_UNREAD_COUNT}, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } finally {
            dbHelper.close();
        }
        return count;
    }
}
