/*
 * Adds nothing to the Umeng WXCallbackActivity, so it inherits all of that activity's behaviour.
 */
package com.calnenix.android.storesecretary.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
