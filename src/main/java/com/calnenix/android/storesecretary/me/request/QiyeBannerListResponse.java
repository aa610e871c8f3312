/*
 * Company album answer: a CommonListResponse whose entries are BannerData from the home package,
 * one per carousel picture.
 */
package com.calnenix.android.storesecretary.me.request;

import com.calnenix.android.storesecretary.gongqiu.model.CommonListResponse;
import com.calnenix.android.storesecretary.home.model.BannerData;

/**
 * 企业相册（轮播图）列表
 */
public class QiyeBannerListResponse extends CommonListResponse<BannerData> {
    private static final long serialVersionUID = 1L;
}
