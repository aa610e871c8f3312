/*
 * Looks up turn icons and the current route-plan type. Callers index TURN_ICONS with a turn type
 * to get a drawable id. For instance, index 23 gives the route start icon, 24 the end, 31 the
 * tollgate, and 50 to 54 and 55 to 59 give the plain left and right turn icons. The plan-type
 * helpers read the RoutePlanModel held by ModelFactory. hasRoutePlanType builds on
 * getRoutePlanType, so both share its fallback for a missing model.
 */
package com.baidu.navisdk.module.routeresult.framework.utils;

import com.baidu.navisdk.R;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;

/**
 * Entries in TURN_ICONS are positional, indexed by turn type from 0 to 59. Inserting or removing
 * one shifts every later type. Several types share an icon, for example 25 to 28 all use via_1. A
 * type outside 0 to 59 throws ArrayIndexOutOfBoundsException.
 */
public class RouteIconUtils {

    // 转向图标，下标为转向类型
    public static final int[] TURN_ICONS = {
        R.drawable.nsdk_map_route_turn_undefine,
        R.drawable.nsdk_map_route_turn_front,
        R.drawable.nsdk_map_route_turn_right_front,
        R.drawable.nsdk_map_route_turn_right,
        R.drawable.nsdk_map_route_turn_right_back,
        R.drawable.nsdk_map_route_turn_back,
        R.drawable.nsdk_map_route_turn_left_back,
        R.drawable.nsdk_map_route_turn_left,
        R.drawable.nsdk_map_route_turn_left_front,
        R.drawable.nsdk_map_route_turn_left_side,
        R.drawable.nsdk_map_route_turn_right_side,
        R.drawable.nsdk_map_route_turn_branch_left,
        R.drawable.nsdk_map_route_turn_branch_center,
        R.drawable.nsdk_map_route_turn_branch_right,
        R.drawable.nsdk_map_route_turn_ring,
        R.drawable.nsdk_map_route_turn_ring_out,
        R.drawable.nsdk_map_route_turn_left_side_main,
        R.drawable.nsdk_map_route_turn_branch_left_straight,
        R.drawable.nsdk_map_route_turn_right_side_main,
        R.drawable.nsdk_map_route_turn_branch_right_straight,
        R.drawable.nsdk_map_route_turn_branch_center,
        R.drawable.nsdk_map_route_turn_left_side,
        R.drawable.nsdk_map_route_turn_right_side,
        R.drawable.nsdk_map_route_start,
        R.drawable.nsdk_map_route_end,
        R.drawable.nsdk_map_route_turn_via_1,
        R.drawable.nsdk_map_route_turn_via_1,
        R.drawable.nsdk_map_route_turn_via_1,
        R.drawable.nsdk_map_route_turn_via_1,
        R.drawable.nsdk_map_route_turn_inferry,
        R.drawable.nsdk_map_route_turn_inferry,
        R.drawable.nsdk_map_route_turn_tollgate,
        R.drawable.nsdk_map_route_turn_left_side_main,
        R.drawable.nsdk_map_route_turn_right_side_main,
        R.drawable.nsdk_map_route_turn_left_side_main,
        R.drawable.nsdk_map_route_turn_right_side_main,
        R.drawable.nsdk_map_route_turn_branch_left_straight,
        R.drawable.nsdk_map_route_turn_branch_center,
        R.drawable.nsdk_map_route_turn_branch_right_straight,
        R.drawable.nsdk_map_route_turn_branch_left,
        R.drawable.nsdk_map_route_turn_branch_center,
        R.drawable.nsdk_map_route_turn_branch_right,
        R.drawable.nsdk_map_route_turn_branch_left_straight,
        R.drawable.nsdk_map_route_turn_branch_center,
        R.drawable.nsdk_map_route_turn_branch_right_straight,
        R.drawable.nsdk_map_route_turn_left_side_main,
        R.drawable.nsdk_map_route_turn_right_side_main,
        R.drawable.nsdk_map_route_turn_branch_left_straight,
        R.drawable.nsdk_map_route_turn_branch_center,
        R.drawable.nsdk_map_route_turn_branch_right_straight,
        R.drawable.nsdk_map_route_turn_left,
        R.drawable.nsdk_map_route_turn_left,
        R.drawable.nsdk_map_route_turn_left,
        R.drawable.nsdk_map_route_turn_left,
        R.drawable.nsdk_map_route_turn_left,
        R.drawable.nsdk_map_route_turn_right,
        R.drawable.nsdk_map_route_turn_right,
        R.drawable.nsdk_map_route_turn_right,
        R.drawable.nsdk_map_route_turn_right,
        R.drawable.nsdk_map_route_turn_right,
    };

    /**
     * Fetches the model registered under the name "RoutePlanModel" on every call and returns its
     * type, or 0 when none is registered. A registered object of another class makes the cast
     * throw ClassCastException.
     */
    public static int getRoutePlanType() {
        RoutePlanModel routePlanModel = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        if (routePlanModel != null) {
            return routePlanModel.getType();
        } else {
            return 0;
        }
    }

    /**
     * True only for a non-zero type, so a missing model and a model whose type is 0 both give
     * false.
     */
    public static boolean hasRoutePlanType() {
        return getRoutePlanType() != 0;
    }

}
