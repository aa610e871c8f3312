/*
 * Builds a keyword product-search URL for one city and page, parsed as a ProductListResponse. Each
 * call checks the application's login state. A logged-in user's token is added as user_token;
 * otherwise the query is sent without it. The keyword is URL-encoded and the page size is fixed at
 * 20.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.request.ProductListResponse;

import java.io.Serializable;
import java.net.URLEncoder;

public class HomeProductListSearchRequest extends BaseRequest<ProductListResponse> implements Serializable {

	/**
	 *   产品搜索
	 */
	private static final long serialVersionUID = -3883210591541462066L;
	public static final String CITY_ID = "city_id";
	public static final String COMPANY_ID = "company_id";
	public static final String KEY = "key";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";
	
	public HomeProductListSearchRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		if(MyApplication.getInstance().isLogin()){
			// KEY must be set before this runs, because URLEncoder.encode throws on null. The
			// one-argument form uses the platform default charset and turns spaces into '+', so
			// "red tea" is sent as red+tea.
			return String.format("http://203.0.113.10:8889/api/product/list?city_id=%s&user_token=%s&key=%s&page=%s&limit=20",getParams().get(CITY_ID),MyApplication.getInstance().getToken(),URLEncoder.encode(getParams().get(KEY)),getParams().get(PAGE));
		}else{
			// This is the anonymous variant. It has the same slots minus the token, so city, key
			// and page fill three %s in order.
			return String.format("http://203.0.113.10:8889/api/product/list?city_id=%s&key=%s&page=%s&limit=20",getParams().get(CITY_ID),URLEncoder.encode(getParams().get(KEY)),getParams().get(PAGE));
		}
	}

}
