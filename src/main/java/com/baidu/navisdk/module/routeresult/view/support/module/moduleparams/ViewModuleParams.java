/*
 * Adds one View reference to the base module parameters.
 */
package com.baidu.navisdk.module.routeresult.view.support.module.moduleparams;

import android.view.View;

public class ViewModuleParams extends BaseModuleParams{
    public View view;
}
