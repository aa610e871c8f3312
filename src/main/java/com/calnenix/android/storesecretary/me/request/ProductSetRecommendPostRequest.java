/*
 * Names the parameter keys for setting a company product as recommended and sends them to a fixed
 * address with no query string. The reply is left untyped as Object.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class ProductSetRecommendPostRequest extends BaseRequest<Object> {
  /**
   * These keys cover identity, region, address, contact, coordinates and a default flag. None
   * appears in the address, so their values reach the server only through whatever the base
   * request does with its parameters.
   */
  public static final String USER_TOKEN = "user_token";
  public static final String ID = "id";
  public static final String CITY_ID = "city_id";
  public static final String PROVINCE_ID = "province_id";
  public static final String ADDRESS = "address";
  public static final String NAME = "name";
  public static final String MOBILE = "mobile";
  public static final String LONGITUDE = "longitude";
  public static final String LATITUDE = "latitude";
  public static final String IS_DEFAULT = "is_default";
  public static final String POSITIONING_ADDRESS = "positioning_address";

  public ProductSetRecommendPostRequest(Context context) {
    super(context, 1);
  }

  @Override protected String onGetUrl() {
    return "http://app-server.example/api/v2/user/company-product-set-recommend";
  }
}
