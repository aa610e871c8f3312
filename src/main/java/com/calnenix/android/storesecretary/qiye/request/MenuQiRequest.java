/*
 * Requests category menu data, parsed as MenuPingResponse, with the TYPE parameter placed in the
 * query string.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.pinzhong.request.MenuPingResponse;

/**
 * 获取品种的一级 二级 数据
 */
public class MenuQiRequest extends BaseRequest<MenuPingResponse> {
	private static final long serialVersionUID = 1279528332642904491L;

	public static final String TYPE = "type";
	
	public MenuQiRequest(Context context) {
		super(context, 0);
	}
	
	@Override
	protected String onGetUrl() {
		// A missing type param is formatted as the text "null".
		return String.format("http://203.0.113.10:8889/api/varieties/menu?type=%s", getParams().get(MenuQiRequest.TYPE));
	}
}
