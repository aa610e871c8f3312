/*
 * Requests one page of the stone variety list, ten per page, parsed as PinzhongListResponse. It
 * filters by type and city, and optionally by color. Values are read from the parameters under the
 * four key constants, unencoded.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;

public class PinzhongListRequest extends BaseRequest<PinzhongListResponse> implements Serializable {
    public static final String TYPE_ID = "type_id";
    public static final String CITY_ID = "city_id";
    public static final String COLOR = "color";
    public static final String PAGE = "page";

    private static final long serialVersionUID = -3079798129652406923L;

    public PinzhongListRequest(Context context) {
        super(context);
    }

    @Override
    protected String onGetUrl() {
        // Only the exact String "-1" drops the color filter. Color "-1" gives type_id, city_id and
        // page alone, and color "5" adds color=5. A null value or an Integer -1 is not equal to
        // this String, so it falls to the else branch.
        if ("-1".equals(getParams().get(COLOR))) {
            return String.format("http://api.stone-service.example/api/varieties/stone-list?type_id=%s&city_id=%s&page=%s&limit=10",
                getParams().get(TYPE_ID),
                getParams().get(CITY_ID),
                getParams().get(PAGE)
            );
        } else {
            return String.format("http://api.stone-service.example/api/varieties/stone-list?type_id=%s&city_id=%s&color=%s&page=%s&limit=10",
                    getParams().get(TYPE_ID),
                    getParams().get(CITY_ID),
                    getParams().get(COLOR),
                    getParams().get(PAGE)
                );
        }
    }
}
