/*
 * Client helper stored in client.db at schema version 30, with its own static registry that
 * AbsTable.registryTable fills for client tables; it keeps the base upgrade, which rebuilds only
 * the registry table.
 */
package com.quavivex.android.lereader.library.database;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelperClient extends AbsDatabase {
	
	//注册的数据表
	private static HashMap<String, Bundle> TABLES = new HashMap<String, Bundle>();
	
	//注册数据表
	public static void registryTable(String tableName, String clsName, String uriPath){
		if(!TextUtils.isEmpty(tableName) && !TextUtils.isEmpty(clsName)){
			synchronized (TABLES) {
				Bundle bundle = new Bundle();
				bundle.putString(KEY_CLASS_NAME, clsName);
				bundle.putString(KEY_URI_PATH, uriPath);
				TABLES.put(tableName, bundle);
			}
		}
	}
	
	private static final String DATABASE_NAME = "client.db";

	public DatabaseHelperClient(Context context) {
		super(context, DATABASE_NAME, null, 30);
	}
	

	@Override
	public Map<String, Bundle> getRegistryTable() {
		return TABLES;
	}
	
	@Override
	public Class<? extends AbsTable> getTableClsFromUri(Uri uri) {
		Collection<Bundle> bundles = TABLES.values();
		for (Bundle bundle : bundles) {
			// A path registered as null reads as empty and so never matches; the first match is
			// returned, and a class that cannot be found lets the search continue.
			String path = bundle.getString(KEY_URI_PATH, "");
			if(path.equals(uri.toString())){
				try {
					return (Class<? extends AbsTable>) Class.forName(bundle.getString(KEY_CLASS_NAME, ""));
				} catch (ClassNotFoundException e) {
				}
			}
		}
		return null;
	}

}
