package com.baidu.navisdk.module.routeresult.interfaces;

import android.util.SparseArray;

/**
 * RouteTab管理相关.
 */

public interface RouteTabInfoProvider {
    /**
     * 获取Tab选项的名字.
     * @return key->类型，value->名字
     */
    SparseArray<String> getTabNames();
}
