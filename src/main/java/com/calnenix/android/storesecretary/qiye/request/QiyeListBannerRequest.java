/*
 * Requests banner data for an enterprise category, parsed as BannerResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.request.BannerResponse;

import java.io.Serializable;

/**
 * 企业列表的banner
 */
public class QiyeListBannerRequest extends BaseRequest<BannerResponse> implements Serializable{
	private static final long serialVersionUID = 6357343288174700796L;
	
	public static final String POSITION = "position";
	public static final String COMPANY_KIND_ID = "company_kind_id";
	
	public QiyeListBannerRequest(Context context) {
		super(context, 0);
	}
	
	@Override
	protected String onGetUrl() {
		// The position is fixed at 4 in the query. Only company_kind_id comes from the params; it
		// is not encoded, and a missing value becomes "null".
		return String.format("http://203.0.113.10:8889/api/banner/list?position=4&company_kind_id=%s", getParams().get(COMPANY_KIND_ID));
	}

}
