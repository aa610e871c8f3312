/*
 * Binds CommonListResponse to MySupplyData so a page of the user's posts parses into typed items.
 */
package com.calnenix.android.storesecretary.me.model;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * 我发布的供求列表的一页
 */
public class MySupplyResponse extends CommonListResponse<MySupplyData> {
    private static final long serialVersionUID = 1L;
}
