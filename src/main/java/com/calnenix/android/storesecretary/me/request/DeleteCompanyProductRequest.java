/*
 * Deletes one of a company's products, identified by the token, company id and product id keys. 1
 * is passed to the base constructor.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class DeleteCompanyProductRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    public static final String COMPANY_ID = "company_id";
    public static final String PRODUCT_ID = "product_id";
    private static final long serialVersionUID = -8108229177585161548L;

    public DeleteCompanyProductRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // A fixed endpoint; none of the keys appear in the URL itself.
        return String.format("https://app.catalog-service.example/api/user/delete-product");
    }
}
