/*
 * Fetches the v2 config with no params and types the reply as a map of string keys to string
 * values.
 */
package com.calnenix.android.storesecretary.home.request;

import android.content.Context;

import com.calnenix.android.storesecretary.base.BaseRequest;

import java.io.Serializable;
import java.util.Map;

/**
 * 获取配置
 */
public class ConfigRequest extends BaseRequest<Map<String, String>> implements Serializable {

    public ConfigRequest(Context context) {
        super(context, 0);
    }

    @Override
    protected String onGetUrl() {
        // With no format arguments and no % in the text, String.format returns the URL unchanged.
        return String.format("http://api.stone-portal.example/api/v2/config");
    }
}
