/*
 * Keeps IM users in SQLite, one row per IM id. Each method is synchronized, gets the database from
 * open(), which creates the table if needed, and closes the helper in finally. DemoHelper loads
 * the whole table into its cache once per database and writes through saveContact when user info
 * arrives.
 */
package com.calnenix.android.storesecretary.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calnenix.android.storesecretary.db.DbHelper;
import com.calnenix.android.storesecretary.jiaoliu.request.FriendInfoData;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地记下的聊天用户（contact_users 表）：环信账号、昵称、头像，供好友和会话列表显示名字；
 * 与 MessageDao 同在当前用户的数据库里，表在第一次用到时建立
 */
public class UserDao {
    public static final String TABLE_NAME = "contact_users";
    /**
     * This column is the primary key, so the table holds at most one row per IM id.
     */
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nickname";
    public static final String COLUMN_NAME_AVATAR = "avatar";

    private static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + "("
            + COLUMN_NAME_ID + " text primary key, "
            + COLUMN_NAME_NICK + " text, "
            + COLUMN_NAME_AVATAR + " text);";

    private final DbHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = new DbHelper(context);
    }

    private SQLiteDatabase open() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(CREATE_TABLE_SQL);
        return db;
    }

    /**
     * 环信账号 -> 用户
     */
    public synchronized Map<String, FriendInfoData> getContactList() {
        Map<String, FriendInfoData> users = new HashMap<>();
        try {
            Cursor cursor = open().query(TABLE_NAME, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                FriendInfoData user = new FriendInfoData();
                user.setImid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                user.setNickname(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
                user.setAvatar(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR)));
                // Keys cannot repeat here, because the id column is the primary key.
                users.put(user.getImid(), user);
            }
            cursor.close();
        } finally {
            dbHelper.close();
        }
        return users;
    }

    /**
     * 新增或更新一个用户
     */
    public synchronized void saveContact(FriendInfoData user) {
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_ID, user.getImid());
            values.put(COLUMN_NAME_NICK, user.getNickname());
            values.put(COLUMN_NAME_AVATAR, user.getAvatar());
            // CONFLICT_REPLACE deletes any row with the same IM id and inserts this one. A save
            // with a null avatar therefore erases the stored avatar.
            open().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * Deletes from the table only; DemoHelper's cached map keeps the entry until it is rebuilt.
     */
    public synchronized void deleteContact(String username) {
        try {
            open().delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
        } finally {
            dbHelper.close();
        }
    }
}
