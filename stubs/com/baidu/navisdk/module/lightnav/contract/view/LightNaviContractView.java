// Stand-in for the navigation SDK's light-navigation page view (served by no registry).
package com.baidu.navisdk.module.lightnav.contract.view;

public interface LightNaviContractView {
    void setText(String text);

    void reset();

    void show();

    void setContentVisible(boolean visible);
}
