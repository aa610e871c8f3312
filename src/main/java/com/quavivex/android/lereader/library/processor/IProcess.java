package com.quavivex.android.lereader.library.processor;

import android.net.Uri;
import android.os.Bundle;

import java.util.concurrent.Future;

/**
 * A processor starts the job named by a Uri with the given arguments and returns its running task.
 */
public interface IProcess {
	/**
	 * The Future lets a caller cancel the job before it ends.
	 */
	Future<?> process(Uri uri, Bundle bundle);
}
