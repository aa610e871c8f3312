/*
 * Names the company collection endpoint; the URL has no query, so this class never reads the
 * company id and tag keys.
 */
package com.calnenix.android.storesecretary.qiye.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class QiyeCollectionRequest extends BaseRequest<Object> implements Serializable {

    public static final String COMPANY_ID = "company_id";
    public static final String TAG = "tag";

    private static final long serialVersionUID = -1565907587751988620L;

    public QiyeCollectionRequest(Context context) {
        // Passes 1 as the second base argument, where the other requests here pass 0.
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // With no arguments, String.format returns the text unchanged.
        return String.format("https://app.mallhelper.example/api/company/collection");
    }
}
