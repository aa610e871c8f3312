/*
 * Builds the knowledge-chart URL from six param keys, all always present in one fixed order, and
 * parses the reply into KnowledgeChartResponse.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.KnowledgeChartResponse;

import java.io.Serializable;

public class KnowledgeChartRequest extends BaseRequest<KnowledgeChartResponse> implements Serializable {
    public static final String PICTURE_ID = "picture_id";
    public static final String KIND_ID = "kind_id";
    public static final String COLOR = "color";
    public static final String TEXTURE_ID = "texture_id";
    public static final String LIMIT = "limit";
    public static final String PAGE = "page";


    public KnowledgeChartRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // The format string is three literals joined at compile time, and the arguments must
        // follow the placeholder order. Any unset key appears as null; for example, setting only
        // limit=20 and page=1 gives
        // picture_id=null&kind_id=null&color=null&texture_id=null&limit=20&page=1.
        return String.format("http://api.stone-portal.example/api/picture/knowledge-chart?" +
                "picture_id=%s&kind_id=%s&color=%s&texture_id=%s&limit=%s" +
                "&page=%s", getParams().get(PICTURE_ID), getParams().get(KIND_ID), getParams().get(COLOR),
                getParams().get(TEXTURE_ID), getParams().get(LIMIT), getParams().get(PAGE));

    }
}
