// Stand-in for the navigation SDK's road-event popup of light navigation (served by no registry):
// shown until dismissed.
package com.baidu.navisdk.module.ugc.external;

public class UgcPanel {
    private boolean showing = true;

    public boolean isShowing() {
        return showing;
    }

    public boolean isVisibility() {
        return showing;
    }

    public void dismiss() {
        showing = false;
    }
}
