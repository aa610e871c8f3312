// Stand-in for the navigation SDK's map marker view that gives its tap areas (served by no
// registry): padding bundles with "l", "r", "t", "b".
package com.baidu.navisdk.module.routeresult.view.support.module.longdistance.view;

import android.os.Bundle;

public interface ContentSizeProvider {
    Bundle getContentSizeBundle();

    Bundle getLeftBundel();
}
