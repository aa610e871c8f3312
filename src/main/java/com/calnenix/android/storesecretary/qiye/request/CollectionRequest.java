/*
 * Request to a fixed favorites-store endpoint, built by passing 1 to BaseRequest. ID, TAG, TYPE
 * and COMPANY_ID name parameter keys, none of which onGetUrl places in the URL.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class CollectionRequest extends BaseRequest<Object> implements Serializable{


	private static final long serialVersionUID = -1565907587751988620L;
	public static final String ID = "id";
	public static final String TAG = "tag";
	public static final String TYPE = "type";
	public static final String COMPANY_ID = "company_id";
	public CollectionRequest(Context context) {
		super(context, 1);
	}

	@Override
	protected String onGetUrl() {
		// The literal has no placeholders, so the returned URL never changes.
		return String.format("http://api.backend.example/api/user/favorites/store");
	}
}
