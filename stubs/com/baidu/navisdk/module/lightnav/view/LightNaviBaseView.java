// Stand-in for the navigation SDK's base of the light-navigation panels (served by no registry):
// a panel that does not take the back key unless it says so.
package com.baidu.navisdk.module.lightnav.view;

public abstract class LightNaviBaseView {
    public boolean onBackPressed() {
        return false;
    }
}
