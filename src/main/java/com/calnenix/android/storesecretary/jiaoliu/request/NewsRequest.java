/*
 * Fetches the chat ad list as CharacterData items from a fixed URL that takes no parameters.
 */
package com.calnenix.android.storesecretary.jiaoliu.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;
import com.calnenix.android.storesecretary.home.model.CharacterData;

import java.util.List;

public class NewsRequest extends BaseRequest<List<CharacterData>> {

    public NewsRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        return String.format("http://server.example/api/chat/ad-list");
    }
}
