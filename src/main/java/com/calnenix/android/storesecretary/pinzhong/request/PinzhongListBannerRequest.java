/*
 * Builds the banner list URL for a variety page from the position and stone_kind_id values in the
 * request parameters, and the reply is parsed as a BannerResponse.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.request.BannerResponse;

import java.io.Serializable;

public class PinzhongListBannerRequest extends BaseRequest<BannerResponse> implements Serializable {

    private static final long serialVersionUID = 25888593888668237L;

    public static final String POSITION = "position";

    public static final String STONE_KIND_ID = "stone_kind_id";


    public PinzhongListBannerRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // Values are inserted unencoded, so position 2 and stone_kind_id 7 give
        // ...?position=2&stone_kind_id=7, and an unset value appears as the text null.
        return String.format("http://203.0.113.10:8889/api/banner/list?position=%s&stone_kind_id=%s", getParams().get(POSITION),getParams().get(STONE_KIND_ID));
    }
}
