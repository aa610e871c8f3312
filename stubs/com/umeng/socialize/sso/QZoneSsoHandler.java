// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the QZone
// handler (see UMSsoHandler).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(5602);
    }
}
