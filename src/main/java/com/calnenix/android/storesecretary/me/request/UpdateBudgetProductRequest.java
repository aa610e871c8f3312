/*
 * Targets the budget product update endpoint with a fixed address. The key constants name the
 * fields that describe one budget product, from quantity and price to material, cover and kind
 * ids.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class UpdateBudgetProductRequest extends BaseRequest<Object> {
  /**
   * ID picks the product to change. The other keys carry its new values, and none of them appears
   * in the address.
   */
  public static final String USER_TOKEN = "user_token";
  public static final String ID = "id";
  public static final String QUANTITY = "quantity";
  public static final String PRICE = "price";
  public static final String SPECIFICATION = "specification";
  public static final String COLOR = "color";
  public static final String ORIGIN = "origin";
  public static final String STATUS = "status";
  public static final String COVER_ID = "cover_id";
  public static final String TEXTURE_ID = "texture_id";
  public static final String NAME = "name";
  public static final String KIND_ID = "kind_id";

  public UpdateBudgetProductRequest(Context context) {
    super(context, 1);
  }

  @Override protected String onGetUrl() {
    return "http://app-server.example/api/user/budget-product/update";
  }
}
