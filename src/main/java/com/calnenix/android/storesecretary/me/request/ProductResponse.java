/*
 * Product list answer: a CommonListResponse whose entries are ProductData.
 */
package com.calnenix.android.storesecretary.me.request;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * 企业产品列表的一页
 */
public class ProductResponse extends CommonListResponse<ProductData> {
    private static final long serialVersionUID = 1L;
}
