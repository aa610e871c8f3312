/*
 * Publishes a merchant's excellent-product entry: name, area, size, price and quantity, plus three
 * image groups. It passes 1 to the base constructor and targets a fixed path with no query string.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

//商家发布优品
public class AddYouPinRequest extends BaseRequest<Object> {

    /**
     * Keys come in groups: the item details first, then for each of the default, effect and code
     * images one *_COVER_ID key and one *_ITEM key.
     */
    public static final String USER_TOKEN = "user_token";
    /**
     * 名称
     */
    public static final String NAME = "name";
    /**
     * 县城
     */
    public static final String AREA = "area";
    /**
     * 规格
     */
    public static final String SIZE = "size";

    public static final String PRICE = "price";
    public static final String QUANTITY = "quantity";
    /**
     * 封面图id
     */
    public static final String DEFAULT_COVER_ID = "default_cover_id";
    /**
     * 效果图id
     */
    public static final String EFFECT_COVER_ID = "effect_cover_id";
    /**
     * 样品图
     */
    public static final String CODE_COVER_ID = "code_cover_id";
    /**
     * 封面图集
     */
    public static final String DEFAULT_ITEM = "default_item";
    /**
     * 效果图
     */
    public static final String EFFECT_ITEM = "effect_item";
    /**
     * 样品图
     */
    public static final String CODE_ITEM = "code_item";


    public AddYouPinRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // No specifiers, so the result is always this path.
        return String.format("http://scms.shicaimishu.com/api/user/excellent-products/store");
    }
}
