// Stand-in for the navigation SDK's view of the road-event menu (served by no registry): shows its
// controller's report items in the menu's container.
package com.baidu.navisdk.module.ugc.report.ui.innavi.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ReportView {
    private final Activity activity;
    private final int mode;
    private final ViewGroup container;
    private ReportController controller;
    private View contentView;

    public ReportView(Activity activity, int mode, ViewGroup container) {
        this.activity = activity;
        this.mode = mode;
        this.container = container;
    }

    public void setController(ReportController controller) {
        this.controller = controller;
    }

    public View getContentView() {
        return contentView;
    }

    void showMain() {
        if (container != null && controller != null) {
            contentView = new ReportMainView(activity, mode, controller);
            container.removeAllViews();
            container.addView(contentView);
        }
    }

    void hide() {
        if (container != null && contentView != null) {
            container.removeView(contentView);
        }
        contentView = null;
    }

    boolean isShowing() {
        return contentView != null;
    }

    public void destroy() {
        hide();
        controller = null;
    }
}
