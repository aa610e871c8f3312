// Stand-in for the navigation SDK's message of the light-navigation page (served by no registry):
// who sent it, its text, its kind and whether it refreshes the page.
package com.baidu.navisdk.module.lightnav.msg;

public class LightNaviMsg {
    public final String sender;
    public final String text;
    public final int type;
    public final boolean refresh;

    public LightNaviMsg(String sender, String text, int type, boolean refresh) {
        this.sender = sender;
        this.text = text;
        this.type = type;
        this.refresh = refresh;
    }
}
