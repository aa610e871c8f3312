/*
 * Cache helper stored in cache.db at schema version 30, with its own static registry mapping each
 * table name to a class and URI path. On upgrade it drops every table listed in the registry table
 * before the base class rebuilds that registry, so cached data is discarded and the tables are
 * created again on the next open.
 */
package com.quavivex.android.lereader.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存数据库
 */
public class DatabaseHelperCache extends AbsDatabase{
	
	//注册的数据表，子类继承AbsTable后要在此注册
	private static HashMap<String, Bundle> TABLES = new HashMap<String, Bundle>();
	
	public static void registryTable(String tableName, String clsName, String uriPath){
		// Entries with an empty name or class name are ignored; registering an existing name again
		// replaces its class and path.
		if(!TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(clsName)){
			synchronized (TABLES) {
				Bundle bundle = new Bundle();
				bundle.putString(KEY_CLASS_NAME, clsName);
				bundle.putString(KEY_URI_PATH, uriPath);
				TABLES.put(tableName, bundle);
			}
		}
	}
	
	private static final String DATABASE_NAME = "cache.db";

	public DatabaseHelperCache(Context context) {
		super(context, DATABASE_NAME, null, 30);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropCacheTable(db);
		super.onUpgrade(db, oldVersion, newVersion);
	}
	
	private void dropCacheTable(SQLiteDatabase db){
		List<String> oldList = getTableNames(db);
		db.beginTransaction();
		try{
			// Any failing DROP propagates out after endTransaction rolls back all drops made in
			// this pass.
			for (String table : oldList) {
				String sql = "DROP TABLE " + table + ";";
				db.execSQL(sql);
			}
			db.setTransactionSuccessful();
		}finally {
			db.endTransaction();
		}
	}
	
	@Override
	public Map<String, Bundle> getRegistryTable() {
		return TABLES;
	}
	
	@Override
	public Class<? extends AbsTable> getTableClsFromUri(Uri uri) {
		Class<?> cls = null;
		Collection<Bundle> bundles = TABLES.values();
		// Scanning continues after a match, so when several entries share a path the last one in
		// HashMap iteration order wins; returns null when nothing matches or the class cannot be
		// loaded.
		for (Bundle bundle : bundles) {
			String path = bundle.getString(KEY_URI_PATH);
			if(uri.toString().equals(path)){
				try {
					cls = Class.forName(bundle.getString(KEY_CLASS_NAME));
				} catch (ClassNotFoundException e1) {
				} catch (LinkageError e) {
				}
			}
		}
		return (Class<? extends AbsTable>) cls;
	}
}
