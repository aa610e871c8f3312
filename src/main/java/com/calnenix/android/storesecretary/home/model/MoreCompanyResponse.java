package com.calnenix.android.storesecretary.home.model;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * A page of quality companies (id, name, picture) with the paging fields.
 */
public class MoreCompanyResponse extends CommonListResponse<HotCompanyData> {
    /**
     * Only the element type is fixed here; the list and the paging fields come from
     * CommonListResponse.
     */
    private static final long serialVersionUID = 1L;
}
