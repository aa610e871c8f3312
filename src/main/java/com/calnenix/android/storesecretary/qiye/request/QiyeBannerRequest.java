/*
 * Builds a banner-list URL from the stored position, company kind and city, passing 0 to
 * BaseRequest and expecting BannerResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.BannerResponse;

import java.io.Serializable;

public class QiyeBannerRequest extends BaseRequest<BannerResponse> implements Serializable{

	public static final String POSITION = "position";
	public static final String CITY_ID = "city_id";
	public static final String COMPANY_KIND_ID = "company_kind_id";
	public QiyeBannerRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		 // The city is read with the literal city_id, which equals CITY_ID; no value is encoded,
		 // and a null one appears as the text null.
		 return String.format("http://api.backend.example/api/banner/index-list?position=%s&company_kind_id=%s&city_id=%s",
				 getParams().get(POSITION),
				 getParams().get(COMPANY_KIND_ID),
				 getParams().get("city_id"));
	}

}
