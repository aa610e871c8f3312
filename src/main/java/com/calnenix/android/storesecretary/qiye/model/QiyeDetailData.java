package com.calnenix.android.storesecretary.qiye.model;

/**
 * 企业详情, what QiyeDetailRequest answers with; the fields are in qiye.request.QiyeDetailData,
 * the name the older detail screen holds it under.
 */
public class QiyeDetailData extends com.calnenix.android.storesecretary.qiye.request.QiyeDetailData {

    private static final long serialVersionUID = 8187722950391707020L;
}
