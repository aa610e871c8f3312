/*
 * Request to the fixed product order endpoint that moves a product one place up or down. Callers
 * send the token, product ID, the neighbouring product's sort value and the direction as request
 * parameters.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class MoveProductRequest extends BaseRequest<Object> {
    private static final long serialVersionUID = 4374708829046193477L;
    public static final String USER_TOKEN = "user_token";
    public static final String PRODUCT_ID = "product_id";
    public static final String ORDER_NUM = "order_num";//上一个案例的排序值或下一个案例的排序值
    public static final String ORDER_TYPE = "order_type";//1 上一个 2 下一个

    public MoveProductRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.service.example/api/user/product/order");
    }
}
