/*
 * Builds a keyword company-search URL for one city and page, parsed as a QiyeListResponse. On each
 * call it checks whether the application reports a login. If so, it inserts the stored token as
 * user_token; if not, it omits that pair. The keyword is URL-encoded, and 20 results are asked for
 * per page.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.MyApplication;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.request.QiyeListResponse;

import java.io.Serializable;
import java.net.URLEncoder;

public class HomeQiyeListSearchRequest extends BaseRequest<QiyeListResponse>  implements Serializable{

	
	private static final long serialVersionUID = -7499181161528268761L;
	public static final String CITY_ID= "city_id";
	public static final String KEY = "key";
	public HomeQiyeListSearchRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		if(MyApplication.getInstance().isLogin()){
			// Arguments fill the slots in order: city, token, encoded key, page. The KEY parameter
			// must be present, because URLEncoder.encode throws on null.
			return String.format("http://203.0.113.10:8889/api/company/list?&city_id=%s&user_token=%s&key=%s&page=%s&limit=20",getParams().get(CITY_ID),MyApplication.getInstance().getToken(),URLEncoder.encode(getParams().get(KEY)),getParams().get("page"));
		}else{
			return String.format("http://203.0.113.10:8889/api/company/list?&city_id=%s&key=%s&page=%s&limit=20",getParams().get(CITY_ID),URLEncoder.encode(getParams().get(KEY)),getParams().get("page"));
		}
		
	}

}
