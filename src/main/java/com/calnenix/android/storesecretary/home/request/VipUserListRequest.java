/*
 * Builds the paged GET address for the user list of one type, reading type, page and limit from
 * the stored parameters, and types the reply as a CommonListResponse of VIPData.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.home.model.VIPData;

import java.io.Serializable;

public class VipUserListRequest extends BaseRequest<CommonListResponse<VIPData>> implements Serializable {

    public static final String TYPE = "type";

    public VipUserListRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // For type 1, page 2 and limit 10 this gives ...user/list?type=1&page=2&limit=10.
        return String.format("http://shop-api.example/api/user/list?type=%s&page=%s&limit=%s", getParams().get(TYPE), getParams().get("page"), getParams().get("limit"));
    }
}
