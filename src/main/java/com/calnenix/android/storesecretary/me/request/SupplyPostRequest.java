/*
 * Targets the supply posting endpoint with a fixed address. The key constants name the fields of a
 * new supply entry, such as kind, city, title, type, description, phone and picture.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class SupplyPostRequest extends BaseRequest<Object> {
  /**
   * None of these keys is placed in the address. They only name the parameters this request
   * carries.
   */
  public static final String USER_TOKEN = "user_token";
  public static final String KIND_ID = "kind_id";
  public static final String CITY_ID = "city_id";
  public static final String TITLE = "title";
  public static final String TYPE = "type";
  public static final String DESCRIPTION = "description";
  public static final String PHONE = "phone";
  public static final String PICTURE = "picture";

  public SupplyPostRequest(Context context) {
    super(context, 1);
  }

  @Override protected String onGetUrl() {
    return "http://app-server.example/api/supply/post-v2";
  }
}
