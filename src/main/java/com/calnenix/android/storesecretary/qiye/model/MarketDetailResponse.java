package com.calnenix.android.storesecretary.qiye.model;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.pinzhong.bean.LikeCompanyData;

/**
 * A page of the companies of one mine (company/mineral-company-list), rows as in a market's
 * company list.
 */
public class MarketDetailResponse extends CommonListResponse<LikeCompanyData> {

    /**
     * The generic argument decides the row type Gson creates for this response, here
     * LikeCompanyData.
     */
    private static final long serialVersionUID = 1L;
}
