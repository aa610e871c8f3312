// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the Sina Weibo
// handler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

    public SinaSsoHandler() {
        super(5603);
    }
}
