/*
 * Request to the fixed perfect-info endpoint that submits company profile changes. The constants
 * are the parameter key names for company ID, names, categories, introduction, phone, address and
 * coordinates; the URL carries none of them.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class CompanyChangeRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    public static final String COMPANY_ID = "company_id";//公司ID
    public static final String COMPANY_NAME = "company_name";//公司名称
    public static final String COMPANY_BRIEF_NAME = "company_brief_name";//公司简称
    public static final String KIND_IDS = "kind_ids";//分类
    public static final String INTRODUCE = "introduction";//公司介绍
    public static final String NAME = "name";//公司名称
    public static final String ADDRESS = "address";//公司地址
    public static final String MOBILE = "mobile";//公司电话
    public static final String LONGITUDE = "longitude";//公司经纬度
    public static final String LATITUDE = "latitude";//公司经纬度

    /**
     * Passes 1 to BaseRequest, as every write request in this package does. The requests that
     * build a query string, or fetch the level price list, pass 0 or nothing instead.
     */
    public CompanyChangeRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // With no placeholders in the format string, the text comes back unchanged.
        return String.format("http://api.service.example/api/user/perfect-info");
    }
}
