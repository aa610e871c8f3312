/*
 * Runs a processing request on a worker thread and reports its outcome back on the main thread.
 * process picks a pool from the Uri scheme and submits a ProcessRunnable, which calls the
 * subclass's processInternal on a worker. The subclass then calls fireCallback, which posts
 * success or failure to the callback through a main-looper Handler. Every instance submits to the
 * same ExecutorPool singleton.
 */
package com.quavivex.android.lereader.library.processor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Future;

public abstract class AbsProcessor implements IProcess {
	/**
	 * Static, so each constructor overwrites it, and it holds the simple name of the most recently
	 * constructed subclass for every instance.
	 */
	protected static String Tag = AbsProcessor.class.getSimpleName();

	private Context mContext;
	protected IProcessCallback mCallback;
	private ExecutorPool mThreadPool;
	// 回调方法需要在UI线程执行，使用Handler处理
	private Handler mHandler;

	public AbsProcessor(Context context, IProcessCallback callback) {
		this.mContext = context.getApplicationContext();
		this.mCallback = callback;
		mThreadPool = ExecutorPool.getInstance();
		mHandler = new Handler(Looper.getMainLooper());
		Tag = this.getClass().getSimpleName();
	}

	protected Context getContext() {
		return mContext;
	}

	@Override
	public Future<?> process(Uri uri, Bundle bundle) {
		Future<?> future = null;
		// 0:快速线程池 1:普通线程池
		if (uri.getScheme().equals("content")) {
			future = mThreadPool.submit(0, new ProcessRunnable(uri, bundle, this));
		} else if (uri.getScheme().equals("ApiRequest")) {
			future = mThreadPool.submit(1, new ProcessRunnable(uri, bundle, this));
		} else {
			throw new IllegalArgumentException(Tag + ".process() Uri's scheme Illegal.");
		}
		return future;
	}

	/**
	 * Only one callback method runs per call. A non-null e is reported as a failure even if result
	 * is also set.
	 */
	protected void fireCallback(final Uri uri, final Object result, final Exception e) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (e != null) {
					mCallback.processFail(uri, e);
				} else {
					mCallback.processSuccess(uri, result);
				}
			}
		});
	}

	public abstract void processInternal(Uri uri, Bundle bundle);
}
