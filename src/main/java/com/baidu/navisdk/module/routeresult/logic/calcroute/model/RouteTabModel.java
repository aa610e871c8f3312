/*
 * Holds a list of tab entries of unspecified type; toString shows that list, or null when it is
 * unset.
 */
package com.baidu.navisdk.module.routeresult.logic.calcroute.model;

import java.util.ArrayList;

/**
 * 页面tab管理类.
 *
 */

public class RouteTabModel {
    private ArrayList<Object> tabInfos;

    @Override
    public String toString() {
        return "RouteTabModel{" +
            "mTabInfos=" + tabInfos +
            '}';
    }


}
