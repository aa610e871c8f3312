// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the QQ
// handler (see UMSsoHandler).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5601);
    }
}
