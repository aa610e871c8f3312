/*
 * Holds one deferred request to the shared RESTfulHelper and forwards it to startTask only when
 * run() is called, carrying the context, URI, arguments, callback and auto-remove flag. Instances
 * compare equal by id, which defaults to the URI string.
 */
package com.quavivex.android.lereader.library.service;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.quavivex.android.lereader.library.processor.IProcessCallback;

public class PendingRunnable implements Runnable
{
	private Context mContext;
	private Uri mUri;
	private Bundle mArgs;
	private IProcessCallback mCallback;
	private boolean mAutoRemove;
	private String mId;

	public PendingRunnable(Context context, Uri uri, Bundle args, IProcessCallback callback, boolean autoRemove)
	{
		// The URI string becomes the id, so uri must be non-null for this constructor.
		this(context, uri, args, callback, autoRemove, uri.toString());
	}
	
	public PendingRunnable(Context context, Uri uri, Bundle args, IProcessCallback callback, boolean autoRemove, String id)
	{
		mContext = context;
		mUri = uri;
		mArgs = args;
		mCallback = callback;
		mAutoRemove = autoRemove;
		mId = id;
	}

	public void run()
	{
		RESTfulHelper.getInstance().startTask(mContext, mUri, mArgs, mCallback, mAutoRemove);
	}
	
	public String getId() {
		return mId;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof PendingRunnable) {
			// A null id equals nothing, not even another null id.
			return getId() != null && getId().equals(((PendingRunnable)o).getId());
		}
		return false;
	}
}
