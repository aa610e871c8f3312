/*
 * Listens for connectivity broadcasts and tells registered listeners, on the main thread, when the
 * device goes from having no active network to having one, or the reverse. Each get call builds a
 * new instance that registers itself on the application context, and release clears its listeners
 * and unregisters it. onReceive compares the current active network with the last one stored and
 * posts a NotifyRunnable only on a change between null and non-null. The runnable reads the stored
 * network under the listener-set lock and calls each listener from a snapshot. Two further helpers
 * check Wi-Fi and general availability on demand.
 */
package com.quavivex.android.lereader.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.Arrays;
import java.util.HashSet;

public final class NetworkConnectivity extends BroadcastReceiver {
	public interface NetworkStateListener {
		void onNetworkStateChanged(boolean isConnected, NetworkInfo networkInfo);
	}
	private NetworkInfo mLastActiveNetwork;
	private ConnectivityManager mCM;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Holds each listener once, and also serves as the lock guarding mLastActiveNetwork.
	 */
	private HashSet<NetworkStateListener> mListeners = new HashSet<NetworkStateListener>();
	
	private NetworkConnectivity(Context context) {
		// The application context keeps the registration from holding an activity alive until
		// release.
		mContext = context.getApplicationContext();
		mHandler = new Handler(mContext.getMainLooper());
		mCM = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	public static NetworkConnectivity get(Context context) {
		// This is not a singleton: each call registers another receiver, so each instance needs
		// its own release, and a second release throws because the receiver is already gone.
		return new NetworkConnectivity(context);
	}
	public static NetworkConnectivity get(Context context, NetworkStateListener listener) {
		NetworkConnectivity nc = get(context);
		nc.setOnChangedListener(listener);
		return nc;
	}
	public void release() {
		mListeners.clear();
		mContext.unregisterReceiver(this);
	}
	public void setOnChangedListener(NetworkStateListener listener) {
		// Null is ignored, and adding the same listener twice keeps one entry.
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}
	/**
	 * Checks only the type of the active network, not whether it is connected.
	 */
	public boolean isWifiNetwork() {
		boolean online = false;
		ConnectivityManager connectManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			online = true;
		}
		return online;
	}
	/**
	 * 判断是否有可用的网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean online = false;
		ConnectivityManager connectManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			online = true;
		}
		return online;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo currentNetwork = mCM.getActiveNetworkInfo();
		synchronized (mListeners) {
			// A switch between two networks, such as Wi-Fi to mobile, has both values non-null and
			// posts nothing; only changes between none and some are reported.
			if ((mLastActiveNetwork == null && currentNetwork != null)
					|| (mLastActiveNetwork != null && currentNetwork == null)) {
				mLastActiveNetwork = currentNetwork;
				// Defers the callbacks to the main looper, so they run after onReceive returns.
				mHandler.post(new NotifyRunnable());
			}
		}
	}
	private class NotifyRunnable implements Runnable {
		public NotifyRunnable() {
		}

		@Override
		public void run() {
			NetworkInfo networkInfo;
			synchronized (mListeners) {
				// The value is read when the runnable runs, so if several changes are queued, each
				// runnable reports the newest state.
				networkInfo = mLastActiveNetwork;
			}
			// Iterating a copy keeps listeners added, or a release during the callbacks, from
			// disturbing the loop.
			for (NetworkStateListener listener : Arrays.asList(mListeners.toArray(new NetworkStateListener[]{}))) {
				if (listener != null) {
					// A null network is reported as disconnected and is passed on as null.
					listener.onNetworkStateChanged(networkInfo != null && networkInfo.isConnected(), networkInfo);
				}
			}
		}
	}
}
