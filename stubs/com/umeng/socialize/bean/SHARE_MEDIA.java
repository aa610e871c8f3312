// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the platforms
// the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, SINA, RENREN, DOUBAN
}
