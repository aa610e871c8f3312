package com.quavivex.android.lereader.library.plugins;

/**
 * Progress and outcome of a plugin download, called on the main thread.
 */
public interface IDownloadCallback {
	/**
	 * Note the order: the total comes first, then the bytes downloaded so far.
	 */
	void downloadingCallback(int totalByte, int downloadByte);

	void completeCallback(boolean success, String path);

	void errorCallback(String errorMsg);
}
