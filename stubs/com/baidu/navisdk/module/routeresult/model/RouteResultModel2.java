// Stand-in for the navigation SDK's model of a route result page view (served by no registry): the
// views it lives in, whether it animates, and who hears its states.
package com.baidu.navisdk.module.routeresult.model;

import android.view.ViewGroup;

import com.baidu.navisdk.module.routeresult.ui.DestroyCallback;
import com.baidu.navisdk.module.routeresult.ui.HideCallback;
import com.baidu.navisdk.module.routeresult.ui.ReadyCallback;
import com.baidu.navisdk.module.routeresult.ui.ShowCallback;
import com.baidu.navisdk.module.routeresult.ui.ViewStateListener;

public class RouteResultModel2 {
    protected ViewGroup containerView;
    protected ViewGroup rootView;
    protected boolean animationEnabled;
    protected ReadyCallback readyCallback;
    protected ShowCallback showCallback;
    protected HideCallback hideCallback;
    protected DestroyCallback destroyCallback;
    protected ViewStateListener viewStateListener;

    public ViewGroup getContainerView() {
        return containerView;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public ReadyCallback getReadyCallback() {
        return readyCallback;
    }

    public ShowCallback getShowCallback() {
        return showCallback;
    }

    public HideCallback getHideCallback() {
        return hideCallback;
    }

    public DestroyCallback getDestroyCallback() {
        return destroyCallback;
    }

    public ViewStateListener getViewStateListener() {
        return viewStateListener;
    }
}
