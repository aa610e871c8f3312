/*
 * Hides an auxiliary panel made of a header layout and a list layout when back is pressed, and
 * calls show on the nearby result controller as it does so. The back press counts as handled only
 * when the panel was actually open.
 */
package com.baidu.navisdk.module.lightnav.controller;

import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.navisdk.module.lightnav.view.LightNaviBaseView;
import com.baidu.navisdk.module.nearbysearch.controller.NearbyResultController;

public class LightNaviAuxiliaryPanelController extends LightNaviBaseView{
    private RelativeLayout listLayout;
    private RelativeLayout headerLayout;
    private NearbyResultController nearbyController;
    
    @Override
    public boolean onBackPressed() {
        if(hidePanel()) {
            return true;
        }
        return false;
    }
    
    public boolean hidePanel() {
        if (listLayout == null || headerLayout == null) {
            return false;
        }
        // The header's visibility alone decides whether the panel is open, and the list is hidden
        // along with it. The method returns false when either layout is null or the header is
        // already gone.
        if (headerLayout.getVisibility() != View.GONE) {
            nearbyController.show();
            headerLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }
}
