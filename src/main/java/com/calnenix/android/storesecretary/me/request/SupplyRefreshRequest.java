/*
 * Builds the address that refreshes one supply entry, reading the token and supply id from the
 * parameter map.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class SupplyRefreshRequest extends BaseRequest<Object> implements Serializable {
  public static final String SUPPLY_ID = "supply_id";

  public SupplyRefreshRequest(Context context) {
    super(context);
  }

  @Override protected String onGetUrl() {
    // The token is read under the literal key user_token, since this class declares no constant
    // for it.
    return String.format("http://app-server.example/api/supply/refresh?user_token=%s&supply_id=%s",
        getParams().get("user_token"), getParams().get("supply_id"));
  }
}
