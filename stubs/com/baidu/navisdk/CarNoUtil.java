// Stand-in for the navigation SDK's plate-number setting (served by no registry): the plate the
// user set for plate-restriction routing, kept in the SDK's preferences ("" when none).
package com.baidu.navisdk;

import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.util.common.PreferenceHelper;

public class CarNoUtil {
    public static String getPreferCarNo() {
        return PreferenceHelper.getInstance(FrameworkContext.getInstance().getContext()).getString("car_no", "");
    }
}
