/*
 * Opens the Umeng social share panel from an activity, either for a titled link with text and an
 * image (showShare) or for a bare bitmap (showSharetwo). Each call rebuilds the WeChat, WeChat
 * Moments, QQ, QZone and Sina handlers for the given activity and registers them with the SDK. It
 * then configures the UMSocialService obtained under the "com.umeng.share" descriptor and opens
 * its share board. Handlers and the controller live in static fields, so every call replaces what
 * the previous call left there.
 */
package com.calnenix.android.storesecretary.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calnenix.android.storesecretary.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;

public class ShareHelper {
    static Activity activity;
    static boolean isInit = false;

    /**
     * Holds the controller set up by the most recent show call and stays null until one of them
     * runs.
     */
    public static UMSocialService mController;

    static QZoneSsoHandler qZoneSsoHandler;
    static UMQQSsoHandler qqSsoHandler;
    static SinaSsoHandler sinaSsoHandler;
    static UMWXHandler wxCircleHandler;
    static UMWXHandler wxHandler;

    public static void showShare(Activity tag, String title, String formUrl, String description, String iconurl,
                                 String platform, String wType, String weiboname, String resId) {

        if (tag != null && !tag.equals(tag)) {
            isInit = false;
        }

        wxHandler = new UMWXHandler(tag, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();
        // Both WeChat handlers use the same credentials, and this second one is switched to
        // Moments by setToCircle(true) before it is registered.
        wxCircleHandler = new UMWXHandler(tag, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        qqSsoHandler = new UMQQSsoHandler(tag, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        qZoneSsoHandler = new QZoneSsoHandler(tag, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        sinaSsoHandler = new SinaSsoHandler();
        sinaSsoHandler.addToSocialSDK();

        // Titles and target URLs are applied after registration, on the same handler objects.
        // QZone gets only the target URL, and Sina gets neither.
        wxHandler.setTitle(title);
        wxHandler.setSecret(wType);
        wxHandler.setTargetUrl(formUrl);
        wxCircleHandler.setTitle(title);
        wxCircleHandler.setTargetUrl(formUrl);
        qqSsoHandler.setTitle(title);
        qqSsoHandler.setTargetUrl(formUrl);
        qZoneSsoHandler.setTargetUrl(formUrl);

        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        String appkey = "YOUR_SINA_APP_KEY";
        // Going by the code, sinaSecret holds the callback URL passed to setSinaCallbackUrl, while
        // appextra is the value stored under "appSecret".
        String sinaSecret = "http://sns.whalecloud.com/sina2/callback";
        String appextra = "YOUR_SINA_APP_SECRET";

        mController.setShareType(ShareType.NORMAL);

        sinaSsoHandler.isClientInstalled();
        sinaSsoHandler.mExtraData.put("appKey", appkey);
        sinaSsoHandler.mExtraData.put("appSecret", appextra);

        mController.getConfig().setSinaCallbackUrl(sinaSecret);
        mController.getConfig().setDefaultShareLocation(false);
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

        mController.setShareContent(description);
        UMImage image = null;
        // Picks the image source from iconurl. An empty or null value gives the launcher icon, and
        // a value starting with "http" (which also covers "https") is loaded as a remote URL.
        // Anything else is treated as a local path, so "/sdcard/a.png" becomes new UMImage(tag,
        // new File("/sdcard/a.png")).
        if (TextUtils.isEmpty(iconurl)) {
            image = new UMImage(tag, R.drawable.ic_launcher);
        } else if (iconurl.startsWith("http") || iconurl.startsWith("https")) {
            image = new UMImage(tag, iconurl);
        } else {
            image = new UMImage(tag, new File(iconurl));
        }
        // The image carries the same title and link as the handlers above.
        image.setTitle(title);
        image.setTargetUrl(formUrl);

        mController.setShareImage(image);
        // Renren and Douban are taken off the board before it opens.
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        mController.openShare(tag, false);
    }

    /**
     * Shares only a bitmap. The text content is set empty, WeChat Moments gets an empty title and
     * link, and only QZone receives a target URL, which is the same address used as the Sina
     * callback. The WeChat and QQ handlers get no title or link here.
     */
    public static void showSharetwo(Activity tag, Bitmap bitmap) {
        if (tag != null && !tag.equals(tag)) {
            isInit = false;
        }
        wxHandler = new UMWXHandler(tag, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();
        wxCircleHandler = new UMWXHandler(tag, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        qqSsoHandler = new UMQQSsoHandler(tag, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        qZoneSsoHandler = new QZoneSsoHandler(tag, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        sinaSsoHandler = new SinaSsoHandler();
        sinaSsoHandler.addToSocialSDK();

        wxCircleHandler.setTitle("");
        wxCircleHandler.setTargetUrl("");
        qZoneSsoHandler.setTargetUrl("http://sns.whalecloud.com/sina2/callback");

        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        String appkey = "YOUR_SINA_APP_KEY";
        String sinaSecret = "http://sns.whalecloud.com/sina2/callback";
        String appextra = "YOUR_SINA_APP_SECRET";

        mController.setShareType(ShareType.NORMAL);

        sinaSsoHandler.isClientInstalled();
        sinaSsoHandler.mExtraData.put("appKey", appkey);
        sinaSsoHandler.mExtraData.put("appSecret", appextra);

        mController.getConfig().setSinaCallbackUrl(sinaSecret);
        mController.getConfig().setDefaultShareLocation(false);
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

        mController.setShareContent("");
        UMImage image = null;
        image = new UMImage(tag, bitmap);

        mController.setShareImage(image);
        mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        // Unlike showShare, this method also removes QZone from the board for bitmap shares.
        mController.getConfig().removePlatform(SHARE_MEDIA.QZONE);
        mController.openShare(tag, false);
    }

}
