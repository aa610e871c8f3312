/*
 * Builds the address for one page of news items in a given category, optionally narrowed by title.
 * Only the title is URL-encoded. The category, page and limit are inserted as they are.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchConsultRequest extends BaseRequest<CommonListResponse<ConsultVipData>>
    implements Serializable {
  public static final String CATEGORY_FLAG = "category_flag";
  public static final String TITLE = "title";
  public static final String PAGE = "page";
  public static final String LIMIT = "limit";

  public SearchConsultRequest(Context context) {
    super(context, 0);
  }

  @Override protected String onGetUrl() {
    // The title is always present in the query. When no title was set, encodeQueryValue receives
    // null and sends the text null rather than leaving the value out.
    return String.format(
        "http://app-server.example/api/news/list?category_flag=%s&page=%s&limit=%s&title=%s",
        getParams().get("category_flag"), getParams().get("page"), getParams().get("limit"),
        encodeQueryValue(getParams().get("title")));
  }

  /**
   * Spaces become + and other unsafe characters become %XX escapes of their UTF-8 bytes. On
   * UnsupportedEncodingException the unencoded text is returned, so the address is still built.
   */
  private static String encodeQueryValue(String value) {
    try {
      return URLEncoder.encode(String.valueOf(value), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return String.valueOf(value);
    }
  }
}
