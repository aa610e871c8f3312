/*
 * Builds the business-circle list URL from whichever of user_token, flag and key_word are set,
 * checking them in a fixed order, and parses the reply as SupplyListResponse. Each branch returns
 * at once, so the first match decides the URL shape; page and limit are appended in every shape.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.SupplyListResponse;

import java.io.Serializable;

/**
 * 商圈列表
 */
public class BusinessCircleRequest extends BaseRequest<SupplyListResponse> implements Serializable {

    public static String KEY_WORD = "key_word";

    public BusinessCircleRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // A token takes priority over key_word: with user_token and key_word both set, the search
        // text is dropped and only flag may be added.
        if (ObjectUtils.isNotEmpty(getParams().get("user_token"))) {
            if (ObjectUtils.isNotEmpty(getParams().get("flag"))) {
                return String.format("http://scms.shicaimishu.com/api/business-circle/list?user_token=%s&flag=%s&page=%s&limit=%s"
                        , getParams().get("user_token"), getParams().get("flag"), getParams().get("page"), getParams().get("limit"));
            }
            return String.format("http://scms.shicaimishu.com/api/business-circle/list?user_token=%s&page=%s&limit=%s"
                    , getParams().get("user_token"), getParams().get("page"), getParams().get("limit"));
        }
        // Without a token, key_word beats flag and is percent-encoded; e.g. key_word "a b" with
        // flag 1 gives key_word=a%20b and no flag.
        if (ObjectUtils.isNotEmpty(getParams().get(KEY_WORD))) {
            return String.format("http://scms.shicaimishu.com/api/business-circle/list?key_word=%s&page=%s&limit=%s"
                    , Uri.encode(String.valueOf(getParams().get(KEY_WORD))), getParams().get("page"), getParams().get("limit"));
        }
        // Reached only with no token and no key_word; flag goes in unencoded.
        if (ObjectUtils.isNotEmpty(getParams().get("flag"))) {
            return String.format("http://scms.shicaimishu.com/api/business-circle/list?flag=%s&page=%s&limit=%s"
                    , getParams().get("flag"), getParams().get("page"), getParams().get("limit"));
        }
        // No filter set: plain paging only, with a missing page or limit printed as null.
        return String.format("http://scms.shicaimishu.com/api/business-circle/list?page=%s&limit=%s"
                , getParams().get("page"), getParams().get("limit"));
    }
}
