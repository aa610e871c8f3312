/*
 * Targets the user identity verification endpoint with a fixed address. The four key constants
 * name the token, real name, ID card number and ID card picture id.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class UserAuthRequest extends BaseRequest<Object> {
  public static final String USER_TOKEN = "user_token";
  public static final String REAL_NAME = "real_name";
  public static final String ID_CARD = "id_card";
  public static final String ID_CARD_PIC_ID = "id_card_pic_id";

  public UserAuthRequest(Context context) {
    super(context, 1);
  }

  @Override protected String onGetUrl() {
    return "http://app-server.example/api/user/auth";
  }
}
