// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a platform
// handler. Added handlers are kept in the shared config under their request code. No platform
// app is reached, so no sign-in screen is ever started and no platform client counts as present.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class UMSsoHandler {

    public final Map<String, String> mExtraData = new HashMap<>();
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    /** Read by the stand-in's config. */
    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public boolean isClientInstalled() {
        return false;
    }

    /** No sign-in screen was started by the stand-in, so there is no result to take in. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /** Per-platform title and link: Android's chooser is not per platform, so these change nothing. */
    public void setTitle(String title) {
    }

    public void setTargetUrl(String url) {
    }
}
