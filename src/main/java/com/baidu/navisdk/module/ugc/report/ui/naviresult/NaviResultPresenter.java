/*
 * Refreshes the navigation-result page each time it is shown. It sets the login flag from the
 * model's state, updates the login prompt through the view listener, and then starts a POI search
 * whose results go to the handler, passing along whether the network looks available.
 */
package com.baidu.navisdk.module.ugc.report.ui.naviresult;

import android.app.Activity;
import android.os.Handler;

import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.module.nearbysearch.poisearch.PoiSearch;
import com.baidu.navisdk.util.common.NetworkUtils;

public class NaviResultPresenter extends NaviResultContract.InstanceHolder {

    private Activity activity;
    private NaviResultContract.View listener;
    private Handler handler;
    private boolean isLoggedIn;

    @Override
    public void onShow() {
        super.onShow();

        // Only state 40 sets the flag; every other value clears it.
        if (model.state == 40) {
            isLoggedIn = true;
        } else {
            isLoggedIn = false;
        }

        if (listener != null) {
            if (isLoggedIn) {
                listener.showLoginPrompt();
                listener.setLoginVisible(true);
            } else {
                listener.setLoginVisible(false);
            }
        }


        boolean isNetActive = true;
        // With no current activity the network cannot be checked, so it is assumed to be
        // available.
        if (FrameworkContext.getInstance().getCurrentActivity() == null) {
            isNetActive = true;
        } else {
            isNetActive = NetworkUtils.isNetworkAvailable(FrameworkContext.getInstance().getCurrentActivity());
        }

        {
            if (model != null
                    && model.poi != null) {
                // Passes 1 when the network is available and 0 otherwise.
                PoiSearch.search(model.poi, isNetActive ? 1 : 0, 3000, handler);
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public void onStatusChanged(String key, String msg) {
    }
}
