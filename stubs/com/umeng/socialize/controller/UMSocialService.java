// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves. Sharing hands
// the text, link and image the app set to Android's own share chooser (ACTION_SEND). Signing in
// through a platform needs that platform's app, which the stand-in does not reach, so the sign-in
// listener is told it failed.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

    /** Status for platform info asked before signing in, which never succeeds here. */
    private static final int NOT_SIGNED_IN = 401;

    private String content;
    private UMImage image;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    /** Only the normal type exists. */
    public void setShareType(ShareType type) {
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    /** Opens Android's share chooser; it is always shown, whatever the flag asks. */
    public void openShare(Activity activity, boolean forceShowPanel) {
        String title = image != null ? image.getTitle() : null;
        String link = image != null ? image.getTargetUrl() : null;
        StringBuilder text = new StringBuilder(content != null ? content : "");
        if (!TextUtils.isEmpty(link)) {
            text.append(text.length() > 0 ? "\n" : "").append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        Uri stream = image != null ? image.toUri(activity) : null;
        if (stream != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, stream);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        activity.startActivity(Intent.createChooser(send, title));
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(new SocializeException("signing in with " + platform
                + " needs that platform's app, which this stand-in does not reach"), platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(NOT_SIGNED_IN, null);
    }
}
