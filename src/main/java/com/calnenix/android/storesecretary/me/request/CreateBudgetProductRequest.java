/*
 * Request to the fixed budget-product store endpoint that saves a product. Callers set name,
 * category, material, color, specification, origin, price, quantity, status, cover and type under
 * the key names declared here, and the URL carries none of them.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class CreateBudgetProductRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    public static final String NAME = "name";//名称
    public static final String KIND_ID = "kind_id";//分类ID
    public static final String TEXTURE_ID = "texture_id";//材质ID
    public static final String COLOR = "color";//颜色
    public static final String SPECIFICATION = "specification";//规格
    public static final String ORIGIN = "origin";//产地
    public static final String PRICE = "price";//价格
    public static final String QUANTITY = "quantity";//数量
    public static final String STATUS = "status";//状态：1 上架 2 下架

    public static final String ID = "";
    public static final String COVER_ID = "cover_id";//封面ID
    public static final String TYPE = "type";//1 模板商品 2 预算商品

    /**
     * Passes 1 to BaseRequest like the other write requests; all field values travel as request
     * parameters.
     */
    public CreateBudgetProductRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.service.example/api/user/budget-product/store");
    }
}
