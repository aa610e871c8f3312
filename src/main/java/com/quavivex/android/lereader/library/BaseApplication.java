/*
 * Base application that puts itself in place as the default uncaught-exception handler and keeps
 * the previous handler so it can chain to it. When a crash directory is configured, each uncaught
 * throwable goes to CrashCatchHandler.saveCrashInfoToFile before the earlier handler gets it.
 * Subclasses supply isDebug, which LogUtil receives at startup. A main-thread Handler is created
 * lazily and shared statically.
 */
package com.quavivex.android.lereader.library;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivex.android.lereader.library.utils.LogUtil;

public abstract class BaseApplication extends Application implements Thread.UncaughtExceptionHandler{

	private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;
	private CrashCatchHandler mCrashHandler;
	
	private static Handler mHandler;
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.setDebug(isDebug(), this.getPackageName());
		// The old default has to be read before it is replaced; otherwise uncaughtException would
		// chain to itself.
		mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		catchError();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 判断是否为调试模式
	 */
	protected abstract boolean isDebug();
	
	/**
	 * 错误信息捕获
	 */
	private void catchError(){
		String crashFile = Constants.bookStoredDiretory;
		// With an empty directory, mCrashHandler stays null, and crashes are only passed on.
		if(!TextUtils.isEmpty(crashFile)){
			mCrashHandler = new CrashCatchHandler(crashFile);
		}
	}
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		if(mCrashHandler != null){
			// Saving comes first because the chained handler may end the process.
			mCrashHandler.saveCrashInfoToFile(e);
		}
		if(mUncaughtExceptionHandler != null){
			mUncaughtExceptionHandler.uncaughtException(t, e);
		}
	}
	
	/**
	 * 返回全局的Handler实例
	 */
    public synchronized static Handler getHandler(){
    	if(mHandler == null){
    		mHandler = new Handler(Looper.getMainLooper());
    	}
    	return mHandler;
    }
    
}
