/*
 * Fetches a list of ZhuYingData items from a fixed URL, passing 0 to BaseRequest.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.model.ZhuYingData;

import java.io.Serializable;
import java.util.List;

public class ZhuYingProductRequest extends BaseRequest<List<ZhuYingData>> implements Serializable{

	private static final long serialVersionUID = -1333351901531521045L;
	public static final String PRODUCT_ID = "product_id";
	
	public ZhuYingProductRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// PRODUCT_ID is declared, but onGetUrl adds no parameters, so the URL is the same for
		// every call.
		return String.format("http://api.backend.example/api/v2/optional-product-list");
	}
}
