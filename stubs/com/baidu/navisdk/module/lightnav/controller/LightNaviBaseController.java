// Stand-in for the navigation SDK's base of the light-navigation controllers (served by no
// registry): the page's messages and lifecycle, which a controller overrides as it needs.
package com.baidu.navisdk.module.lightnav.controller;

public abstract class LightNaviBaseController {
    public void onMessage(int msg, Object obj) {
    }

    public void onEvent(int event) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    public void onLayoutChanged(boolean isLandscape) {
    }
}
