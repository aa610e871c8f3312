/*
 * Builds the address for one page of case listings. It filters by company when a company id is
 * present and otherwise searches by title, URL-encoding the title because it is free text.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.home.model.AnLiData;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchAnLiRequest extends BaseRequest<CommonListResponse<AnLiData>>
    implements Serializable {
  public static final String TITLE = "title";
  public static final String COMPANY_ID = "company_id";
  public static final String PAGE = "page";
  public static final String LIMIT = "limit";

  public SearchAnLiRequest(Context context) {
    super(context, 0);
  }

  @Override protected String onGetUrl() {

    // The company branch wins whenever company_id is non-null and non-empty, and the title is then
    // ignored. For example, page=1, limit=10, company_id=7 gives page=1&limit=10&company_id=7.
    // With an empty company_id the title is sent instead.
    if (ObjectUtils.isNotEmpty(getParams().get("company_id"))) {
      return String.format("http://app-server.example/api/case/list?page=%s&limit=%s&company_id=%s",
          getParams().get("page"), getParams().get("limit"), getParams().get("company_id"));
    } else {
      return String.format("http://app-server.example/api/case/list?page=%s&limit=%s&title=%s",
          getParams().get("page"), getParams().get("limit"), encodeQueryValue(getParams().get("title")));
    }
  }

  /**
   * Encodes a query value as UTF-8 form text, so the title "a b" becomes a+b and each non-ASCII
   * character becomes percent-escaped bytes. String.valueOf turns a null value into the text null
   * before encoding. If the charset lookup throws, the raw text is returned unencoded.
   */
  private static String encodeQueryValue(String value) {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return String.valueOf(value);
    }
  }
}
