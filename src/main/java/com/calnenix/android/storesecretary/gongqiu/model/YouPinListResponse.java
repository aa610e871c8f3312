/*
 * It binds the page element to YouPinData, so Gson can build each list entry.
 */
package com.calnenix.android.storesecretary.gongqiu.model;

import com.calnenix.android.storesecretary.me.model.YouPinData;

/**
 * 优品列表的一页。
 */
public class YouPinListResponse extends CommonListResponse<YouPinData> {
    private static final long serialVersionUID = 1L;
}
