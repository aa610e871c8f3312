/*
 * Request to the fixed edit/address endpoint that saves a delivery address. Recipient name,
 * mobile, street address, map position address, province and city IDs, coordinates and the default
 * flag are supplied as request parameters under the keys declared here.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class EditAddrPostRequest extends BaseRequest<Object> {

    public static final String USER_TOKEN = "user_token";
    public static final String ID = "";
    public static final String NAME = "name";//收货地址名称
    public static final String MOBILE = "mobile";//收货人手机
    public static final String ADDRESS = "address";//收货人地址
    public static final String POSITIONING_ADDRESS = "positioning_address";//地图上的定位地址
    public static final String PROVINCE_ID = "province_id";//省ID
    public static final String CITY_ID = "city_id";//城市ID
    public static final String LATITUDE = "latitude";//纬度
    public static final String LONGITUDE = "longitude";//经度
    public static final String IS_DEFAULT = "is_default";//是否默认收货地址 0否 1是

    public EditAddrPostRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // The format string holds no placeholders, so the values passed after it leave the result
        // unchanged. The URL is always this same path, whatever the parameters hold.
        return String.format("http://api.service.example/api/user/edit/address",
                getParams().get(USER_TOKEN),
                getParams().get(NAME),
                getParams().get(ID),
                getParams().get(NAME),
                getParams().get(MOBILE),
                getParams().get(ADDRESS),
                getParams().get(POSITIONING_ADDRESS),
                getParams().get(PROVINCE_ID),
                getParams().get(CITY_ID),
                getParams().get(LATITUDE),
                getParams().get(LONGITUDE)
        );
    }
}
