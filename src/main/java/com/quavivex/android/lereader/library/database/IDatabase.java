/*
 * Each method has the same name and parameters as the ContentProvider method it serves, so an
 * implementation answers those provider calls one for one.
 */
package com.quavivex.android.lereader.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The content-provider operations a database helper serves for DatabaseProvider.
 */
public interface IDatabase {
	String getType(Uri uri);

	Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

	Uri insert(Uri uri, ContentValues values);

	int delete(Uri uri, String selection, String[] selectionArgs);

	int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);
}
