/*
 * Carries a Uri and Bundle to a worker thread and there passes them to the processor's
 * processInternal, so the subclass work runs off the caller's thread.
 */
package com.quavivex.android.lereader.library.processor;

import android.net.Uri;
import android.os.Bundle;

public class ProcessRunnable implements Runnable {
	private Uri mUri;
	private Bundle mBundle;
	private AbsProcessor mProcessor;

	public ProcessRunnable(Uri uri, Bundle bundle, AbsProcessor processor) {
		this.mUri = uri;
		this.mBundle = bundle;
		this.mProcessor = processor;
	}

	@Override
	public void run() {
		mProcessor.processInternal(mUri, mBundle);
	}
}
