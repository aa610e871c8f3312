/*
 * It fixes T to GongqiuNewData, so Gson knows each list element's type.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

/**
 * 供求信息列表的一页：list 与分页信息
 */
public class SupplyListResponse extends CommonListResponse<GongqiuNewData> {
    private static final long serialVersionUID = 1L;
}
