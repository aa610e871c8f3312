/*
 * Fetches the texture list directly into a List of TextureData, the same element type
 * StoneAttributeData holds in its texture field. The address has no parameters, and 0 goes to the
 * BaseRequest constructor.
 */
package com.calnenix.android.storesecretary.pinzhong.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.me.model.TextureData;

import java.util.List;

public class TextureRequest extends BaseRequest<List<TextureData>> {

    private static final long serialVersionUID = 6176757394579494045L;

    public TextureRequest(Context mContext) {
        super(mContext, 0);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://api.stone-service.example/api/v2/texture-list");
    }
}
