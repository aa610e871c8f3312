/*
 * Builds the address for one page of the excellent products list. It picks one of four query
 * shapes, depending on whether a search key and a user token are present. Only the search key is
 * URL-encoded, since it is free text. The token, page and limit are inserted as given.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.YouPinListResponse;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class YouPinListRequest extends BaseRequest<YouPinListResponse> implements Serializable {
  public static final String KEY = "key";
  public static final String USER_TOKEN = "user_token";

  public YouPinListRequest(Context context) {
    super(context, 0);
  }

  @Override
  protected String onGetUrl() {
    // The search branch is taken only when key is non-null and non-empty. A blank-free empty
    // string falls through to the plain listing, as if no search were made.
    if (!TextUtils.isEmpty(getParams().get("key"))){//搜索
      // The token is added only when non-empty. For example, key="tea", token="t1", page=2,
      // limit=10 gives user_token=t1&key=tea&page=2&limit=10. Without a token the same call gives
      // key=tea&page=2&limit=10.
      if (ObjectUtils.isNotEmpty(getParams().get("user_token"))){
        return String.format("http://app-server.example/api/excellent-products/list?user_token=%s&key=%s&page=%s&limit=%s",
            getParams().get("user_token"),
            encodeQueryValue(getParams().get("key")),getParams().get("page"),
            getParams().get("limit"));
      }else {
        return String.format("http://app-server.example/api/excellent-products/list?key=%s&page=%s&limit=%s",
            encodeQueryValue(getParams().get("key")),getParams().get("page"),
            getParams().get("limit"));
      }
    }else {
      // Without a search key, the token again decides between the two shapes. Both contain only
      // page and limit besides the optional token.
      if (ObjectUtils.isNotEmpty(getParams().get("user_token"))){
        return String.format(
            "http://app-server.example/api/excellent-products/list?user_token=%s&page=%s&limit=%s",
            getParams().get("user_token"), getParams().get("page"), getParams().get("limit"));
      }
      return String.format(
          "http://app-server.example/api/excellent-products/list?page=%s&limit=%s",
          getParams().get("page"), getParams().get("limit"));
    }
  }

  /**
   * Encodes a value as UTF-8 form text, so "red tea" becomes red+tea. A null value is first turned
   * into the text null. If the charset lookup throws, the unencoded text is returned.
   */
  private static String encodeQueryValue(String value) {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return String.valueOf(value);
    }
  }
}
