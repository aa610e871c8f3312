/*
 * Keeps a SQLite helper whose tables are declared at run time: each subclass supplies a map from
 * table name to a Bundle holding a class name and a URI path. Every call to getWritableDatabase or
 * getReadableDatabase compares that map with the rows of a registry table and creates any table
 * not yet recorded there. The query, insert, update, delete and getType calls resolve a URI to a
 * table class, instantiate it by reflection and pass the call on with an open database. A URI that
 * resolves to no class yields null or zero.
 */
package com.quavivex.android.lereader.library.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivex.android.lereader.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class AbsDatabase extends SQLiteOpenHelper implements IDatabase{
	
	/**
	 * Static and reset by every constructor, so log lines from every subclass carry the simple
	 * name of the most recently constructed helper.
	 */
	protected static String Tag = DatabaseHelperCache.class.getSimpleName();
	
	/**
	 * Registry of created tables, one row per table name with its URI path and class name;
	 * table_name is the primary key, so each name can be recorded once.
	 */
	private static final String TABLE_TABLE ="tabletable";
	
	protected static final String KEY_CLASS_NAME = "KEY_CLASS_NAME";
	protected static final String KEY_URI_PATH = "KEY_URI_PATH";
	
	public abstract Map<String, Bundle> getRegistryTable();
	
	public abstract Class<? extends AbsTable> getTableClsFromUri(Uri uri);
	
	public AbsDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		Tag = getClass().getSimpleName();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds only the registry table; the registered tables themselves are created by
		// checkTable on the first database access.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(TABLE_TABLE).append(" (")
			.append("table_name TEXT PRIMARY KEY,")
			.append("table_path TEXT,")
			.append("class_name TEXT);");
		db.execSQL(sb.toString());
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only rebuilds the registry table; checkTable then treats every registered table as new and
		// calls createTable again, so table classes must cope with their tables already existing.
		String sql = "DROP TABLE " + TABLE_TABLE + ";";
		db.execSQL(sql);
		onCreate(db);
	}
	
	@Override
	public SQLiteDatabase getWritableDatabase() {
		// Each open runs checkTable, even on an already open database, so tables registered after
		// the first open are still created on the next access.
		SQLiteDatabase database = super.getWritableDatabase();
		checkTable(database);
		return database;
	}
	
	@Override
	public SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase database = super.getReadableDatabase();
		checkTable(database);
		return database;
	}
	
	/**
	 * 检查是否有更新的表调用子类onCreateTable方法
	 * @param db
	 */
	private void checkTable(SQLiteDatabase db){
		// Names are read before the transaction starts; for example, with {book, note} registered
		// and only book recorded, only note is created and inserted.
		List<String> oldList = getTableNames(db);
		db.beginTransaction();
		try{
			Map<String, Bundle> TABLES = getRegistryTable();
			Set<String> keys = TABLES.keySet();
			for (String table : keys) {
				if(!oldList.contains(table)){
					createTable(db, TABLES.get(table));
					//插入都表名 防止二次创建
					ContentValues values = new ContentValues();
					values.put("table_name", table);
					values.put("class_name", TABLES.get(table).getString(KEY_CLASS_NAME));
					values.put("table_path", TABLES.get(table).getString(KEY_URI_PATH));
					db.insertOrThrow(TABLE_TABLE, null, values);
				}
			}
			db.setTransactionSuccessful();
		}catch(Exception e) {
			LogUtil.e(Tag, e.toString());
		}finally {
			db.endTransaction();
		}
	}
	
	
	
	/**
	 * 从数据库获取表名 
	 * @param db
	 * @return
	 */
	protected List<String> getTableNames(SQLiteDatabase db){
		List<String> oldList = new ArrayList<String>();
		Cursor cursor = db.query(TABLE_TABLE, new String[]{"table_name"}
			, null, null, null, null, null);
		if(cursor != null){
			try {
				// Walks the cursor from the first row until moveToNext fails; with no rows the
				// list is returned empty.
				boolean hasRow = cursor.moveToFirst();
				while(hasRow){
					String tableName = cursor.getString(cursor.getColumnIndex("table_name"));
					oldList.add(tableName);
					hasRow = cursor.moveToNext();
				}
			} finally{
				cursor.close();
			}
		}
		return oldList;
	}
	
	/**
	 * 创建表
	 * @param bundle
	 */
	private void createTable(SQLiteDatabase db, Bundle bundle){
		// Needs the class to have an accessible no-argument constructor; a missing class, a failed
		// static initializer or a failed constructor is logged and no table is created.
		String clsName = bundle.getString(KEY_CLASS_NAME);
		try {
			Class<?> tableCls = Class.forName(clsName);
			AbsTable table = (AbsTable) tableCls.newInstance();
			table.onCreateTable(db);
		} catch (LinkageError e) {
			LogUtil.e(Tag, e.getMessage());
		} catch (ClassNotFoundException e) {
			LogUtil.e(Tag, e.getMessage());
		} catch (IllegalAccessException e) {
			LogUtil.e(Tag, e.getMessage());
		} catch (InstantiationException e) {
			LogUtil.e(Tag, e.getMessage());
		}
	}
	
	
	private AbsTable  getTableObject(Uri uri){
		AbsTable table = null;
		// The subclass map is tried first; only when it yields no class is the registry table
		// searched, and that lookup calls getReadableDatabase, which also runs checkTable.
		Class<? extends AbsTable> tableCls = getTableClsFromUri(uri);
		if(tableCls == null){
			// Matches table_path against the full URI string, so a URI with an appended id or
			// query part finds no row.
			Cursor cursor = getReadableDatabase().query(TABLE_TABLE, null, "table_path=?", new String[]{uri.toString()}, null, null, null);
			if(cursor != null){
				if (cursor.moveToFirst()) {
					String clsName = cursor.getString(cursor.getColumnIndex("class_name"));
					if(!TextUtils.isEmpty(clsName)){
						try {
							Class<? extends AbsTable> cls = (Class<? extends AbsTable>) Class.forName(clsName);
							tableCls = cls;
						} catch (ClassNotFoundException e) {
							LogUtil.e(Tag, e.getMessage());
						} catch (LinkageError e) {
							LogUtil.e(Tag, e.getMessage());
						}
					}
				}
				cursor.close();
			}
		}
		if(tableCls != null){
			try {
				// A fresh instance is created for every call; no table object is kept between
				// calls.
				table = tableCls.newInstance();
			} catch (IllegalAccessException e) {
				LogUtil.e(Tag, e.getMessage());
			} catch (InstantiationException e) {
				LogUtil.e(Tag, e.getMessage());
			}
		}
		return table;
	}
	
	@Override
	public String getType(Uri uri) {
		String result = null;
		AbsTable table = getTableObject(uri);
		if(table != null){
			result = table.getType(uri);
		}
		return result;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor result = null;
		AbsTable table = getTableObject(uri);
		if(table != null){
			result = table.query(getReadableDatabase(), projection, selection, selectionArgs, sortOrder);
		}
		return result;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;
		AbsTable table = getTableObject(uri);
		if(table != null){
			// The returned row id is appended to the URI, so a URI ending in /book with id 7
			// becomes one ending in /book/7; SQLiteDatabase.insert returns -1 on failure, and that
			// value is appended as well.
			result = ContentUris.withAppendedId(uri, table.insert(getWritableDatabase(), values));
		}
		return result;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		AbsTable table = getTableObject(uri);
		if(table != null){
			result = table.delete(getWritableDatabase(), selection, selectionArgs);
		}
		return result;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int result = 0;
		AbsTable table = getTableObject(uri);
		if(table != null){
			result = table.update(getWritableDatabase(), values, selection, selectionArgs);
		}
		return result;
	}
}
