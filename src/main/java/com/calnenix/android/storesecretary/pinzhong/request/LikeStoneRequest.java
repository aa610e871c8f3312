/*
 * Requests one page of the like list for a stone, six items per page, parsed as MoreStoneResponse.
 * The URL reads user_token, stone_id and page from the parameters, none of them encoded. Unlike
 * most requests here, the constructor calls the one-argument BaseRequest constructor.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.MoreStoneResponse;

import java.io.Serializable;

public class LikeStoneRequest extends BaseRequest<MoreStoneResponse> implements Serializable {
    /**
     *
     * 获取猜你喜欢的列表
     *
     */
    public LikeStoneRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.stone-service.example/api/product/like-list?user_token=%s&stone_id=%s&page=%s&limit=6",
                getParams().get("user_token"),
                getParams().get("stone_id"),
                getParams().get("page")
            );
    }

    public static final String STONE_ID = "stone_id";
}
