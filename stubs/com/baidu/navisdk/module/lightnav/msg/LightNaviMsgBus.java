// Stand-in for the navigation SDK's message bus of the light-navigation page (served by no
// registry): nothing on the page listens here, so a message goes nowhere.
package com.baidu.navisdk.module.lightnav.msg;

public class LightNaviMsgBus {
    private static final LightNaviMsgBus INSTANCE = new LightNaviMsgBus();

    public static LightNaviMsgBus getInstance() {
        return INSTANCE;
    }

    public void post(LightNaviMsg msg) {
    }
}
