/*
 * Exposes two databases behind one content provider authority. Uris under cachedatabase/ go to the
 * cache helper and Uris under clientdatabase/ go to the client helper. Each ContentProvider call
 * looks up the helper for its Uri and forwards its arguments unchanged. A Uri matching neither
 * path gets an empty result rather than an exception.
 */
package com.quavivex.android.lereader.library.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.quavivex.android.lereader.library.database.DatabaseHelperCache;
import com.quavivex.android.lereader.library.database.DatabaseHelperClient;
import com.quavivex.android.lereader.library.database.IDatabase;

public class DatabaseProvider extends ContentProvider {
	private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int CODE_DATABASE_CACHE = 1;
	private static final int CODE_DATABASE_CLIENT = 101;
	static {
		// The * matches exactly one path segment of any text. So cachedatabase/books matches, but
		// cachedatabase alone or cachedatabase/a/b does not.
		mUriMatcher.addURI("com.quavivex.android.lereader.database.authority", "cachedatabase/*", CODE_DATABASE_CACHE);
		mUriMatcher.addURI("com.quavivex.android.lereader.database.authority", "clientdatabase/*", CODE_DATABASE_CLIENT);
	}

	private IDatabase mDatabaseCache;
	private IDatabase mDatabaseClient;

	@Override
	public boolean onCreate() {
		// Both helpers are built here so the later calls can forward to them. Returning true
		// reports that the provider loaded.
		mDatabaseCache = new DatabaseHelperCache(getContext());
		mDatabaseClient = new DatabaseHelperClient(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// An unmatched Uri gives a null Cursor here, null from getType and insert, and 0 rows from
		// delete and update.
		Cursor cursor = null;
		IDatabase databaseHandler = getDatabaseHandler(uri);
		if (databaseHandler != null) {
			cursor = databaseHandler.query(uri, projection, selection, selectionArgs, sortOrder);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		IDatabase databaseHandler = getDatabaseHandler(uri);
		if (databaseHandler != null) {
			type = databaseHandler.getType(uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri uri_ = null;
		IDatabase databaseHandler = getDatabaseHandler(uri);
		if (databaseHandler != null) {
			uri_ = databaseHandler.insert(uri, values);
		}
		return uri_;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int result = 0;
		IDatabase databaseHandler = getDatabaseHandler(uri);
		if (databaseHandler != null) {
			result = databaseHandler.delete(uri, selection, selectionArgs);
		}
		return result;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result = 0;
		IDatabase databaseHandler = getDatabaseHandler(uri);
		if (databaseHandler != null) {
			result = databaseHandler.update(uri, values, selection, selectionArgs);
		}
		return result;
	}

	/**
	 * Maps the UriMatcher code to a helper. NO_MATCH, or any other code, yields null, which each
	 * caller treats as nothing to do.
	 */
	private IDatabase getDatabaseHandler(Uri uri) {
		IDatabase handler = null;
		int match = mUriMatcher.match(uri);
		switch (match) {
		case CODE_DATABASE_CACHE:
			handler = mDatabaseCache;
			break;
		case CODE_DATABASE_CLIENT:
			handler = mDatabaseClient;
			break;
		default:
			break;
		}
		return handler;
	}
}
