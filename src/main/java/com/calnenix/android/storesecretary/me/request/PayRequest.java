/*
 * Targets the level purchase endpoint with a fixed address and no query string. The three key
 * constants name the month, level and payment type values this request carries, and the reply is
 * typed as a plain map.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.util.Map;

public class PayRequest extends BaseRequest<Map<String, Object>> implements Serializable {

  public static final String MONTH = "month";
  public static final String LEVEL = "level";
  public static final String PAY_TYPE = "pay_type";

  public PayRequest(Context context) {
    super(context, 1);
  }

  @Override
  protected String onGetUrl() {
    return String.format("http://app-server.example/api/v2/user/purchase-level");
  }
}
