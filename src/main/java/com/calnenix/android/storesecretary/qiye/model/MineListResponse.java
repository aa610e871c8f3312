/*
 * Binds the shared paged-list response to MineListData rows.
 */
package com.calnenix.android.storesecretary.qiye.model;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;

/**
 * A page of mines.
 */
public class MineListResponse extends CommonListResponse<MineListData> {

    /**
     * Fixed serial version for Java serialization.
     */
    private static final long serialVersionUID = 1L;
}
