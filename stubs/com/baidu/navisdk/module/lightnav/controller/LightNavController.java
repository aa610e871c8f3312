// Stand-in for the navigation SDK's light-navigation switch (the route-guide engine behind it is
// not here, served by no registry): light navigation is never running.
package com.baidu.navisdk.module.lightnav.controller;

public class LightNavController {
    private static final LightNavController INSTANCE = new LightNavController();

    public static LightNavController getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }
}
