/*
 * Opens the app's SQLite database at version 1, under the name from MyApplication, and creates the
 * message and active tables. onUpgrade is empty, so a version change alters no tables.
 */
package com.calnenix.android.storesecretary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calnenix.android.storesecretary.MyApplication;

public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        super(context, MyApplication.getInstance().getDbName(), null, 1);
    }

    /**
     * Runs only when the database file does not yet exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建消息
        db.execSQL("create table message(mid int, title text,link text,create_time text,isread text ,imid text, nickname text, avatar text );");
        //创建活动
        db.execSQL("create table active(mid int, picture text,title text,link text,content text ,create_time text, isread text, views text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
