/*
 * Requests the banner image list for a user, passing the token as the only query value.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

/**
 * banner轮循图
 */

public class QiyeBannerListRequest extends BaseRequest<QiyeBannerListResponse> {
  public static final String USER_TOKEN = "user_token";

  public QiyeBannerListRequest(Context context) {
    super(context, 0);
  }

  @Override protected String onGetUrl() {
    // The token is appended by plain concatenation, with no URL encoding.
    return String.format("http://app-server.example/api/user/banner-list?user_token=" + getParams().get(USER_TOKEN));
  }
}
