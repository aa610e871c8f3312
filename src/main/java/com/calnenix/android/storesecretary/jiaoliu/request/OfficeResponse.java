package com.calnenix.android.storesecretary.jiaoliu.request;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.gongqiu.model.ConsultVipData;

/**
 * A page of news/list (articles of one category_flag).
 */
public class OfficeResponse extends CommonListResponse<ConsultVipData> {

    /**
     * Kept at 1, so a serialized page reads back while its fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
}
