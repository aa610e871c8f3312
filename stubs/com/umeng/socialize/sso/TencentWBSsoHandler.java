// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the Tencent Weibo
// handler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {

    public TencentWBSsoHandler() {
        super(5604);
    }
}
