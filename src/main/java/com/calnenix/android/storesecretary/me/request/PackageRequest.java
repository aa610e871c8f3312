/*
 * Points the base request at the package list endpoint with a fixed address and no query values,
 * typing the reply as a list of CommonSelectData.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.me.model.CommonSelectData;

import java.util.List;

public class PackageRequest extends BaseRequest<List<CommonSelectData>> {

  public PackageRequest(Context context) {
    super(context, 0);
  }

  @Override
  protected String onGetUrl() {
    return String.format("http://app-server.example/api/package");
  }
}
