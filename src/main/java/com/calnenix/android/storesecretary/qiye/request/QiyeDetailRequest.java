/*
 * Fetches a company's detail by stored id and adds the user token only when one is present. The
 * constructor passes 0 to BaseRequest, and the reply is parsed as QiyeDetailData.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;
import android.text.TextUtils;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.qiye.model.QiyeDetailData;

import java.io.Serializable;

public class QiyeDetailRequest extends BaseRequest<QiyeDetailData> implements Serializable{

	public static final String USER_TOKEN = "user_token";
	public static final String ID = "id";
	public QiyeDetailRequest(Context context) {
		super(context, 0);
	}

	@Override
	protected String onGetUrl() {
		// TextUtils.isEmpty treats null and zero length alike; the token must be a CharSequence or
		// null, or the cast throws ClassCastException.
		if (TextUtils.isEmpty((CharSequence) getParams().get(USER_TOKEN))){
			String url = String.format("http://api.backend.example/api/company/detail?id=%s",
					getParams().get(ID));
			return url;
		}
		// Example: id 7 with token abc gives detail?id=7&user_token=abc; neither value is encoded.
		String url = String.format("http://api.backend.example/api/company/detail?id=%s&user_token=%s",
				getParams().get(ID),
				getParams().get(USER_TOKEN));
		return url;
	}

}
