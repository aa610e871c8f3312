// Stand-in for the navigation SDK's yellow-tip triggers (served by no registry): the tip about
// plate restriction comes with the next route plan's answer, which no server gives here.
package com.baidu.navisdk.module.yellowtips;

public class YellowTipsHelper {
    public static void onCarLimitChanged(boolean open) {
    }
}
