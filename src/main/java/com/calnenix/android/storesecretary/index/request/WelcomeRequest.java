/*
 * Request for the start-page data, parsed into WelcomeResponse, using method code 0 and a fixed
 * endpoint.
 */
package com.calnenix.android.storesecretary.index.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class WelcomeRequest extends BaseRequest<WelcomeResponse> {
	
	public WelcomeRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		return String.format("http://api.store-helper.example/api/star-page");
	}
}
