package com.quavivex.android.lereader.library.service;

/**
 * Implemented by screens that hold network requests back while the device is offline and run them
 * once it is connected again.
 */
public interface IPendingRESTFulRequest {
	/**
	 * pr runs once the device is connected again.
	 */
	void pendingNetworkRequest(PendingRunnable pr, boolean isExcuteLow);
}
