package com.calnenix.android.storesecretary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search history database: one table per search screen (pinzhong, qiye, home, supply,
 * youPinList, logisticsList, marketList, mineList), each an id and the searched name.
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String NAME = "search_record.db";
    private static final int VERSION = 1;
    /**
     * Names are joined into the SQL as they stand, so each must be a plain identifier. onCreate
     * runs only for a new database file, so a table added here is created only on new installs.
     */
    private static final String[] TABLES = {
            "pinzhong", "qiye", "home", "supply", "youPinList", "logisticsList", "marketList", "mineList"};

    public RecordSQLiteOpenHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("create table " + table + "(id integer primary key autoincrement, name varchar(200))");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
