/*
 * One page of bill records, with its list typed as BillData through CommonListResponse.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

import com.calnenix.android.storesecretary.me.model.BillData;

/**
 * 消费记录列表的一页
 */
public class BillListResponse extends CommonListResponse<BillData> {
    private static final long serialVersionUID = 1L;
}
