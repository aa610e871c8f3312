/*
 * Manages plugins kept under one directory that is set through the static init. It asks the
 * handler to fetch the plugin list and caches the result as a serialized file, then reads that
 * file back for the handler to parse. It also downloads a plugin file on a pool thread. The list
 * methods throw unless init has run first. A download goes to a temp file that is renamed only
 * when the byte count matches the reported length, and progress, success and failure are all
 * posted to the main thread.
 */
package com.quavivex.android.lereader.library.plugins;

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
import java.util.List;

public class Plugin {
	
	private static final String Tag = "Plugin";
	private static final String CACHE_FILE_NAME = "plugins";
	private static final String CACHE_FILE_NAME_TMP = "tmp";
	
	private static IPluginHandler mPluginHandler;
	private static String mPluginDir;
	
	// 注意该函数只能初始化一次
	public static void init(IPluginHandler handler, String dir){
		// Only the first non-null handler is kept, while the directory is replaced every time. For
		// example, init(h2, "/x") after init(h1, "/a") keeps h1 but uses "/x/".
		if(mPluginHandler == null){
			mPluginHandler = handler;
		}
		mPluginDir = dir;
		// Every path below is built by plain string concatenation, so the trailing separator is
		// needed.
		if(!mPluginDir.endsWith(File.separator)){
			mPluginDir += File.separator;
		}
	}

	/**
	 * 从服务器获取最新的插件列表
	 */
	public void loadPluginListFromServer() {
		if(checkInit()){
			// The handler fetches the list and hands it to this cacher, which writes it to the
			// plugins file. A failed write is only logged.
			mPluginHandler.fetchPluginsList(new IObjectCacher() {
				
				@Override
				public void saveObject(Serializable serializable) {
					if(!FileUtil.writeObject(mPluginDir + Plugin.CACHE_FILE_NAME, serializable)){
						LogUtil.w(Tag, "保存升级信息失败，保存路径：" + mPluginDir + Plugin.CACHE_FILE_NAME);
					}
				}
			});
		}
	}
	
	/**
	 * 从缓存加载插件列表
	 */
	public List<IPlugin> loadPluginListFromCache() {
		List<IPlugin> result = null;
		// checkInit throws rather than returning false, so result stays null only if the handler
		// returns null.
		if(checkInit()){
			Serializable serializable = FileUtil.readObject(mPluginDir + CACHE_FILE_NAME);
			result = mPluginHandler.parsePluginList(serializable);
		}
		return result;
	}
	
	public void downloadPlugin(IPlugin plugin, IDownloadCallback callback){
		ExecutorPool.getInstance().submit(2,new DownloadPluginRunnable(plugin, callback));		
	}
	
	/**
	 * This never returns false: with no handler it throws, so a caller's if(checkInit()) either
	 * goes ahead or gets an exception.
	 */
	private static boolean checkInit(){
		boolean init = false;
		if(mPluginHandler != null){
			init = true;
		}
		if (!init) {
			throw new RuntimeException("必须在Application的onCreate()执行Plugin.init()方法");
		}
		
		return init;
	}
	
	static class DownloadPluginRunnable implements Runnable{

		int mTotalByte;
		int mDownloadByte;
		IDownloadCallback mCallback;
		private IPlugin mPlugin;
		private Handler mHandler;
		
	    public DownloadPluginRunnable(IPlugin who, IDownloadCallback cb) {
	    	mPlugin = who;
			mCallback = cb;
			// Bound to the main looper, so every callback posted from run runs on the UI thread.
			mHandler = new Handler(Looper.getMainLooper());
		}
		
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			// The thread id in the name keeps downloads on different pool threads from sharing one
			// temp file.
			File fileTmp = new File(mPluginDir + CACHE_FILE_NAME_TMP + "_" + Thread.currentThread().getId());
			InputStream is = null;
			BufferedInputStream bis = null;
			HttpURLConnection conn = null;
			RandomAccessFile randomAccessFile = null;
			String errorMsg = null;
			boolean isDownloaded = false;
			try {
				// Holds the count at the last progress report. For example, one read of 5000 bytes
				// triggers a report, while two reads of 3000 bytes report only after the second.
				int downloadByte = mDownloadByte;
				
				conn = HttpUtil.createConnection(mPlugin.getInstallPath(), null, null);
				if(conn == null){
					// Returning here still runs finally, which reports a failure with the default
					// message because errorMsg is empty.
					return;
				}
				conn.connect();
				// An unknown length of -1 is clamped to 0, so it takes the size-0 failure branch.
				mTotalByte = Math.max(conn.getContentLength(), 0);
				if (mTotalByte > 0) {
					is = conn.getInputStream();
					bis = new BufferedInputStream(is);
					// A leftover temp file is removed so that writing starts from an empty file.
					if(fileTmp.exists()){
		        		fileTmp.delete();
		        	}
					FileUtil.createFileDir(mPluginDir);
					fileTmp.createNewFile();
					if(fileTmp.exists()){
						randomAccessFile = new RandomAccessFile(fileTmp, "rw");
						randomAccessFile.seek(0);
						
						byte[] buffer = new byte[6096];
						int count = 0;
						while ((count = bis.read(buffer, 0, buffer.length)) != -1) {
							mDownloadByte += count;
							randomAccessFile.write(buffer, 0, count);
							// 每新下载超过4096字节才通知一次进度
							if(mDownloadByte - downloadByte > 4096){
								if (mCallback != null) {
									mHandler.post(new Runnable() {
										
										@Override
										public void run() {
											// This reads mDownloadByte when it runs on the main
											// thread, so it may report a larger count than the one
											// at post time.
											mCallback.downloadingCallback(mTotalByte, mDownloadByte);
										}
									});
								}
								downloadByte = mDownloadByte;
							}
						}

						// A body that ends short of the reported length is reported as a failure
						// by finally, using the default message.
						if (mTotalByte != mDownloadByte) {
							return;
						}
						File fileZip = new File(mPluginDir + mPlugin.getPluginName() + mPlugin.getPluginFileSuffix());
						if(fileZip.exists()){
							fileZip.delete();
						}
						if(!fileTmp.renameTo(fileZip)){
							errorMsg = "Download App complete, but save fail.";
							LogUtil.e(Tag, errorMsg);
							return;
						}
						
						// Set before posting success so that finally does not also post an error.
						isDownloaded = true;
						final String finalPath = fileZip.getAbsolutePath();
						
						if (mCallback != null) {
							mHandler.post(new Runnable() {
								
								@Override
								public void run() {
									mCallback.completeCallback(true, finalPath);
								}
							});
						}
					}
				} else {
					errorMsg = "App size is 0.";
					LogUtil.e(Tag, errorMsg);
					return;
				}
		    } catch (IOException e) {
				errorMsg = e.getMessage();
				LogUtil.e(Tag, errorMsg);
		    } catch (Exception e) {
		    	errorMsg = e.getMessage();
				LogUtil.e(Tag, errorMsg);
		    } finally {
		    	// Every exit that is not a success reaches this point, including early returns and
		    	// caught exceptions. An empty message is replaced by one naming the plugin.
		    	if(this.mCallback !=null && !isDownloaded){
		    		if(TextUtils.isEmpty(errorMsg)){
		    			errorMsg = "download plugin:" +this.mPlugin.getPluginName() +"fail";
		    		}
		    		final String callbackMsg = errorMsg;
		    		mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							mCallback.errorCallback(callbackMsg);
						}
					});
		    	}
		    	// Close failures are swallowed, since the outcome has already been posted.
		    	if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
					}
		    	}
				if (conn != null) {
					conn.disconnect();
				}
		    	if (randomAccessFile != null) {
		    		try {
						randomAccessFile.close();
					} catch (IOException e) {
					}
		    	}
		    }
		}
		
	}
}
