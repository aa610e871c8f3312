/*
 * It only binds T to GongqiuKindData, so Gson deserializes each list entry as that type; it adds
 * no fields.
 */
package com.calnenix.android.storesecretary.gongqiu.request;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * 供求列表的一页：list 与分页信息（总数、每页条数、当前页、最后一页）
 */
public class GongqiuKindListResponse extends CommonListResponse<GongqiuKindData> {
    private static final long serialVersionUID = 1L;
}
