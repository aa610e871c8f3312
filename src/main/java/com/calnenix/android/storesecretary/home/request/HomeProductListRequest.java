/*
 * Builds the paged product-list query for one city, parsed as a ProductListResponse. The caller
 * must put the city and page values into the request parameters under CITY_ID and PAGE before the
 * URL is built.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.request.ProductListResponse;

import java.io.Serializable;

public class HomeProductListRequest extends BaseRequest<ProductListResponse> implements Serializable {

	private static final long serialVersionUID = -3883210591541462066L;
	public static final String CITY_ID = "city_id";
	public static final String PAGE = "page";
	public static final String LIMIT = "limit";
	
	public HomeProductListRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		// The format string has only two %s slots, so the city and page values fill them in order
		// and the page size stays at 10. For example, city 5 and page 2 give
		// city_id=5&page=2&limit=10.
		return String.format("http://203.0.113.10:8889/api/product/list?city_id=%s&page=%s&limit=10",getParams().get(CITY_ID),getParams().get(PAGE),getParams().get(LIMIT));
	}

}
