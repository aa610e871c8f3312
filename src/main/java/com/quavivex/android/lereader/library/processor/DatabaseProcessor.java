/*
 * Performs one ContentResolver operation on the Uri, chosen by the integer EXTRA_ACTION in the
 * Bundle, and reports that call's return value through fireCallback.
 */
package com.quavivex.android.lereader.library.processor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class DatabaseProcessor extends AbsProcessor {

	public DatabaseProcessor(Context context, IProcessCallback callback) {
		super(context, callback);
	}

	@Override
	public void processInternal(Uri uri, Bundle bundle) {
		ContentResolver contentResolver = getContext().getContentResolver();
		Object result = null;
		Exception e = null;

		// Without the key, -1 is used, which reaches the default branch and reports an
		// IllegalArgumentException.
		int action = -1;
		if (bundle.containsKey("EXTRA_ACTION")) {
			action = bundle.getInt("EXTRA_ACTION");
		}

		// Every argument is read whatever the action. An absent key gives null, and arguments the
		// chosen call does not take are ignored.
		String[] projection = bundle.getStringArray("EXTRA_PROJECTION");
		String selection = bundle.getString("EXTRA_SELECTION");
		String[] selectionArgs = bundle.getStringArray("EXTRA_SELECTION_ARGS");
		String sortOrder = bundle.getString("EXTRA_SORT_ORDER");
		ContentValues values = bundle.getParcelable("EXTRA_CONTENT_VALUES");
		// 0:插入 1:查询 2:更新 3:删除
		switch (action) {
		case 0:
			// The result is a Uri for insert, a Cursor for query, and a boxed Integer row count
			// for delete and update. The Cursor is passed to the callback unclosed.
			result = contentResolver.insert(uri, values);
			break;
		case 1:
			result = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
			break;
		case 3:
			result = contentResolver.delete(uri, selection, selectionArgs);
			break;
		case 2:
			result = contentResolver.update(uri, values, selection, selectionArgs);
			break;
		default:
			e = new IllegalArgumentException("process action miss, must be IDatabase.ACTION_QUERY or others.");
			break;
		}
		this.fireCallback(uri, result, e);
	}
}
