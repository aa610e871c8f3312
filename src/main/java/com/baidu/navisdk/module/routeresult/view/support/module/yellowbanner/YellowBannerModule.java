/*
 * Hosts the yellow tip banner inside the container from ViewModuleParams, with
 * YellowTipsController deciding what YellowTipsView shows. showTips makes the container visible
 * and defers to the controller. dismissTips hides the close view and the banner and asks the
 * module callback to refresh. A route-result START event dismisses any banner still showing.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.yellowbanner;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.module.routeresult.model.eventbusbean.RouteResultEvent;
import com.baidu.navisdk.module.routeresult.view.support.module.BaseViewModule;
import com.baidu.navisdk.module.routeresult.view.support.module.moduleparams.ViewModuleParams;
import com.baidu.navisdk.module.yellowtips.controller.YellowTipsController;
import com.baidu.navisdk.module.yellowtips.interfaces.YellowTipsCallback;
import com.baidu.navisdk.module.yellowtips.view.YellowTipsView;

public class YellowBannerModule extends BaseViewModule implements MessageCenter.MessageListener {

    private ViewGroup container;
    private YellowTipsController tipsController;
    private YellowTipsView tipsView;
    private View.OnClickListener closeListener;
    private ViewModuleParams moduleParams;

    public YellowBannerModule(ViewModuleParams moduleParams) {
        this.moduleParams = moduleParams;
        this.container = moduleParams.containerView;
        this.tipsView = new YellowTipsView(container);
        this.tipsController = new YellowTipsController(tipsView);
    }

    /**
     * Does nothing unless a banner is showing, so repeated calls trigger at most one refresh.
     */
    public void dismissTips() {
        if (this.tipsView != null && this.tipsView.isShowing()) {
            setCloseVisible(false);
            this.tipsView.hide(true);
            if (moduleCallback != null) {
                moduleCallback.refresh();
            }
        }
    }

    public boolean showTips(int type, String text, int priority, String url, YellowTipsCallback callback) {
        if (this.tipsController == null) {
            return false;
        }
        this.container.setVisibility(View.VISIBLE);
        // Returns the controller's result; the container stays visible even when it returns false.
        return this.tipsController.show(type, text, priority, url, callback);
    }

    private void setCloseVisible(boolean visible) {
        if (this.moduleParams != null && this.moduleParams.view != null) {
            this.moduleParams.view.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Hiding also clears the click listener, so the gone close view holds no handler.
            this.moduleParams.view.setOnClickListener(visible ? this.closeListener : null);
        }
    }

    @Override
    public void onMessage(Object obj) {
        if ((obj instanceof RouteResultEvent) && ((RouteResultEvent) obj).type == RouteResultEvent.Type.START
                && this.tipsView != null && this.tipsView.isShowing()) {
            dismissTips();
        }
    }
}
