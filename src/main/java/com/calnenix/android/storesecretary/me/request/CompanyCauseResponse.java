package com.calnenix.android.storesecretary.me.request;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * One page of the user's company cases.
 */
public class CompanyCauseResponse extends CommonListResponse<CompanyCauseData> {
    /**
     * Keep at 1L so stored serialized pages still read back after the class changes.
     */
    private static final long serialVersionUID = 1L;
}
