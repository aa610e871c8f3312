/*
 * Builds the address for one page of a company's product list. Each of its four query values is
 * read from the parameter map under the matching key constant.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class ProductRequest extends BaseRequest<ProductResponse> {

  public static final String USER_TOKEN = "user_token";
  public static final String COMPANY_ID = "company_id";
  public static final String PAGE = "page";
  public static final String LIMIT = "limit";
  private static final long serialVersionUID = 887901099285887920L;

  public ProductRequest(Context context) {
    super(context, 1);
  }

  @Override protected String onGetUrl() {
    // The caller chooses the page size through LIMIT. A key absent from the map is written as the
    // text null, so a missing page or company id still yields an address.
    return String.format("http://app-server.example/api/user/company-product-list?user_token=%s&company_id=%s&page=%s&limit=%s",
        getParams().get(USER_TOKEN), getParams().get(COMPANY_ID), getParams().get(PAGE),
        getParams().get(LIMIT));
  }
}
