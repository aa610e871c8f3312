package com.quavivex.android.lereader.library.processor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Settings of one ExecutorPool thread pool. Unset values keep the defaults below; the work queue
 * is bounded by the queue size.
 */
public class ExecutorConfig {
	private int mCorePoolSize = 4;
	private int mMaximumPoolSize = 8;
	/**
	 * This bounds each work queue. Once it is full, the pool adds threads up to the maximum pool
	 * size.
	 */
	private int mQueueSize = 8;
	/**
	 * With the default unit, idle threads beyond the core size end after 60 seconds.
	 */
	private long mKeepAliveTime = 60;
	private TimeUnit mUnit = TimeUnit.SECONDS;

	public int getCorePoolSize() {
		return mCorePoolSize;
	}

	public void setCorePoolSize(int corePoolSize) {
		mCorePoolSize = corePoolSize;
	}

	/** Never below the core size, which ThreadPoolExecutor would reject. */
	public int getMaximumPoolSize() {
		return Math.max(mMaximumPoolSize, mCorePoolSize);
	}

	public void setMaximumPoolSize(int maximumPoolSize) {
		mMaximumPoolSize = maximumPoolSize;
	}

	public void setQueueSize(int queueSize) {
		mQueueSize = queueSize;
	}

	public long getKeepAliveTime() {
		return mKeepAliveTime;
	}

	public TimeUnit getUnit() {
		return mUnit;
	}

	/** A new queue for each pool built from this config. */
	public BlockingQueue<Runnable> getWorkQueue() {
		// A queue size of zero or less makes LinkedBlockingQueue throw IllegalArgumentException.
		return new LinkedBlockingQueue<Runnable>(mQueueSize);
	}
}
