/*
 * Chooses a processor by Uri scheme. content gives a DatabaseProcessor and ApiRequest gives an
 * ApiProcessor, the same two schemes AbsProcessor.process accepts. Any other scheme throws
 * IllegalArgumentException.
 */
package com.quavivex.android.lereader.library.processor;

import android.content.Context;
import android.net.Uri;

public class ProcessorFactory {
	public static IProcess build(Context context, Uri uri, IProcessCallback callback) {
		IProcess processor = null;
		if (uri.getScheme().equals("content")) {
			processor = new DatabaseProcessor(context, callback);
		} else if (uri.getScheme().equals("ApiRequest")) {
			processor = new ApiProcessor(context, callback);
		} else {
			throw new IllegalArgumentException("ProcessorFactory.build() Uri's scheme Illegal.");
		}
		return processor;
	}
}
