/*
 * Builds a fixed GET address for the customer-service endpoint and expects a list of VIPData in
 * reply.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.VIPData;

import java.io.Serializable;
import java.util.List;

public class VipKeFuRequest extends BaseRequest<List<VIPData>> implements Serializable {

    public static final String TYPE = "type";

    public VipKeFuRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // The format string has no placeholders, so none of the stored parameters reach the URL.
        return String.format("http://shop-api.example/api/customer-service");
    }
}
