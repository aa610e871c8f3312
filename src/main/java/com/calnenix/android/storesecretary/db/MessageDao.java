/*
 * Keeps received messages in the message table of the shared database and hands them back as
 * MessageBean lists, newest create_time first. A single instance from getsInstance owns a DbHelper
 * until release closes it and clears the singleton. Rows enter unread with isread "1".
 * setMessageReaded flips every one to "0", and getMessageUnread counts those still at "1".
 */
package com.calnenix.android.storesecretary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calnenix.android.storesecretary.bean.MessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    private static MessageDao sInstance;

    public final static String MESSAGE_TABLE_CREATE_SQL = "create table message(mid int, title text,link text,create_time text,isread text ,imid text, nickname text, avatar text );";

    public static final String MID = "mid";
    public static final String TITLE = "title";
    public static final String LINK = "link";
    public static final String CREATE_TIME = "create_time";
    public static final String ISREAD = "isread";
    public static final String IMID = "imid";
    public static final String NICKNAME = "nickname";
    public static final String AVATAR = "avatar";

    private static final String MESSAGE_TABLE_NAME = "message";
    private DbHelper dbHelper = null;
    /**
     * Formats the insert time as a 14-digit yyyyMMddHHmmss string that becomes the row's mid.
     */
    private SimpleDateFormat sdf;

    private MessageDao(Context context) {
        this.dbHelper = new DbHelper(context);
        this.sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    }

    /**
     * Synchronized lazy singleton; contexts passed in later calls are ignored once the instance
     * exists.
     */
    public static synchronized MessageDao getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MessageDao(context);
        }
        return sInstance;
    }

    /**
     * Callers must go back through getsInstance afterwards, since this instance no longer has a
     * helper.
     */
    public void release() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }

        if (sInstance != null) {
            sInstance = null;
        }
    }

    /**
     * The mid comes from the clock, not from the bean, so it is unique only to the second. Two
     * inserts in the same second share a mid, and deleteMessage then removes both.
     */
    public void insertMessage(MessageBean messageBean) {
        try {
            //以当前时间戳作为mid
            String imid = sdf.format(System.currentTimeMillis()) + "";
            ContentValues values = new ContentValues();
            //插入新消息
            values.put(MID, Long.valueOf(imid));
            values.put(TITLE, messageBean.getTitle());
            values.put(LINK, messageBean.getLink());
            values.put(CREATE_TIME, messageBean.getCreate_time());
            values.put(ISREAD, "1");
            values.put(IMID, messageBean.getImid());
            values.put(NICKNAME, messageBean.getNickname());
            values.put(AVATAR, messageBean.getAvatar());
            dbHelper.getWritableDatabase().insertOrThrow(MESSAGE_TABLE_NAME, null, values);
        } catch (NumberFormatException e) {
        }

    }

    //删除指定消息
    public void deleteMessage(long mid) {
        // Removes every row carrying this mid.
        dbHelper.getWritableDatabase().delete(MESSAGE_TABLE_NAME, MID + "=?", new String[]{mid + ""});
    }

    /**
     * Returns null instead of an empty list when the table is empty. Rows are ordered by
     * create_time compared as text, newest first.
     */
    public List<MessageBean> findAll() {
            List<MessageBean> messageBeans = null;
            String sql = "select * from " + MESSAGE_TABLE_NAME + " order by " + "create_time desc";
            Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                messageBeans = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    int mid = cursor.getInt(cursor.getColumnIndex(MID));
                    String title = cursor.getString(cursor.getColumnIndex(TITLE));
                    String link = cursor.getString(cursor.getColumnIndex(LINK));
                    String createTime = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
                    String isread = cursor.getString(cursor.getColumnIndex(ISREAD));
                    String imid = cursor.getString(cursor.getColumnIndex(IMID));
                    String nickname = cursor.getString(cursor.getColumnIndex(NICKNAME));
                    String avatar = cursor.getString(cursor.getColumnIndex(AVATAR));

                    MessageBean messageBean = new MessageBean();
                    messageBean.setTitle(title);
                    messageBean.setLink(link);
                    messageBean.setCreate_time(createTime);
                    messageBean.setIsread(isread);
                    messageBean.setImid(imid);
                    messageBean.setNickname(nickname);
                    messageBean.setAvatar(avatar);
                    messageBeans.add(messageBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return messageBeans;
    }

    public int getMessageUnread() {
        int count;
        // Counts unread rows by the size of a cursor over the full rows rather than with count(*).
        String sql = "select * from message where isread=1 order by " + "create_time desc";
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Marks every unread message read in one statement.
     */
    public void setMessageReaded() {
        String sql = "update message set isread=0 where isread=1";
        dbHelper.getWritableDatabase().execSQL(sql);
    }
}
