/*
 * Binds the shared paged-list response to MarketListData rows.
 */
package com.calnenix.android.storesecretary.qiye.model;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * A page of markets.
 */
public class MarketListResponse extends CommonListResponse<MarketListData> {

    /**
     * Fixed serial version for Java serialization.
     */
    private static final long serialVersionUID = 1L;
}
