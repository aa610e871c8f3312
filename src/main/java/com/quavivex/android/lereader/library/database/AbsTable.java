/*
 * Base for table classes that the database helpers create by reflection, so each subclass needs an
 * accessible no-argument constructor. A subclass supplies the table name and its CREATE step, and
 * inherits query, insert, update and delete, which run against whatever SQLiteDatabase the helper
 * passes in. registryTable records a class under a name and URI path with the cache or client
 * helper, which is how those helpers find and create it. insert and update first pass the values
 * through encode, which rewrites string values only when autoEncrypt is overridden to return true.
 * The static build methods pack operation arguments into a Bundle tagged with an action code.
 */
package com.quavivex.android.lereader.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.quavivex.android.lereader.library.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

/**
 * 表抽象父类
 */
public abstract class AbsTable {

	public enum DataBase{
		CACHE_DATABASE,//缓存数据库
		CLIENT_DATABASE,//客户端数据库
	}
	
	/**
	 * 注册表对象 
	 * @param base 哪个库 {@link DataBase}.CACHE_DATABASE、{@link DataBase}.CLIENT_DATABASE
	 * @param tableName 表名
	 * @param tableClass 表具体实现类
	 * @param contentUri
	 */
	public static void registryTable(DataBase base, String tableName, Class<? extends AbsTable> tableClass, String contentUri){
		DataBase t_base = base;
		if(t_base == null){
			//默认为客户端表
			t_base = DataBase.CLIENT_DATABASE;
		}
		if(t_base == DataBase.CACHE_DATABASE){
			// getName gives the binary class name that Class.forName later loads; a null
			// tableClass throws here.
			DatabaseHelperCache.registryTable(tableName, tableClass.getName(), contentUri);
		}else{
			DatabaseHelperClient.registryTable(tableName, tableClass.getName(), contentUri);
		}

	}
	
	/**
	 * 创建表
	 * @param db
	 */
	public abstract void onCreateTable(SQLiteDatabase db);
	
	/**
	 * 获取表名
	 * @return
	 */
	public abstract String getTableName();
	
	/**
	 * 是否自动加密数据
	 * @return 默认不加密，true加密
	 */
	protected boolean autoEncrypt(){
		// Only affects writes: query returns stored values unchanged, so encoded columns come back
		// as Base64 text for the caller to handle.
		return false;
	}
	
	/**
	 * 获取Uri对应的类型
	 * @param uri
	 * @return
	 */
	public String getType(Uri uri){
		// AbsDatabase.getType returns this value directly, so the default gives callers null.
		return null;
	}
	
	/**
	 * 查询
	 * @param db
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return
	 */
	public Cursor query(SQLiteDatabase db, String[] projection, String selection,
			String[] selectionArgs, String sortOrder){
		// Grouping and having are always passed as null; only the columns, filter and order come
		// from the caller.
		Cursor cursor = db.query(getTableName(), projection, selection, selectionArgs
				, null, null, sortOrder);
		return cursor;
	}
	
	/**
	 * 插入
	 * @param db
	 * @param values
	 * @return
	 */
	public long insert(SQLiteDatabase db, ContentValues values){
		// Runs encode before writing so the stored strings are the encoded forms when autoEncrypt
		// is on.
		encode(values);
		return db.insert(getTableName(), null, values);
	}
	
	/**
	 * 删除
	 * @param db
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public int delete(SQLiteDatabase db, String selection, String[] selectionArgs){
		return db.delete(getTableName(), selection, selectionArgs);
	}
	
	/**
	 * 更新
	 * @param db
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public int update(SQLiteDatabase db, ContentValues values, String selection, String[] selectionArgs){
		encode(values);
		return db.update(getTableName(), values, selection, selectionArgs);
	}
	
	private static final String EXTRA_PROJECTION = "EXTRA_PROJECTION";
	private static final String EXTRA_SELECTION = "EXTRA_SELECTION";
	private static final String EXTRA_SELECTION_ARGS = "EXTRA_SELECTION_ARGS";
	private static final String EXTRA_SORT_ORDER = "EXTRA_SORT_ORDER";
	
	private static final String EXTRA_ACTION  = "EXTRA_ACTION";
	private static final String EXTRA_CONTENT_VALUES = "EXTRA_CONTENT_VALUES";
	
	/**
	 * Stored under EXTRA_ACTION so a receiver can tell which of the four operations a Bundle
	 * describes.
	 */
	private static final int ACTION_INSERT = 0; 
	private static final int ACTION_QUERY = 1;
	private static final int ACTION_UPDATE = 2;
	private static final int ACTION_DELETE = 3;
	
	/**
	 * 构造查询bundle
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return
	 */
	public static Bundle buildQuery(String[] projection, String selection,
			String[] selectionArgs, String sortOrder){
		Bundle  bundle = new Bundle();
		// Null arguments are stored as null entries under their keys.
		bundle.putInt(EXTRA_ACTION, ACTION_QUERY);
		bundle.putStringArray(EXTRA_PROJECTION, projection);
		bundle.putString(EXTRA_SELECTION, selection);
		bundle.putStringArray(EXTRA_SELECTION_ARGS, selectionArgs);
		bundle.putString(EXTRA_SORT_ORDER, sortOrder);
		return bundle;
	}
	
	
	/**
	 * 构造插入bundle
	 * @param values
	 * @return
	 */
	public static Bundle buildInsert(ContentValues values){
		Bundle  bundle = new Bundle();
		bundle.putInt(EXTRA_ACTION, ACTION_INSERT);
		// ContentValues is Parcelable, which lets it be carried inside the Bundle.
		bundle.putParcelable(EXTRA_CONTENT_VALUES, values);
		return bundle;
	}
	
	
	/**
	 * 构造更新bundle
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public static Bundle buildUpdate(ContentValues values,String selection,
			String[] selectionArgs){
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_ACTION, ACTION_UPDATE);
		bundle.putParcelable(EXTRA_CONTENT_VALUES, values);
		bundle.putString(EXTRA_SELECTION, selection);
		bundle.putStringArray(EXTRA_SELECTION_ARGS, selectionArgs);
		return bundle;
	}
	
	/**
	 * 构造删除bundle
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public static Bundle buildDelete(String selection,String[] selectionArgs){
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_ACTION, ACTION_DELETE);
		bundle.putString(EXTRA_SELECTION, selection);
		bundle.putStringArray(EXTRA_SELECTION_ARGS, selectionArgs);
		return bundle;
	}
	
	
	
	
	/**
	 * Only String values are rewritten; numbers, blobs and nulls pass unchanged. Each string's
	 * UTF-8 bytes go through EncryptUtils.encryptByAES and the result is stored as Base64 text,
	 * while a null result or empty Base64 output leaves the original string in place.
	 */
	private void encode(ContentValues values){
		if(values == null || !autoEncrypt()){
			return;
		}
		Set<Map.Entry<String, Object>> entries = values.valueSet();
		for (Map.Entry<String, Object> entry : entries) {
			  Object o = entry.getValue();
			  if(o instanceof String){
				  try {
					  byte[] temp = EncryptUtils.encryptByAES(((String)o).getBytes("UTF-8"), "PLACEHOLDER_AES_KEY_0024");
					  if(temp != null){
						  // Base64.DEFAULT wraps long output and ends with a newline, so stored
						  // values contain line breaks.
						  String base64 = Base64.encodeToString(temp, Base64.DEFAULT);
						  if(!TextUtils.isEmpty(base64)){
							  entry.setValue(base64);
						  }
					  }
				} catch (UnsupportedEncodingException e) {
				}
				 
			  }
		}
	}
	
}
