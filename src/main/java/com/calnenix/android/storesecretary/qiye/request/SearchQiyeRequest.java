/*
 * Searches companies by keyword within a city, twenty per page, parsed as QiyeListResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.net.URLEncoder;

/**
 * 在企业列表界面搜索框中输入关键字
 */
public class SearchQiyeRequest extends BaseRequest<QiyeListResponse> implements Serializable{
	private static final long serialVersionUID = -680444082016218329L;
	
	public static final String KEY = "key";
	public static final String CITY_ID = "city_id";

	public SearchQiyeRequest(Context context) {
		super(context);
	}
	
	@Override
	protected String onGetUrl() {
		// city_id and page go in unencoded. The key is encoded with the platform default charset,
		// so spaces and Chinese text survive in the query.
		return String.format("http://203.0.113.10:8889/api/company/list?city_id=%s&key=%s&page=%s&limit=20", 
				getParams().get(CITY_ID), 
				URLEncoder.encode(getParams().get(KEY)), 
				getParams().get("page"));
	}

}
