/*
 * Builds the URL for the investment product list for both anonymous and signed-in callers.
 * onGetUrl checks key, then kind_id, then neither, and in each case adds user_token only when it
 * is non-empty, giving six URL shapes. page, limit and type appear in every shape, and each branch
 * returns at once, so the first match decides.
 */
package com.calnenix.android.storesecretary.me.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.gongqiu.model.BudgetProductListResponse;

import java.io.Serializable;

//招商 列表  && 我的招商列表
public class BudgetProductListRequest extends BaseRequest<BudgetProductListResponse> implements Serializable {
    public static final String TYPE = "type";
    public static final String KIND_ID = "kind_id";
    public static final String KEY = "key";
    public static final String USER_TOKEN = "user_token";

    public BudgetProductListRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // A search key wins over kind_id: with key "rose" and kind_id 5 both set, the URL carries
        // key=rose and no kind_id.
        if (!TextUtils.isEmpty(this.getParams().get(KEY))) {//key不为空
            // TextUtils.isEmpty and ObjectUtils.isNotEmpty agree here: a null or zero-length
            // string counts as empty, so an empty token is left out rather than sent as
            // user_token= with no value.
            if (ObjectUtils.isNotEmpty(this.getParams().get(USER_TOKEN))) {
                // Only key passes through Uri.encode, so spaces or & in it cannot split the query;
                // the other values are inserted as given.
                return String.format("http://scms.shicaimishu.com/api/budget-product/list?user_token=%s&key=%s&page=%s&limit=%s&type=%s"
                        , getParams().get(USER_TOKEN), Uri.encode(getParams().get(KEY)), getParams().get("page"), getParams().get("limit"), getParams().get(TYPE)
                );
            }
            return String.format("http://scms.shicaimishu.com/api/budget-product/list?key=%s&page=%s&limit=%s&type=%s"
                    , Uri.encode(getParams().get(KEY)), getParams().get("page"), getParams().get("limit"), getParams().get(TYPE)
            );
        }

        // Reached only when key is empty; kind_id is inserted unencoded.
        if (!TextUtils.isEmpty(this.getParams().get(KIND_ID))) {//种类id不为空
            if (ObjectUtils.isNotEmpty(this.getParams().get(USER_TOKEN))) {
                return String.format("http://scms.shicaimishu.com/api/budget-product/list?user_token=%s&kind_id=%s&page=%s&limit=%s&type=%s"
                        , getParams().get(USER_TOKEN), getParams().get(KIND_ID), getParams().get("page"), getParams().get("limit"), getParams().get(TYPE)
                );
            }
            return String.format("http://scms.shicaimishu.com/api/budget-product/list?kind_id=%s&page=%s&limit=%s&type=%s"
                    , getParams().get(KIND_ID), getParams().get("page"), getParams().get("limit"), getParams().get(TYPE)
            );
        }

        if (ObjectUtils.isNotEmpty(getParams().get(USER_TOKEN))) {
            return String.format("http://scms.shicaimishu.com/api/budget-product/list?user_token=%s&page=%s&limit=%s&type=%s"
                    , getParams().get(USER_TOKEN), getParams().get("page"), getParams().get("limit"), getParams().get(TYPE)
            );
        }
        // Fallback with no filter and no token; a missing page, limit or type is printed as null,
        // e.g. type=null.
        return String.format("http://scms.shicaimishu.com/api/budget-product/list?page=%s&limit=%s&type=%s"
                , getParams().get("page"), getParams().get("limit")
                , getParams().get(TYPE));
    }
}
