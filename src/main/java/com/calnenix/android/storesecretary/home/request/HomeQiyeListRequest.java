/*
 * Builds the paged company-list query for one city, parsed as a QiyeListResponse. The caller
 * supplies the city under CITY_ID and the page under the literal key "page".
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListResponse;

import java.io.Serializable;

public class HomeQiyeListRequest extends BaseRequest<QiyeListResponse>  implements Serializable{

	
	private static final long serialVersionUID = -7499181161528268761L;
	public static final String CITY_ID= "city_id";
	
	public HomeQiyeListRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// City and page fill the two slots in order. For example, city 3 and page 1 give
		// city_id=3&page=1 with a fixed limit of 10.
		return String.format("http://203.0.113.10:8889/api/company/list?&city_id=%s&page=%s&limit=10",getParams().get(CITY_ID),getParams().get("page"));
	}

}
