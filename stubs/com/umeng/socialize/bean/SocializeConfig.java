// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the share
// settings. Sharing goes through Android's own chooser, which has no per-platform settings, so
// only the sign-in handlers (looked up by request code) are kept.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {

    private static final SocializeConfig SHARED = new SocializeConfig();

    private final Map<Integer, UMSsoHandler> handlers = new HashMap<>();

    /** The one config that all services and handlers share. */
    public static SocializeConfig getSocializeConfig() {
        return SHARED;
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }

    /** Platform settings: Android's chooser lists what the device has, so these change nothing. */
    public void setSinaCallbackUrl(String url) {
    }

    public void setDefaultShareLocation(boolean share) {
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    public void supportAppPlatform(Context context, SHARE_MEDIA platform, String appId, boolean support) {
    }
}
