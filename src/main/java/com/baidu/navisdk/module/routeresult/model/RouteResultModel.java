/*
 * Holds one route result logic object and one view state per instance. It also keeps class-wide
 * layout sizes and a static visibility flag shared by all instances.
 */
package com.baidu.navisdk.module.routeresult.model;

import com.baidu.navisdk.module.routeresult.logic.RouteResultLogic;
import com.baidu.navisdk.module.routeresult.view.ViewState;
import com.baidu.navisdk.util.common.ScreenUtil;

public class RouteResultModel {

    /**
     * This flag is static, so every model instance reads and writes the same value.
     */
    private static boolean visible;

    public static int baseOffset = 0;

    public static int iconSpacing = 6;

    public static int panelHeight = 104;

    public static int panelWidth = 150;

    public static int labelHeight = 56;

    public static int iconSize = 13;

    public static int gapSmall = 7;

    public static int buttonWidth = 53;

    public static int buttonHeight = 50;

    /**
     * These two heights are fixed once, when the class is initialized, and each adds ScreenUtil's
     * dip conversion of 41 pixels.
     */
    public static int topPanelHeight = 144 + ScreenUtil.getInstance().px2dip(41);

    public static int bottomPanelHeight = 121 + ScreenUtil.getInstance().px2dip(41);

    /**
     * This is computed once at class initialization, with baseOffset still 0. A later change to
     * baseOffset or topPanelHeight does not update it.
     */
    public static int totalPanelHeight = topPanelHeight + baseOffset;


    private RouteResultLogic logic;

    private ViewState view;

    /**
     * Each model builds its own fresh logic object and view state.
     */
    public RouteResultModel() {
        logic = new RouteResultLogic();
        view = new ViewState();
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void setVisible(boolean isVisible) {
        visible = isVisible;
    }

    public RouteResultLogic getLogic() {
        return logic;
    }

}
