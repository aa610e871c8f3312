/*
 * Fetches keyword suggestions as a list of strings for the product search box. Only the KEY
 * parameter is read. It is URL-encoded into a query that carries type=2, and the other declared
 * keys are not used in the URL.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

public class SearchMatchProductRequest extends BaseRequest< List<String>>  implements Serializable{
	private static final long serialVersionUID = -1082945538572756555L;
	
	public static final String CITY_ID = "city_id";
	public static final String TYPE = "type";
	public static final String KEY  ="key";
	public static final String COMPANY_ID = "company_id";


	public SearchMatchProductRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		
		
			// The keyword must be set before the URL is built, since encoding a null key throws.
			// For example, "tea cup" is sent as key=tea+cup&type=2.
			return String
					.format("http://203.0.113.10:8889/api/index/search-matching?key=%s&type=2", URLEncoder
							.encode(getParams().get(KEY)));
		
	}

}
