/*
 * Adds a shipping address. Callers put values under the key constants below, the request passes 1
 * to the base constructor as the other submit requests here do, and the URL is a fixed path.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

//添加收货地址
public class AddAddrPostRequest extends BaseRequest<Object> {

    /**
     * Key names match AddrData's field names, for example province_id and is_default, so a saved
     * address and this request use the same JSON keys.
     */
    public static final String USER_TOKEN = "user_token";
    public static final String ID = "id";

    public static final String NAME = "name";
    public static final String MOBILE = "mobile";
    public static final String ADDRESS = "address";
    /**
     * 定位获得
     */
    public static final String POSITIONING_ADDRESS = "positioning_address";
    public static final String PROVINCE_ID = "province_id";
    public static final String CITY_ID = "city_id";
    /**
     * 是否为默认地址 1，0
     */
    public static final String IS_DEFAULT = "is_default";
    /**
     * 纬度
     */
    public static final String LATITUDE = "latitude";
    /**
     * 经度
     */
    public static final String LONGITUDE = "longitude";

    public AddAddrPostRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // The format string holds no %s specifiers, so String.format ignores all nine arguments
        // and returns the bare path; setting a parameter never changes the URL.
        return String.format("http://scms.shicaimishu.com/api/user/add/address", getParams().get(USER_TOKEN)
                , getParams().get(NAME), getParams().get(MOBILE), getParams().get(ADDRESS)
                , getParams().get(POSITIONING_ADDRESS), getParams().get(PROVINCE_ID)
                , getParams().get(CITY_ID), getParams().get(LATITUDE), getParams().get(LONGITUDE));
    }

}
