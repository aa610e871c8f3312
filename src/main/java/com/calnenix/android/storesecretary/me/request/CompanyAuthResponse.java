/*
 * Result type for the company address and authentication requests; its onGetUrl returns null.
 */
package com.calnenix.android.storesecretary.me.request;

import com.quavivex.android.lereader.library.api.JsonObjectRequest;

public class CompanyAuthResponse extends JsonObjectRequest {
    @Override
    protected String onGetUrl() {
        return null;
    }
}
