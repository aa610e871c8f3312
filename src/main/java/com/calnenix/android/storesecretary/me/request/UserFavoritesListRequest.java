/*
 * Builds the address for one page of the user's favorites of a given type, including longitude and
 * latitude. All six query values come from the parameter map under the class's key constants.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class UserFavoritesListRequest extends BaseRequest<CollectListResponse> {
  public static final String USER_TOKEN = "user_token";
  public static final String TYPE = "type";
  public static final String LONGITUDE = "longitude";
  public static final String LATITUDE = "latitude";
  public static final String PAGE = "page";
  public static final String LIMIT = "limit";

  public UserFavoritesListRequest(Context context) {
    super(context);
  }

  @Override protected String onGetUrl() {
    // Values are inserted without encoding, in the order token, type, longitude, latitude, page,
    // limit. Any key the caller left unset appears as the text null.
    return String.format("http://app-server.example/api/user/favorites/list?user_token=%s&type=%s&longitude=%s&latitude=%s&page=%s&limit=%s",
        getParams().get(USER_TOKEN), getParams().get(TYPE), getParams().get(LONGITUDE),
        getParams().get(LATITUDE), getParams().get(PAGE), getParams().get(LIMIT));
  }
}
