/*
 * Binds the shared paged-list response to LogisticsData rows.
 */
package com.calnenix.android.storesecretary.qiye.model;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * A page of logistics companies.
 */
public class LogisticsResponse extends CommonListResponse<LogisticsData> {

    /**
     * Fixed serial version for Java serialization.
     */
    private static final long serialVersionUID = 1L;
}
