/*
 * Builds the news list URL from category_flag, page and limit, adding title only when it is
 * present. OfficialFragment's officeAction sets category 1, the current page and a limit of 10,
 * with no title.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;

import com.blankj.utilcode.util.ObjectUtils;
import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class OfficeRequest extends BaseRequest<OfficeResponse> implements Serializable {
    public OfficeRequest(Context context) {
        super(context);
    }

    public static final String TITLE = "title";

    public static final String CATEGORY_FLAG = "category_flag";

    public static final String PAGE = "page";

    public static final String LIMIT = "limit";

    @Override
    protected String onGetUrl() {

        // isNotEmpty is false for a null or zero-length title, so the shorter URL is used; for
        // example, category_flag 1, page 2 and limit 10 give the query
        // category_flag=1&page=2&limit=10.
        if (ObjectUtils.isNotEmpty((CharSequence) getParams().get(TITLE))) {
            return String.format("http://server.example/api/news/list?category_flag=%s&page=%s&limit=%s&title=%s",
                    getParams().get(CATEGORY_FLAG),
                    getParams().get(PAGE),
                    getParams().get(LIMIT),
                    getParams().get(TITLE)
            );
        } else {
            return String.format("http://server.example/api/news/list?category_flag=%s&page=%s&limit=%s",
                    getParams().get(CATEGORY_FLAG),
                    getParams().get(PAGE),
                    getParams().get(LIMIT)
            );
        }
    }
}
