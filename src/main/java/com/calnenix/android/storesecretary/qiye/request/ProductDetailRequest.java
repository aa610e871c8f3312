/*
 * Fetches one product's detail by the id stored under PRODUCT_ID, using the single-argument
 * BaseRequest constructor and parsing the reply as ProductDetailData.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.model.ProductDetailData;

import java.io.Serializable;

public class ProductDetailRequest extends BaseRequest<ProductDetailData> implements Serializable{

	private static final long serialVersionUID = -1333351901531521045L;
	public static final String PRODUCT_ID = "product_id";
	
	public ProductDetailRequest(Context context) {
		super(context);
	}

	@Override
	protected String onGetUrl() {
		// The id is inserted unencoded; if it is null, String.format writes the text null.
		return String.format("http://api.backend.example/api/company/product-detail?product_id=%s", getParams().get(PRODUCT_ID));
	}
}
