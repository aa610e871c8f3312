/*
 * Collection list answer: a CommonListResponse whose entries are MyCollectionData companies.
 */
package com.calnenix.android.storesecretary.me.request;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * 收藏列表的一页
 */
public class MyCollectionResponse extends CommonListResponse<MyCollectionData> {
    private static final long serialVersionUID = 1L;
}
