/*
 * Static helper for in-app updates, driven by the IAppUpdate implementation given to init. Update
 * info is fetched through that handler and serialized to a file in the cache directory.
 * checkUpdateInfo reads the file back, asks the handler whether an update is due and has it fill a
 * themed dialog, passing an already downloaded APK if one exists. downloadUpgradeApp runs one
 * background download into a temporary file and renames it to the APK name when the byte count
 * matches the content length, reporting progress, success or failure to the handler on the main
 * thread. install hands the APK to the system installer.
 */
package com.quavivex.android.lereader.library.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivex.android.lereader.library.processor.ExecutorPool;
import com.quavivex.android.lereader.library.reusable.IObjectCacher;
import com.quavivex.android.lereader.library.utils.FileUtil;
import com.quavivex.android.lereader.library.utils.HttpUtil;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.concurrent.Future;

public class AppUpdate
{
	private static final String Tag = AppUpdate.class.getSimpleName();

	private static final String CACHE_FILE_NAME = "updateInfo";

	private static final String DOWNLOAD_POST_NAME = ".temp";

	private static final String APK_POST_NAME = "_QuavivexUpdate.apk";

	/**
	 * 应用更新
	 */
	private static IAppUpdate mHandler;

	/**
	 * 更新信息缓存路径
	 */
	static String mCacheDir;

	private static Future<?> mDownloadTask;

	private static int mDialogTheme;

	/**
	 * Only the first non-null handler is kept, but each call replaces the cache directory and
	 * dialog theme. cacheDir must be non-null; "/data/cache" becomes "/data/cache/" so that file
	 * names can be appended directly.
	 */
	public static void init(String cacheDir, IAppUpdate handler, int dialogTheme)
	{
		if (mHandler == null)
		{
			mHandler = handler;
		}
		mCacheDir = cacheDir;
		if (!mCacheDir.endsWith(File.separator))
		{
			mCacheDir += File.separator;
		}
		mDialogTheme = dialogTheme;
	}

	/***
	 * 从服务器上获取应用更新信息<br/>
	 * 
	 * @param useCacher
	 *            是否下载缓存<br/>
	 */
	public static void fetchUpdateInfo(boolean useCacher, final Runnable completeRunnable)
	{
		if (checkInit())
		{
			if (useCacher)
			{
				// With the cacher, the handler decides when saveObject is called, and
				// completeRunnable runs only from there, so it never runs if the handler never
				// saves.
				mHandler.fetchUpdateInfo(new IObjectCacher()
				{
					@Override
					public void saveObject(Serializable object)
					{
						boolean ret = FileUtil.writeObject(mCacheDir + CACHE_FILE_NAME, object);
						if (!ret)
						{
							LogUtil.w(Tag, "保存升级信息失败，保存路径：" + AppUpdate.mCacheDir + CACHE_FILE_NAME);
						}
						if (completeRunnable != null)
						{
							completeRunnable.run();
						}
					}
				});
			} else
			{
				// Without the cacher, the blocking fetch runs on the shared ExecutorPool. A null
				// result skips the write, but completeRunnable still runs on that worker thread.
				ExecutorPool.getInstance().submit(1, new Runnable()
				{
					@Override
					public void run()
					{
						Serializable serializable = mHandler.fetchUpdateInfoForResult();
						if (serializable != null)
						{
							boolean ret = FileUtil.writeObject(mCacheDir + CACHE_FILE_NAME, serializable);
							if (!ret)
							{
								LogUtil.w(Tag, "保存升级信息失败，保存路径：" + AppUpdate.mCacheDir + CACHE_FILE_NAME);
							}
						}
						if (completeRunnable != null)
						{
							completeRunnable.run();
						}
					}
				});
			}
		}
	}

	/***
	 * 检测是否需要更新，如果需要更新，弹出更新提示
	 * 
	 * @param context
	 * @return 是否弹出更新提示
	 */
	public static boolean checkUpdateInfo(Context context)
	{
		if (checkInit())
		{
			// A missing or unreadable cache file means no prompt and a false return.
			Serializable localObject = FileUtil.readObject(mCacheDir + CACHE_FILE_NAME);
			if (localObject != null && mHandler.checkUpdateInfo(localObject))
			{
				Dialog dialog = new Dialog(context, mDialogTheme);
				// apkPath stays null unless an earlier download left the APK in the cache
				// directory.
				String apkPath = null;
				File apk = new File(mCacheDir + APK_POST_NAME);
				if (apk.exists())
				{
					apkPath = mCacheDir + APK_POST_NAME;
				}
				mHandler.showUpdateInfo(dialog, localObject, apkPath);
				return true;
			}
		}
		return false;
	}

	/***
	 * 安装
	 * 
	 * @param context
	 * @param apkPath
	 */
	public static void install(Context context, String apkPath)
	{
		if (!TextUtils.isEmpty(apkPath))
		{
			/* 调用系统安装程序 */
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 获取更新包
	 * 
	 * @param url
	 *            更新包地址
	 * @param dialog
	 *            显示下载进度
	 */
	public static void downloadUpgradeApp(String url, Dialog dialog)
	{
		// A new download starts only when none is pending; a call made while one runs is ignored,
		// along with its dialog.
		if (mDownloadTask == null || mDownloadTask.isCancelled() || mDownloadTask.isDone())
		{
			mDownloadTask = ExecutorPool.getInstance().submit(2, new DownloadAppRunnable(url, dialog, mHandler));
		}
	}

	/**
	 * 检测是否初始化
	 * 
	 * @return 是否初始化
	 */
	private static boolean checkInit()
	{
		boolean flag = (mHandler != null);
		if (!flag)
		{
			// checkInit never returns false; a missing handler ends in this exception.
			throw new RuntimeException("必须在Application的onCreate()执行AppUpdate.init()方法");
		}
		return flag;
	}

	static class DownloadAppRunnable implements Runnable
	{
		private String mUrl;
		Dialog mDialog;
		IAppUpdate mUpdateHandler;
		private Handler mHandler;

		/**
		 * The worker thread updates these counters while runnables posted to the main thread read
		 * them.
		 */
		int mTotalByte;
		int mDownloadByte;

		public DownloadAppRunnable(String url, Dialog dialog, IAppUpdate updateHandler)
		{
			mUrl = url;
			mDialog = dialog;
			mUpdateHandler = updateHandler;
			mHandler = new Handler(Looper.getMainLooper());
		}

		@Override
		public void run()
		{
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			// The download goes to updateInfo.temp in the cache directory and is renamed to the
			// APK name only after a complete read.
			File file = new File(mCacheDir + CACHE_FILE_NAME + DOWNLOAD_POST_NAME);
			boolean complete = false;
			HttpURLConnection connection = null;
			InputStream nis = null;
			RandomAccessFile output = null;
			try
			{
				connection = HttpUtil.createConnection(mUrl, null, null);
				if (connection != null)
				{
					// 打开网络接口
					connection.connect();
					// An unknown length of -1 is clamped to 0 and handled as an error, so a server
					// that sends no Content-Length always ends in onDownloadFail.
					mTotalByte = Math.max(connection.getContentLength(), 0);
					if (mTotalByte <= 0)
					{
						LogUtil.e(Tag, "App size is 0.");
					} else
					{
						// 输入流
						nis = connection.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(nis);
						// Any earlier temporary file is deleted, so writing starts on an empty
						// file.
						if (file.exists())
						{
							file.delete();
						}
						FileUtil.createFileDir(mCacheDir);
						file.createNewFile();
						if (file.exists())
						{
							output = new RandomAccessFile(file, "rw");
							output.seek(0);
							// 创建一个字节数组
							byte[] buff = new byte[6096];
							int length;
							// lastProgress tracks the count at the last posted progress update,
							// starting from the count before this loop.
							int lastProgress = mDownloadByte;
							while ((length = bis.read(buff, 0, buff.length)) != -1)
							{
								mDownloadByte += length;
								output.write(buff, 0, length);
								// 每下载超过4096字节通知一次进度
								if (mDownloadByte - lastProgress > 1024 * 4)
								{
									mHandler.post(new Runnable()
									{
										@Override
										public void run()
										{
											mUpdateHandler.onProgressChanged(mDialog, mDownloadByte, mTotalByte);
										}
									});
									lastProgress = mDownloadByte;
								}
							}
							// Only an exact match with the content length counts as complete; a
							// short transfer leaves the temporary file and ends in onDownloadFail.
							if (mTotalByte == mDownloadByte)
							{
								File apk = new File(mCacheDir + APK_POST_NAME);
								if (apk.exists())
								{
									apk.delete();
								}
								// Any old APK is deleted first, and complete is set only after a
								// successful rename.
								if (file.renameTo(apk))
								{
									complete = true;
									mHandler.post(new Runnable()
									{
										@Override
										public void run()
										{
											mUpdateHandler.onDownloadSuccess(mDialog, AppUpdate.mCacheDir + APK_POST_NAME);
										}
									});
								} else
								{
									LogUtil.e(Tag, "Download App complete, but save fail.");
								}
							}
						}
					}
				}
			} catch (IOException e)
			{
				LogUtil.e(Tag, e.getMessage());
			} catch (Exception e)
			{
			} finally
			{
				if (nis != null)
				{
					try
					{
						nis.close();
					} catch (IOException e)
					{
					}
				}
				if (connection != null)
				{
					connection.disconnect();
				}
				if (output != null)
				{
					try
					{
						output.close();
					} catch (IOException e)
					{
					}
				}
				// Clearing the task in finally lets the next downloadUpgradeApp call start a new
				// download, whatever the outcome.
				mDownloadTask = null;
			}
			// Each path that did not rename the file, including a zero length, a null connection
			// and any exception, posts onDownloadFail.
			if (!complete)
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mUpdateHandler.onDownloadFail(mDialog);
					}
				});
			}
		}
	}

}
