/*
 * Builds the supply new-v2 list URL in one of two forms, chosen by whether a key word is set, and
 * parses the reply into SupplyListResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;
import android.text.TextUtils;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.SupplyListResponse;

import java.io.Serializable;

/**
 *  求购列表
 *
 *  key_word 搜索
 */
public class HomeBuyRequest extends BaseRequest<SupplyListResponse> implements Serializable {

    public static final String KEY_WORD = "key_word";
    public static final String TYPE = "type";


    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -3603471509727464914L;

    public HomeBuyRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // TextUtils.isEmpty treats null and "" alike, so with no key word the list is filtered by
        // type; for example type=1, page=1 and limit=20 give ?type=1&page=1&limit=20.
        if (TextUtils.isEmpty((CharSequence) getParams().get(KEY_WORD))) {
            return String.format("http://api.stone-portal.example/api/supply/new-v2?type=%s&page=%s&limit=%s",
                    getParams().get("type"),
                    getParams().get("page"),
                    getParams().get("limit"));
        } else {
            // When a key word is present, type is dropped from the URL even if it is set; the
            // literal "key_word" matches KEY_WORD.
            return String.format("http://api.stone-portal.example/api/supply/new-v2?key_word=%s&page=%s&limit=%s",
                    getParams().get("key_word"),
                    getParams().get("page"),
                    getParams().get("limit"));
        }
    }
}
