// Stand-in for the navigation SDK's contract of the end-of-navigation report page (served by no
// registry): the page's view, its model (sign-in state, the destination POI) and the presenter's
// base.
package com.baidu.navisdk.module.ugc.report.ui.naviresult;

import android.app.Activity;

import com.baidu.navisdk.ui.search.model.SearchPoiModel;

public class NaviResultContract {
    public interface View {
        void showLoginPrompt();

        void setLoginVisible(boolean visible);
    }

    public static class Model {
        public int state;
        public SearchPoiModel poi;
    }

    public abstract static class InstanceHolder {
        protected Model model = new Model();

        public void onShow() {
        }

        public void onHide() {
        }

        public abstract Activity getActivity();

        public abstract int getPageType();

        public abstract void onStatusChanged(String key, String msg);
    }
}
