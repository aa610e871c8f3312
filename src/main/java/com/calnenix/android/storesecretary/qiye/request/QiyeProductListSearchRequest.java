/*
 * Requests one page of a company's products that match a keyword, ten per page, parsed as
 * ProductListResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.net.URLEncoder;

public class QiyeProductListSearchRequest  extends BaseRequest<ProductListResponse> implements Serializable{
	private static final long serialVersionUID = -8043371697891340052L;
	
	public static final String COMPANY_ID = "company_id";				// 企业id
	public static final String KEY = "key";
	
	public QiyeProductListSearchRequest(Context context) {
		super(context, 0);
	}
	
	@Override
	protected String onGetUrl() {
		// Only the key is URL-encoded, so a key of "a b" is sent as a+b. The key must be present,
		// since encoding null throws.
		return String.format("http://203.0.113.10:8889/api/company/product-list?company_id=%s&key=%s&page=%s&limit=10", getParams().get(COMPANY_ID), URLEncoder.encode(getParams().get(KEY)), getParams().get("page"));
	}
}
