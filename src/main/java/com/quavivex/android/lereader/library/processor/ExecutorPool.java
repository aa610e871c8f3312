/*
 * Lazily creates one process-wide set of three ThreadPoolExecutors (fast, normal and slow), sized
 * from static ExecutorConfig objects, and routes each task to one of them by an integer type.
 * config only affects executors built after it, so it must run before the first getInstance or
 * after shutDown. shutDown stops all three pools and clears the singleton, so the next getInstance
 * builds new ones.
 */
package com.quavivex.android.lereader.library.processor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorPool {

	private static ExecutorPool mInstance;

	/**
	 * Fast is set to 10 core threads, at most 20 and queue size 10. Normal is set to 6, 10 and 6.
	 * Slow sets only a core size of 3 and leaves the rest to ExecutorConfig.
	 */
	private static ExecutorConfig mFastConfig = new ExecutorConfig();
	private static ExecutorConfig mNormalConfig;
	private static ExecutorConfig mSlowConfig;
	static {
		mFastConfig.setCorePoolSize(10);
		mFastConfig.setQueueSize(10);
		mFastConfig.setMaximumPoolSize(20);

		mNormalConfig = new ExecutorConfig();
		mNormalConfig.setCorePoolSize(6);
		mNormalConfig.setQueueSize(6);
		mNormalConfig.setMaximumPoolSize(10);

		mSlowConfig = new ExecutorConfig();
		mSlowConfig.setCorePoolSize(3);
	}

	private ExecutorService mShortFastExecutor;
	private ExecutorService mNormalExecutor;
	private ExecutorService mSlowHeavyExecutor;

	// type 0:快速 1:普通 2:耗时
	public static void config(int type, ExecutorConfig config) {
		// A null config, or a type other than 0, 1 or 2, is ignored.
		if (config != null) {
			switch (type) {
			case 0:
				mFastConfig = config;
				break;
			case 1:
				mNormalConfig = config;
				break;
			case 2:
				mSlowConfig = config;
				break;
			default:
				break;
			}
		}
	}

	public static ExecutorPool getInstance() {
		if (mInstance == null) {
			synchronized (ExecutorPool.class) {
				// The field is checked again under the class lock, so two threads that both pass
				// the first check still create only one pool.
				if (mInstance == null) {
					mInstance = new ExecutorPool();
				}
			}
		}
		return mInstance;
	}

	private ExecutorPool() {
		// If a config's maximum is below its core size, or either is negative, the
		// ThreadPoolExecutor constructor throws IllegalArgumentException and getInstance fails.
		mShortFastExecutor = new ThreadPoolExecutor(mFastConfig.getCorePoolSize(), mFastConfig.getMaximumPoolSize(), mFastConfig.getKeepAliveTime(), mFastConfig.getUnit(), mFastConfig.getWorkQueue());
		mNormalExecutor = new ThreadPoolExecutor(mNormalConfig.getCorePoolSize(), mNormalConfig.getMaximumPoolSize(), mNormalConfig.getKeepAliveTime(), mNormalConfig.getUnit(), mNormalConfig.getWorkQueue());
		mSlowHeavyExecutor = new ThreadPoolExecutor(mSlowConfig.getCorePoolSize(), mSlowConfig.getMaximumPoolSize(), mSlowConfig.getKeepAliveTime(), mSlowConfig.getUnit(), mSlowConfig.getWorkQueue());
	}

	public Future<?> submit(int type, Callable<?> task) {
		return getExecutor(type).submit(task);
	}

	public Future<?> submit(int type, Runnable task) {
		return getExecutor(type).submit(task);
	}

	public Future<?> submit(int type, Runnable task, Object result) {
		return getExecutor(type).submit(task, result);
	}

	private ExecutorService getExecutor(int type) {
		// A type outside 0 to 2 falls back to the normal pool instead of failing.
		ExecutorService executor = mNormalExecutor;
		switch (type) {
		case 0:
			executor = mShortFastExecutor;
			break;
		case 1:
			executor = mNormalExecutor;
			break;
		case 2:
			executor = mSlowHeavyExecutor;
			break;
		default:
			executor = mNormalExecutor;
			break;
		}
		return executor;
	}

	public void shutDown() {
		// shutdownNow interrupts running tasks and returns queued ones unrun. Those returned tasks
		// are discarded here.
		mInstance = null;
		mShortFastExecutor.shutdownNow();
		mNormalExecutor.shutdownNow();
		mSlowHeavyExecutor.shutdownNow();
	}
}
