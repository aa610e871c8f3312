/*
 * Saves a company's detailed address, city and coordinates for a company id, passing 1 to the base
 * constructor and expecting CompanyAuthResponse, the same result type as the authentication
 * request.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

/**
 * 企业地址
 */
public class CompanyAddressRequest extends BaseRequest<CompanyAuthResponse> {
    public static final String USER_TOKEN = "user_token";
    public static final String COMPANY_ID = "company_id";
    /**
     * 详情地址
     */
    public static final String ADDRESS = "address";
    /**
     * 县城
     */
    public static final String CITY_ID = "city_id";
    /**
     * 经纬度
     */
    public static final String LAT = "latitude";
    /**
     * Pairs with LAT to send the two coordinate keys.
     */
    public static final String LONG = "longitude";

    public CompanyAddressRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://scms.shicaimishu.com/api/user/company-address");
    }
}
