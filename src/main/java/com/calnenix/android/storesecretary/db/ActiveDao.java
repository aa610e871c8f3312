/*
 * Stores activity items in the active table and reads them back as OfficeData, in pages of ten.
 * One shared instance from getsInstance owns a DbHelper until release closes it and clears the
 * singleton; the next getsInstance then builds a fresh one. The isread column holds "1" for unread
 * and "0" for read. Inserts mark rows unread, and the update methods flip them to read.
 */
package com.calnenix.android.storesecretary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.calnenix.android.storesecretary.jiaoliu.request.OfficeData;

import java.util.ArrayList;
import java.util.List;

public class ActiveDao {
    private static ActiveDao sInstance;

    /**
     * Must match the active table that DbHelper.onCreate builds with the same SQL.
     */
    public final static String ACTIVE_TABLE_CREATE_SQL = "create table active(mid int, picture text,title text,link text,content text ,create_time text, isread text, views text);";

    public static final String MID = "mid";
    public static final String PICTURE = "picture";
    public static final String TITLE = "title";
    public static final String LINK = "link";
    public static final String CONTENT = "content";
    public static final String CREATE_TIME = "create_time";
    public static final String ISREAD = "isread";
    public static final String VIEWS = "views";

    private static final String ACTIVE_TABLE_NAME = "active";

    private DbHelper dbHelper = null;

    private ActiveDao(Context context) {
        this.dbHelper = new DbHelper(context);
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context of the first
     * call is the one the helper keeps.
     */
    public static synchronized ActiveDao getsInstance(Context context) {
        if(sInstance == null){
            sInstance = new ActiveDao(context);
        }
        return sInstance;
    }

    /**
     * This instance has no helper afterwards, so callers must obtain a new one through
     * getsInstance.
     */
    public void release(){
        if(dbHelper != null){
            dbHelper.close();
            dbHelper = null;
        }

        if(sInstance != null){
            sInstance = null;
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric id, and insertOrThrow throws
     * on a database error; every new row starts unread.
     */
    public void insertMessage(OfficeData officeData) {
        ContentValues values = new ContentValues();
        //插入新消息
        values.put(MID, Integer.valueOf(officeData.getId()));
        values.put(PICTURE, officeData.getImage_url());
        values.put(TITLE, officeData.getTitle());
        values.put(LINK, officeData.getLink_url());
        values.put(CONTENT, officeData.getSummary());
        values.put(CREATE_TIME, officeData.getCreate_time());
        values.put(ISREAD, "1");
        values.put(VIEWS, officeData.getViews());
        dbHelper.getWritableDatabase().insertOrThrow(ACTIVE_TABLE_NAME, null, values);
    }

    //删除指定消息
    public void deleteMessage(int mid) {
        dbHelper.getWritableDatabase().delete(ACTIVE_TABLE_NAME, MID + "=?", new String[]{mid + ""});
    }

    /**
     * pageNumber is 1-based: page 1 gives offset 0, and page 3 gives limit 20,10, rows 21 to 30,
     * newest create_time first. Returns null, not an empty list, when the page has no rows.
     */
    public List<OfficeData> findAll(int pageNumber) {
        List<OfficeData> officeDatas = null;
        //每页获取10条数据
        String sql = "select * from " + ACTIVE_TABLE_NAME + " order by create_time desc limit " + (pageNumber - 1) * 10 + ",10";
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            officeDatas = new ArrayList<OfficeData>();
            // moveToFirst comes before the do-while because the count check guarantees at least
            // one row.
            cursor.moveToFirst();

            do {
                int mid = cursor.getInt(cursor.getColumnIndex(MID));
                String picture = cursor.getString(cursor.getColumnIndex(PICTURE));
                String title = cursor.getString(cursor.getColumnIndex(TITLE));
                String link = cursor.getString(cursor.getColumnIndex(LINK));
                String content = cursor.getString(cursor.getColumnIndex(CONTENT));
                String createTime = cursor.getString(cursor.getColumnIndex(CREATE_TIME));
                String isread = cursor.getString(cursor.getColumnIndex(ISREAD));
                String views = cursor.getString(cursor.getColumnIndex(VIEWS));
                OfficeData officeData = new OfficeData();
                officeData.setId(String.valueOf(mid));
                officeData.setImage_url(picture);
                officeData.setTitle(title);
                officeData.setLink_url(link);
                officeData.setSummary(content);
                officeData.setCreate_time(createTime);
                officeData.setIsread(isread);
                officeData.setViews(views);
                officeDatas.add(officeData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return officeDatas;
    }

    /**
     * Counts every row, read or not, under the alias total.
     */
    public int getTotal() {
        int total = 0;
        String sql = "select count(*) as total from " + ACTIVE_TABLE_NAME;
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            total = cursor.getInt(cursor.getColumnIndex("total"));
        }
        cursor.close();
        return total;
    }

    public int getMessageUnread() {
        // Counts only the rows still marked unread (isread=1).
        String sql = "select count(*) as count from " + ACTIVE_TABLE_NAME + " where isread=1";
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);
        int count = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return count;
    }

    /**
     * Marks every unread row as read in one statement.
     */
    public void setMessageReaded() {
        String sql = "update active set isread=0 where isread=1";
        dbHelper.getWritableDatabase().execSQL(sql);
    }

    /**
     * Marks a single activity read; the id is bound as a parameter rather than joined into the
     * SQL.
     */
    public void setMessageReadById(String mid) {
        String sql = "update active set isread=0 where mid=?";
        dbHelper.getWritableDatabase().execSQL(sql, new Object[]{mid});
    }
}
