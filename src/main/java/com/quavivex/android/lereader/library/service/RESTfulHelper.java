/*
 * Process-wide singleton that starts URI requests on RESTfulBinderService and fans each result out
 * to the listeners registered for that URI. startTask records the listener first. It then either
 * calls the bound binder directly or binds the service and queues the arguments.
 * onServiceConnected stores the binder, registers this helper as the service's callback and
 * replays the queue. processSuccess and processFail notify each listener of the URI, prune those
 * registered with autoRemove, and drop the URI once no listener is left.
 */
package com.quavivex.android.lereader.library.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.quavivex.android.lereader.library.processor.IProcessCallback;
import com.quavivex.android.lereader.library.utils.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RESTfulHelper implements IProcessCallback
{
	private static RESTfulHelper mInstance;

	private static final String Tag = RESTfulHelper.class.getSimpleName();

	private Handler mHandler;

	private static final int ERROR_START = RESTfulHelper.class.hashCode();

	/**
	 * Maps each URI to its listeners and their autoRemove flags; every access synchronizes on this
	 * map.
	 */
	private HashMap<Uri, HashMap<IProcessCallback, Boolean>> mListener = new HashMap<Uri, HashMap<IProcessCallback, Boolean>>();

	private IRESTfulBinder mBinder;

	private ServiceConnection mServiceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			LogUtil.i(Tag, "onServiceDisconnected");
			mBinder = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			LogUtil.i(Tag, "onServiceConnected");
			// The helper must be registered before the queued requests are replayed, or their
			// results would reach no listener.
			mBinder = (IRESTfulBinder) binder;
			mBinder.setProcessor(RESTfulHelper.this);
			// Empties the queue of requests made while binding; each Bundle carries its URI under
			// EXTRA_URI.
			while (!mPendingRequest.isEmpty())
			{
				Bundle args = mPendingRequest.poll();
				if (args != null)
				{
					start((Uri) args.getParcelable(RESTfulBinderService.EXTRA_URI), args);
				}
			}
		}
	};

	/**
	 * Argument bundles for requests made before a binder was available, drained in arrival order
	 * by onServiceConnected.
	 */
	private ConcurrentLinkedQueue<Bundle> mPendingRequest = new ConcurrentLinkedQueue<Bundle>();

	private RESTfulHelper()
	{
		mHandler = new MyHandler(Looper.getMainLooper());
	}

	/**
	 * Creates the single instance lazily, with a second null check under the class lock so that
	 * two racing callers build only one instance.
	 */
	public static RESTfulHelper getInstance()
	{
		if (mInstance == null)
		{
			synchronized (RESTfulHelper.class)
			{
				if (mInstance == null)
				{
					mInstance = new RESTfulHelper();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 开始获取某个Url内容
	 * 
	 * @param context
	 * @param uri
	 * @param extras
	 *            参数(可选)
	 * @param callback
	 *            获取回调
	 * @param autoRemove
	 *            是否执行完成后自动删除Listener
	 */
	public void startTask(Context context, Uri uri, Bundle extras, IProcessCallback callback, boolean autoRemove)
	{
		if (context == null || uri == null)
		{
			LogUtil.e(Tag, "startFetch: context or uri is null.");
			return;
		}
		// Binding through the application context ties the service connection to the process
		// rather than to the calling component.
		context = context.getApplicationContext();
		if (extras == null)
		{
			extras = new Bundle();
		}
		if (callback != null)
		{
			// The listener is recorded before any binding attempt, so it stays registered even if
			// binding fails; registering the same listener again for a URI keeps its first
			// autoRemove flag.
			addToQueue(uri, callback, autoRemove);
		}
		if (mBinder == null)
		{
			Intent intent = new Intent(context, RESTfulBinderService.class);
			// A true result only means the bind is under way, so the request waits in
			// mPendingRequest. An EXTRA_URI the caller already set is kept, and that URI is the
			// one replayed.
			if (context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE))
			{
				if (!extras.containsKey(RESTfulBinderService.EXTRA_URI))
				{
					extras.putParcelable(RESTfulBinderService.EXTRA_URI, uri);
				}
				mPendingRequest.add(extras);
			} else
			{
				fireCallback(ERROR_START);
			}
		} else
		{
			start(uri, extras);
		}
	}

	private void fireCallback(int code)
	{
		mHandler.sendEmptyMessage(ERROR_START);
	}

	/**
	 * 移除请求完成之后的回调Listener
	 * 
	 * @param uri
	 * @param callback
	 */
	public void removeCallback(Uri uri, IProcessCallback callback)
	{
		removeFromQueue(uri, callback);
	}

	/**
	 * 移除请求完成之后的回调Listener
	 * 
	 * @param callback
	 */
	public void removeCallback(IProcessCallback callback)
	{
		removeFromQueue(null, callback);
	}

	private void addToQueue(Uri uri, IProcessCallback callback, boolean autoRemove)
	{
		synchronized (mListener)
		{
			HashMap<IProcessCallback, Boolean> callbacks = mListener.get(uri);
			if (callbacks == null)
			{
				callbacks = new HashMap<IProcessCallback, Boolean>();
				callbacks.put(callback, autoRemove);
				mListener.put(uri, callbacks);
			} else if (!callbacks.containsKey(callback))
			{
				callbacks.put(callback, autoRemove);
			}
		}
	}

	private void start(Uri uri, Bundle extras)
	{
		// Throws if the binder is missing or its process has died; both the direct path and the
		// replay path go through here.
		if (mBinder == null || !mBinder.isBinderAlive())
		{
			throw new java.lang.IllegalAccessError("RESTfulHelper.start RESTfulService is unavailable.");
		}
		mBinder.startTask(uri, extras);
	}

	private void removeFromQueue(Uri uri, IProcessCallback callback)
	{
		synchronized (mListener)
		{
			// A null uri removes the listener under every URI. A per-URI map emptied this way
			// stays in mListener until that URI next completes.
			if (uri == null)
			{
				for (HashMap<IProcessCallback, Boolean> callbacks : mListener.values())
				{
					callbacks.remove(callback);
				}
			} else
			{
				HashMap<IProcessCallback, Boolean> callbacks = mListener.get(uri);
				if (callbacks != null)
				{
					callbacks.remove(callback);
				}
			}
		}
	}

	@Override
	public void processSuccess(Uri uri, Object result)
	{
		synchronized (mListener)
		{
			HashMap<IProcessCallback, Boolean> callbacks = mListener.get(uri);
			if (callbacks != null)
			{
				HashSet<IProcessCallback> autoRemoveCallbacks = new HashSet<IProcessCallback>();
				// Iterating over a copy of the keys lets a listener call removeCallback during its
				// own notification; the lock is re-entrant, and the live map is never iterated
				// while it changes.
				Set<IProcessCallback> callbackSet = new HashSet<IProcessCallback>(callbacks.keySet());
				for (IProcessCallback callback : callbackSet)
				{
					callback.processSuccess(uri, result);
					// Example: listener A registered with autoRemove true and B with false both
					// get the result; only A is dropped, so B also hears the next completion of
					// this URI.
					if (Boolean.TRUE.equals(callbacks.get(callback)))
					{
						autoRemoveCallbacks.add(callback);
					}
				}
				if (autoRemoveCallbacks.size() > 0)
				{
					for (IProcessCallback callback : autoRemoveCallbacks)
					{
						callbacks.remove(callback);
					}
				}
				// After pruning, a URI with no listeners left is removed from the map altogether.
				if (callbacks.isEmpty())
				{
					mListener.remove(uri);
				}
			}
		}
	}

	@Override
	public void processFail(Uri uri, Exception error)
	{
		synchronized (mListener)
		{
			HashMap<IProcessCallback, Boolean> callbacks = mListener.get(uri);
			if (callbacks != null)
			{
				HashSet<IProcessCallback> autoRemoveCallbacks = new HashSet<IProcessCallback>();
				Set<IProcessCallback> callbackSet = new HashSet<IProcessCallback>(callbacks.keySet());
				for (IProcessCallback callback : callbackSet)
				{
					// Same notify-then-prune order as processSuccess, passing the error instead of
					// a result.
					callback.processFail(uri, error);
					if (Boolean.TRUE.equals(callbacks.get(callback)))
					{
						autoRemoveCallbacks.add(callback);
					}
				}
				if (autoRemoveCallbacks.size() > 0)
				{
					for (IProcessCallback callback : autoRemoveCallbacks)
					{
						callbacks.remove(callback);
					}
				}
				if (callbacks.isEmpty())
				{
					mListener.remove(uri);
				}
			}
		}
	}

	private class MyHandler extends Handler
	{
		public MyHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
		}
	}
}
