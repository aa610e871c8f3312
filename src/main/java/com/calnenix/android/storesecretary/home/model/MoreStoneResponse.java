/*
 * One page of stone varieties: the list and paging fields come from CommonListResponse with
 * StoneData items. product_info adds the variety's own details when the answer carries them, and
 * stays null otherwise.
 */
package com.calnenix.android.storesecretary.home.model;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.google.gson.annotations.Expose;
import com.calnenix.android.storesecretary.pinzhong.bean.ProductInfoData;

/**
 * 石材列表的一页：list 及分页信息（total、current_page、last_page）
 */
public class MoreStoneResponse extends CommonListResponse<StoneData> {
    private static final long serialVersionUID = 1L;
    /** The variety itself, in the variety detail's like-list answer. */
    @Expose
    private ProductInfoData product_info;

    public ProductInfoData getProduct_info() {
        return product_info;
    }
}
