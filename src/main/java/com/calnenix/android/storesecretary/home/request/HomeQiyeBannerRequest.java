/*
 * Describes the second banner slot, parsed as a BannerResponse. onGetUrl returns one fixed URL for
 * position 2 and reads no request parameters.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class HomeQiyeBannerRequest extends BaseRequest<BannerResponse> implements Serializable {
	
	private static final long serialVersionUID = 6357343288174700796L;
	
	public static final String POSITION = "position";
	public HomeQiyeBannerRequest(Context context) {
		super(context, 0);
	}


	@Override
	protected String onGetUrl() {
		return String.format("http://203.0.113.10:8889/api/banner/list?position=2");
	}

}
