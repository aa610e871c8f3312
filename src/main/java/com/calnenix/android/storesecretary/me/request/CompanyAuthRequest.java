/*
 * Submits company authentication: service kind ids, full and short names, an address id with
 * coordinates, contact phone and person, a description and optional product ids. It passes 1 to
 * the base constructor, targets a fixed path and expects CompanyAuthResponse.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

/**
 * 企业认证
 */
public class CompanyAuthRequest extends BaseRequest<CompanyAuthResponse> {
    public static final String USER_TOKEN = "user_token";
    /**
     * 企业服务种类
     */
    public static final String KIND_IDS = "kind_ids";
    /**
     * 企业名称
     */
    public static final String COMPANY_NAME = "company_name";
    /**
     * 企业简称
     */
    public static final String COMPANY_BRIEF_NAME = "company_brief_name";
    /**
     * 地址id
     */
    public static final String ADDRESS_ID = "address_id";
    /**
     * Same latitude and longitude key names as in CompanyAddressRequest and AddAddrPostRequest.
     */
    public static final String LAT = "latitude";
    public static final String LONG = "longitude";
    public static final String PHONE = "phone";
    /**
     * 负责人
     */
    public static final String NAME = "name";
    /**
     * 企业描述
     */
    public static final String COMPANY_DECRIPTION = "company_decription";
    public static final String OPTIONAL_PRODUCT_IDS = "optional_product_ids";

    public CompanyAuthRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://scms.shicaimishu.com/api/user/company-authentication");
    }
}
