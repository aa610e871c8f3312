/*
 * Fetches the company kind list from a fixed URL with no parameters, passing 0 to BaseRequest and
 * expecting MenuPingResponse.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingResponse;

public class MenuQiyeRequest extends BaseRequest<MenuPingResponse> {


	public MenuQiyeRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		return String.format("http://api.backend.example/api/company/kind-list");
	}
}
