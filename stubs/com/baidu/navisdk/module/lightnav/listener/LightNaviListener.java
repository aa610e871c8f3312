// Stand-in for the navigation SDK's listener of the light-navigation road-condition bar (served by
// no registry): the bar's views the page shows and hides.
package com.baidu.navisdk.module.lightnav.listener;

public interface LightNaviListener {
    void onShowCondView();

    void onShowCondViewAlt();

    void onShowCondViewAux();

    void onShowCondViewArc();

    void onHideCondView();
}
