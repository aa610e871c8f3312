package com.calnenix.android.storesecretary.pinzhong.request;

/**
 * A stone variety as the variety list answers (PinzhongListResponse) carry it. It has the fields
 * of pinzhong.bean.PinzhongData, so screens that hold the bean type take these entries as they are.
 */
public class PinzhongData extends com.calnenix.android.storesecretary.pinzhong.bean.PinzhongData {

    /**
     * Checked separately from the parent's value; changing either breaks reading stored instances.
     */
    private static final long serialVersionUID = -2961545532480927371L;
}
