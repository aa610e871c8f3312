/*
 * Keeps the route-result page's shared state in one process-wide instance and forwards tip and
 * item-info requests to the current view delegate. The model is built on the first getModel call.
 * Calls that need the view or the scroll-listener provider do nothing, or answer false, while that
 * collaborator is null.
 */
package com.baidu.navisdk.module.routeresult;

import android.app.Activity;

import com.baidu.navisdk.module.routeresult.logic.interfaces.ExtendedLogicProvider;
import com.baidu.navisdk.module.routeresult.logic.maplayer.MapLayerController;
import com.baidu.navisdk.module.routeresult.model.RouteResultModel;
import com.baidu.navisdk.module.routeresult.view.RouteResultViewDelegate;
import com.baidu.navisdk.module.routeresult.view.support.module.toolbox.model.ItemInfo;
import com.baidu.navisdk.module.yellowtips.interfaces.YellowTipListener;

public class RouteResultManager {

    private Activity activity;
    private RouteResultModel model;
    private RouteResultViewDelegate view;
    private MapLayerController mapLayer = null;

    private ExtendedLogicProvider scrollListener;

    private boolean pending = false;

    private static RouteResultManager instance;

    private RouteResultManager() {

    }

    /**
     * Returns the one shared manager, creating it on the first call; later calls get that same
     * object.
     */
    public static RouteResultManager getInstance() {
        if (instance == null) {
            synchronized(RouteResultManager.class) {
                instance = new RouteResultManager();
            }
        }
        return instance;
    }

    /**
     * Sets the provider whose scroll listener isRouteShowing asks; null clears it.
     */
    public void setListener(ExtendedLogicProvider listener) {
        scrollListener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Creates an empty model lazily, so callers never receive null and later calls share that
     * model.
     */
    public RouteResultModel getModel() {
        if (model == null) {
            model = new RouteResultModel();
        }
        return model;
    }

    /**
     * Asks the provider's scroll listener whether the page can switch to full overview; false when
     * no provider is set or it has no listener.
     */
    public boolean isRouteShowing() {
        if (scrollListener != null && scrollListener.getScrollListener() != null) {
            return scrollListener.getScrollListener().canSwitchFullOverview();
        }
        return false;
    }

    /**
     * Returns false without showing anything when no view delegate exists; otherwise returns
     * whatever the view reports.
     */
    public boolean showTips(int type, String tipsDesc, int status, String url, YellowTipListener listener) {

        if (view == null)
            return false;

        return view.showYellowTip(type, tipsDesc, status, url, listener);
    }

    public void showItemInfo(ItemInfo info) {
        if (view != null) {
            view.setItemInfo(info);
        }
    }

}
