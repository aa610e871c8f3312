/*
 * Calls the user stone delete-company address, a fixed URL with no query string, and takes the
 * reply as a plain Object. Like StoneAddCompanyRequest, it passes 1 to BaseRequest and exposes the
 * stone_id key as STONE_ID.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class StoneDeleteCompanyRequest extends BaseRequest<Object> implements Serializable {

    /**
     *
     * 我的服务商删除关联服务商
     */
    public StoneDeleteCompanyRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.stone-service.example/api/user/stone/delete/company");
    }

    public static final String STONE_ID = "stone_id";
}
