// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the WeChat
// handler (see UMSsoHandler). Its WeChat-only settings change nothing for Android's chooser.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(5605);
    }

    public void setToCircle(boolean toCircle) {
    }

    public void setSecret(String secret) {
    }

    public void setRefreshTokenAvailable(boolean available) {
    }
}
