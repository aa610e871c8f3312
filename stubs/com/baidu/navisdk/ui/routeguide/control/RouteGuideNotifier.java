// Stand-in for the notifications of the navigation SDK's route-guide page (that page is a renderer
// host not here, served by no registry): none can be shown.
package com.baidu.navisdk.ui.routeguide.control;

public class RouteGuideNotifier {
    private static final RouteGuideNotifier INSTANCE = new RouteGuideNotifier();

    public static RouteGuideNotifier getInstance() {
        return INSTANCE;
    }

    public boolean canShowNotification(int type) {
        return false;
    }

    public void showNotification(String text, String title, int iconId) {
    }

    public void updateVoice() {
    }
}
