// Stand-in for the navigation SDK's next-turn guide of light navigation (served by no registry).
package com.baidu.navisdk.module.lightnav.model;

public class SimpleGuideInfo extends LightNaviRouteInfo {
    private String roadName;
    private String iconName;
    private int straightIcon;
    private int remainDistance;

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setStraightIcon(int straightIcon) {
        this.straightIcon = straightIcon;
    }

    public void setRemainDistance(int remainDistance) {
        this.remainDistance = remainDistance;
    }
}
