/*
 * Request to the fixed delete-product endpoint. It needs both the company ID and the product ID
 * besides the token, all sent as request parameters under the key names declared here.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class DeleteProductRequest extends BaseRequest<Object> {
    private static final long serialVersionUID = 4374708829046193477L;

    public static final String USER_TOKEN = "user_token";
    public static final String COMPANY_ID = "company_id";//公司ID
    public static final String PRODUCT_ID = "product_id";//产品ID

    public DeleteProductRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.service.example/api/user/delete-product");
    }
}
