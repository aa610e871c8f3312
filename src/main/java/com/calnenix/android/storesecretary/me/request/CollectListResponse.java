/*
 * Fixes the item type of CommonListResponse to CollectData, giving Gson a concrete class for each
 * item in a page of collected items.
 */
package com.calnenix.android.storesecretary.me.request;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.me.model.CollectData;

/**
 * 我的收藏列表的一页
 */
public class CollectListResponse extends CommonListResponse<CollectData> {
    private static final long serialVersionUID = 1L;
}
