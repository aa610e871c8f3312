package com.quavivex.android.lereader.library.reusable;

import java.io.Serializable;

/**
 * Handed to a fetcher, which passes the object it fetched so that the caller can keep it.
 */
public interface IObjectCacher {
	/**
	 * The object must be Serializable so that the caller can write it out.
	 */
	void saveObject(Serializable serializable);
}
