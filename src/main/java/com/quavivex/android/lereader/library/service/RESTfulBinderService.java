/*
 * Bound service that runs at most one processor task per URI and relays each result to one
 * registered callback. startTask checks a synchronized URI-to-future table and skips a URI whose
 * earlier future is still pending. Otherwise it builds a processor through ProcessorFactory, with
 * this service as the callback, and records the returned future. processSuccess and processFail
 * drop the table entry, then forward to the callback set through setProcessor. abortTask and
 * onDestroy cancel futures with interruption.
 */
package com.quavivex.android.lereader.library.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.processor.ProcessorFactory;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.util.Collection;
import java.util.Hashtable;
import java.util.concurrent.Future;

public class RESTfulBinderService extends Service implements IProcessCallback
{
	public static final String EXTRA_URI = "EXTRA_URI";
	
	private static final String Tag = RESTfulBinderService.class.getSimpleName();

	private IProcessCallback mProcessCallback;

	/**
	 * Entries leave this table on completion, on abort or on destroy, and every access locks the
	 * table itself.
	 */
	private Hashtable<Uri, Future<?>> mRunningProcess = new Hashtable<Uri, Future<?>>();

	@Override
	public IBinder onBind(Intent intent)
	{
		// A fresh binder is returned on each bind and calls straight into this instance, so the
		// client-side cast to IRESTfulBinder only works within the same process.
		return new LocalBinder(this);
	}

	public void onDestroy()
	{
		super.onDestroy();
		Collection<Future<?>> map = mRunningProcess.values();
		for (Future<?> process : map)
		{
			if (process != null)
			{
				process.cancel(true);
			}
		}
		mRunningProcess.clear();
	}

	public void startTask(Uri uri, Bundle args)
	{
		Future<?> future;
		// 如果请求已经执行，就不用再执行
		synchronized (mRunningProcess)
		{
			future = mRunningProcess.get(uri);
			// A done or cancelled future counts as free, so the URI is fetched again; a call made
			// while it is still pending returns without queueing anything.
			if (future != null && !future.isCancelled() && !future.isDone())
			{
				LogUtil.i(Tag, "Uri is running.");
				return;
			}
			LogUtil.i(Tag, "fetch uri:" + uri.toString());
			// Because this service is the callback, each completion clears the table entry before
			// it reaches mProcessCallback.
			future = ProcessorFactory.build(this, uri, (IProcessCallback) this).process(uri, args);
			mRunningProcess.put(uri, future);
		}
	}

	public void setProcessor(IProcessCallback processCallback)
	{
		mProcessCallback = processCallback;
	}

	public void abortTask(Uri uri)
	{
		synchronized (mRunningProcess)
		{
			Future<?> future = mRunningProcess.remove(uri);
			if (future != null)
			{
				future.cancel(true);
			}
		}
	}

	@Override
	public void processSuccess(Uri uri, Object result)
	{
		synchronized (mRunningProcess)
		{
			// The entry is removed before forwarding, so a callback that restarts the same URI is
			// not turned away as still running.
			mRunningProcess.remove(uri);
		}
		if (mProcessCallback != null)
		{
			mProcessCallback.processSuccess(uri, result);
		}
	}

	@Override
	public void processFail(Uri uri, Exception error)
	{
		synchronized (mRunningProcess)
		{
			mRunningProcess.remove(uri);
		}
		if (mProcessCallback != null)
		{
			mProcessCallback.processFail(uri, error);
		}
	}

	private class LocalBinder extends Binder implements IRESTfulBinder
	{
		private RESTfulBinderService mService;

		public LocalBinder(RESTfulBinderService service)
		{
			mService = service;
		}

		@Override
		public void startTask(Uri uri, Bundle args)
		{
			mService.startTask(uri, args);
		}

		@Override
		public void setProcessor(IProcessCallback processCallback)
		{
			mService.setProcessor(processCallback);
		}

		@Override
		public void abortTask(Uri uri)
		{
			mService.abortTask(uri);
		}

	}
}
