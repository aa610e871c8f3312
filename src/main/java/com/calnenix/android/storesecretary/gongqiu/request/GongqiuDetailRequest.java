/*
 * Builds the detail-v2 URL for one supply item, typed to GongqiuDetailData and created through the
 * one-argument base constructor. The only branch is whether a user token is present.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.GongqiuDetailData;

import java.io.Serializable;

public class GongqiuDetailRequest extends BaseRequest<GongqiuDetailData> implements Serializable{

    /**
     * This class shares its serialVersionUID value with SupplyDetailRequest. That does not
     * conflict, since the IDs are checked per class.
     */
    private static final long serialVersionUID = 5108358536971706989L;
    public static final String SUPPLY_ID = "supply_id";

    public GongqiuDetailRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // A null or "" token selects the shorter URL with no user_token at all. A token such as
        // "t1" is appended as user_token=t1.
        if (ObjectUtils.isNotEmpty(getParams().get("user_token"))) {
            return String.format("http://api.supply-service.example/api/supply/detail-v2?supply_id=%s&user_token=%s",
                    getParams().get(SUPPLY_ID), getParams().get("user_token"));
        }
        return String.format("http://api.supply-service.example/api/supply/detail-v2?supply_id=%s",
                getParams().get(SUPPLY_ID));
    }
}
