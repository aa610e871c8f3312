package com.quavivex.android.lereader.library.processor;

import android.net.Uri;

/**
 * Receives the outcome of one job started for a Uri; exactly one of the two methods is called per
 * job, on the main thread.
 */
public interface IProcessCallback {
	void processSuccess(Uri uri, Object result);

	/**
	 * The Uri tells which of the started jobs failed.
	 */
	void processFail(Uri uri, Exception error);
}
