/*
 * Builds the paged address of the VIP company list for one stone and parses the reply directly as
 * a List of LikeCompanyData. It uses the same key constants, the literal page key, a fixed limit
 * of 10 and unencoded values as LikeCompanyRequest. A missing value is formatted as the text null.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.LikeCompanyData;

import java.io.Serializable;
import java.util.List;

public class LikeCompanyVIPRequest extends BaseRequest<List<LikeCompanyData>> implements Serializable {
    /**
     *
     * 关联石材的服务商列表
     *
     */
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String IS_RECOMMENDED = "is_recommended";
    public static final String STONE_ID = "ston_id";
    private static final long serialVersionUID = -6014747240541456147L;

    public LikeCompanyVIPRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Only a non-null, non-empty is_recommended value is added. For example, "0" still counts
        // as present and gives is_recommended=0, whereas null or "" omits the pair entirely.
        if (ObjectUtils.isNotEmpty(getParams().get(IS_RECOMMENDED))) {
            return String.format("http://api.stone-service.example/api/varieties/vip-company-list?ston_id=%s&page=%s&limit=10&is_recommended=%s&longitude=%s&latitude=%s", getParams().get(STONE_ID), getParams().get("page"), getParams().get(IS_RECOMMENDED), getParams().get(LONGITUDE), getParams().get(LATITUDE));
        } else {
            return String.format("http://api.stone-service.example/api/varieties/vip-company-list?ston_id=%s&page=%s&limit=10&longitude=%s&latitude=%s", getParams().get(STONE_ID), getParams().get("page"), getParams().get(LONGITUDE), getParams().get(LATITUDE));
        }
    }
}
