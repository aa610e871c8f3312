// Stand-in for the navigation SDK's yellow tip controller (served by no registry): shows a tip's
// text on its tip bar; a tip without text is not shown.
package com.baidu.navisdk.module.yellowtips.controller;

import android.text.TextUtils;

import com.baidu.navisdk.module.yellowtips.interfaces.YellowTipsCallback;
import com.baidu.navisdk.module.yellowtips.view.YellowTipsView;

public class YellowTipsController {
    private final YellowTipsView tipsView;

    public YellowTipsController(YellowTipsView tipsView) {
        this.tipsView = tipsView;
    }

    public boolean show(int type, String text, int priority, String url, YellowTipsCallback callback) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        tipsView.show(text);
        return true;
    }
}
