package com.quavivex.android.lereader.library.service;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.quavivex.android.lereader.library.processor.IProcessCallback;

/**
 * What RESTfulBinderService's binder offers to RESTfulHelper: start or abort the job for a Uri,
 * and the callback that hears every job's result.
 */
public interface IRESTfulBinder extends IBinder {
	void startTask(Uri uri, Bundle args);

	/**
	 * One callback serves all jobs; the Uri in each call tells them apart.
	 */
	void setProcessor(IProcessCallback processCallback);

	/**
	 * A job is aborted by the same Uri it was started with.
	 */
	void abortTask(Uri uri);
}
