/*
 * Carries the parent container, the root view and an untyped data object that a module needs to
 * attach its views.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.moduleparams;

import android.view.ViewGroup;

public class BaseModuleParams {
    public ViewGroup containerView; // 控件父view
    public ViewGroup rootView; // 根view
    /**
     * Untyped, so each consumer must cast it to the type it expects.
     */
    public Object data;

    @Override
    public String toString() {
        return "BaseModuleParams{" +
                "containerView=" + containerView +
                ", rootView=" + rootView +
                ", data=" + data +
                '}';
    }
}
