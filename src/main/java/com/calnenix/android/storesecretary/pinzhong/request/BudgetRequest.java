/*
 * Requests the budget product kind list and parses it as a MenuPingResponse, like MenuPingRequest.
 * The address takes no parameters, and String.format without arguments returns it unchanged.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.pinzhong.bean.MenuPingResponse;

public class BudgetRequest extends BaseRequest<MenuPingResponse> {

    private static final long serialVersionUID = 6176757394579494045L;

    public BudgetRequest(Context mContext) {
        super(mContext, 0);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.stone-service.example/api/budget-product/kind-list");
    }
}
