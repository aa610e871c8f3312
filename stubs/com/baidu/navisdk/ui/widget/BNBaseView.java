// Stand-in for the navigation SDK's base of the route-guide subviews (served by no registry): a
// subview over the guide page's root view, shown and hidden by the page.
package com.baidu.navisdk.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.navisdk.ui.routeguide.subview.SubViewListener;

public abstract class BNBaseView {
    protected Context mContext;
    protected ViewGroup mRootViewGroup;
    protected SubViewListener mSubViewListener;

    public BNBaseView(Context context, ViewGroup parent, SubViewListener listener) {
        mContext = context;
        mRootViewGroup = parent;
        mSubViewListener = listener;
    }

    public boolean show() {
        return true;
    }

    public void hide() {
    }

    protected void hideByTimeOut() {
        hide();
    }

    /** The root view is dropped; the subview works again once the page hands in a new one. */
    public void dispose() {
        mRootViewGroup = null;
    }

    public void updateStyle(boolean isDay) {
    }

    public void orientationChanged(ViewGroup parent, int style) {
        mRootViewGroup = parent;
    }

    public void onPause() {
    }

    public void disposeCutoutSafetyPadding() {
    }
}
