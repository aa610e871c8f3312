/*
 * Request to the fixed add-product endpoint. Callers put product name, stall ID, material,
 * description, color, categories, pictures and product ID under the key names declared here, and
 * the URL carries none of them.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

public class CreateProductRequest extends BaseRequest<Object> {
    public static final String USER_TOKEN = "user_token";
    public static final String NAME = "name";//产品名称
    public static final String STONE_ID = "stone_id";//档口ID
    public static final String TEXTURE_ID = "texture_id";//材质
    public static final String DESCRIBE = "describe";//描述
    public static final String COLOR = "color";//颜色
    /**
     * Named in lower case, unlike its neighbours, so callers refer to it as
     * CreateProductRequest.kind_ids.
     */
    public static final String kind_ids = "kind_ids";//分类
    public static final String PICTURES = "pictures";//产品图片
    public static final String PRODUCT_ID = "product_id";//若为0新增 不为零修改

    public CreateProductRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.service.example/api/user/add-product");
    }
}
