package com.calnenix.android.storesecretary.gongqiu.model;

import com.calnenix.android.storesecretary.me.model.BudgetProductData;

/**
 * One page of budget products (special-price / jade lists).
 */
public class BudgetProductListResponse extends CommonListResponse<BudgetProductData> {
    /**
     * A named subclass keeps BudgetProductData as the element type at runtime, which erasure would
     * otherwise lose.
     */
    private static final long serialVersionUID = 1L;
}
