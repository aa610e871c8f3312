// Stand-in for the host's service interfaces of the navigation SDK (the host is not here, served
// by no registry): the account is never busy, no guidance runs, the network is Android's.
package com.baidu.navisdk.framework.interfaces;

import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.util.common.NetworkUtils;

public class FrameworkInterfaceProvider {
    private static final FrameworkInterfaceProvider INSTANCE = new FrameworkInterfaceProvider();

    public static FrameworkInterfaceProvider getInstance() {
        return INSTANCE;
    }

    public AccountService getAccountService() {
        return new AccountService();
    }

    public CommonInterface getCommonInterface() {
        return new CommonInterface();
    }

    public RouteGuide getRouteGuide() {
        return new RouteGuide();
    }

    public static class AccountService {
        public boolean isBusy() {
            return false;
        }
    }

    public static class CommonInterface {
        public boolean isNetworkAvailable() {
            return NetworkUtils.isNetworkAvailable(FrameworkContext.getInstance().getContext());
        }
    }

    public static class RouteGuide {
        public boolean isNavigating() {
            return false;
        }
    }
}
