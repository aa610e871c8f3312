/*
 * A CommonListResponse answer whose list entries are plain stone names as text.
 */
package com.calnenix.android.storesecretary.me.request;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * 企业的主营石材：list 为石材名称
 */
public class GetEnterpriceTagResponse extends CommonListResponse<String> {
    private static final long serialVersionUID = 1L;
}
