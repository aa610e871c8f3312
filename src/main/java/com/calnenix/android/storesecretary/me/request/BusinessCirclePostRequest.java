/*
 * Creates a business-circle post from title, city, description, contact phone and name, address,
 * picture ids and a video id; it passes 1 to the base constructor and targets a fixed path.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

//发帖
public class BusinessCirclePostRequest extends BaseRequest<Object> implements Serializable {
    public static final String USER_TOKEN = "user_token";
    public static final String TITLE = "title";
    public static final String CITY_ID = "city_id";
    public static final String DESCRIPTION = "description";
    public static final String PHONE = "phone";
    public static final String NAME = "name";
    /**
     * 地址
     */
    public static final String DETAILED_ADDRESS = "detailed_address";
    /**
     * 图片id数组字符串
     */
    public static final String PICTURE = "picture";
    /**
     * 视频id
     */
    public static final String VIDEO = "video";
    /**
     * A fixed serialVersionUID keeps serialized instances readable across compatible class
     * changes.
     */
    private static final long serialVersionUID = -8104792835084101469L;

    public BusinessCirclePostRequest(Context context) {
        super(context, 1);
    }

    @Override
    protected String onGetUrl() {
        // No specifiers, so no parameter reaches this URL.
        return String.format("http://scms.shicaimishu.com/api/business-circle/post");
    }
}
