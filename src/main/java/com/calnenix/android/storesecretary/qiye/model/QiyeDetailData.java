package com.calnenix.android.storesecretary.qiye.model;

import com.calnenix.android.storesecretary.home.model.StoneData;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 企业详情, what QiyeDetailRequest answers with; the fields are in qiye.request.QiyeDetailData,
 * the name the older detail screen holds it under. product_arr: the company's main stones (主营石材).
 */
public class QiyeDetailData extends com.calnenix.android.storesecretary.qiye.request.QiyeDetailData {

    private static final long serialVersionUID = 8187722950391707020L;

    /**
     * Only this subclass holds the main stones, so a holder of the request-package name must cast
     * down to read them.
     */
    @Expose
    private List<StoneData> product_arr;

    public List<StoneData> getProduct_arr() {
        return product_arr;
    }
}
