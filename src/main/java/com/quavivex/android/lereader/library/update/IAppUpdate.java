package com.quavivex.android.lereader.library.update;

import android.app.Dialog;

import com.quavivex.android.lereader.library.reusable.IObjectCacher;

import java.io.Serializable;

/**
 * The app's side of AppUpdate: fetching the update information, deciding whether it is newer, and
 * showing the offer and the download's progress in the given dialog.
 */
public interface IAppUpdate {
	/** Fetches asynchronously and hands the information to the cacher. */
	void fetchUpdateInfo(IObjectCacher cacher);

	/** Fetches on the calling (background) thread; null when nothing was fetched. */
	Serializable fetchUpdateInfoForResult();

	/**
	 * Returns true when the fetched information describes a version newer than the running app.
	 */
	boolean checkUpdateInfo(Serializable updateInfo);

	/** apkPath is the already downloaded package, or null. */
	void showUpdateInfo(Dialog dialog, Serializable updateInfo, String apkPath);

	/**
	 * Note the order: downloaded bytes come first and the total second, the reverse of
	 * IDownloadCallback.
	 */
	void onProgressChanged(Dialog dialog, int downloadByte, int totalByte);

	void onDownloadSuccess(Dialog dialog, String apkPath);

	/**
	 * The dialog that receives the outcome is the one the offer was shown in.
	 */
	void onDownloadFail(Dialog dialog);
}
