// Stand-in for the navigation SDK's turn icons of light navigation (served by no registry): the
// guidance's icon file name ("turn_left.png") names the route icon nsdk_map_route_turn_left; 0
// when there is none.
package com.baidu.navisdk.module.lightnav.utils;

import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.util.jar.JarUtils;

public class LightNaviIconUtils {
    public static int getTurnIconResId(String iconName) {
        String name = "nsdk_map_route_" + iconName.replace(".png", "");
        return JarUtils.getResources().getIdentifier(name, "drawable",
                FrameworkContext.getInstance().getContext().getPackageName());
    }
}
