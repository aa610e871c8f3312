/*
 * Static helpers that read the current route plan result from the shared RoutePlanModel, which is
 * looked up by name in ModelFactory. They count routes, read per-route toll prices and build a
 * route plan node from end-button info. clearRoutePlanCache drops both the parsed and raw plan
 * data and empties the route data holder of the current route result model.
 */
package com.baidu.navisdk.module.routeresult.logic.support.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.entity.pb.Cars;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.routeresult.RouteResultManager;
import com.baidu.navisdk.module.routeresult.model.RouteResultModel;

public class RouteResultUtils {

    private static final String TAG = "a";

    @Nullable
    public static Cars getCars() {
        // If the factory has no plan model, getCars returns null and getRouteCount returns 0.
        RoutePlanModel planModel = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        if (planModel != null) {
            return planModel.getCars();
        }
        return null;
    }

    public static int getRouteCount() {
        return countRoutes(getCars());
    }

    public static int countRoutes(Cars cars) {
        if (cars == null || !cars.hasContent()) {
            return 0;
        }
        return cars.getContent().getRoutesCount();
    }

    public static String getTaxPrice2(int index) {
        Cars cars = getCars();
        // The index must be non-negative and below the route count, and the route must carry a
        // toll price. Otherwise the result is an empty string.
        if (index >= 0 && cars != null && cars.hasContent() && cars.getContent().getRoutesCount() > index && cars.getContent().getRoutes(index) != null && cars.getContent().getRoutes(index).hasTaxPrice()) {
            return cars.getContent().getRoutes(index).getTaxPrice();
        }
        return "";
    }

    /**
     * Only fields that are present and non-null are copied. From and node type are always set to
     * 2.
     */
    public static RoutePlanNode createEndButtonNode(Cars.Content.YellowTipsList.end_button_info info) {
        if (info == null) {
            return null;
        }
        RoutePlanNode node = new RoutePlanNode();
        if (info.hasCityid()) {
            node.setDistrictID(info.getCityid());
        }
        if (info.hasCname() && info.getCname() != null) {
            node.setCityName(info.getCname());
        }
        if (info.hasUid() && info.getUid() != null) {
            node.setUID(info.getUid());
        }
        if (info.hasEndInput() && info.getEndInput() != null) {
            node.setName(info.getEndInput());
        }
        node.setFrom(2);
        node.setNodeType(2);
        return node;
    }

    public static boolean isTaxPriceValid(int index) {
        // Only indices 0 to 2 are checked, so index 3 returns false even if that route has a
        // price.
        if (index < 0 || index > 2) {
            return false;
        }
        String taxPriceStr = getTaxPrice2(index);
        if (TextUtils.isEmpty(taxPriceStr)) {
            return false;
        }
        // A price of "12" gives true and "0" gives false. A non-numeric string makes
        // Integer.parseInt throw NumberFormatException.
        int taxPriceInt = Integer.parseInt(taxPriceStr);
        return taxPriceInt > 0;
    }

    /**
     * The end row of a route's detail sits in the middle of the card when a valid toll price row
     * follows it.
     */
    public static boolean needCenterBackground(int routeIndex) {
        return isTaxPriceValid(routeIndex);
    }

    public static void clearRoutePlanCache() {
        RoutePlanModel planModel = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        if (planModel != null) {
            // Both the parsed Cars and its raw bytes are cleared, so neither copy of the old plan
            // stays readable.
            planModel.setCars((Cars) null);
            planModel.setCarsData((byte[]) null);
        }
        RouteResultModel model = RouteResultManager.getInstance().getModel();
        if (model != null && model.getLogic() != null && model.getLogic().getRouteDataHolder() != null) {
            model.getLogic().getRouteDataHolder().setData(null);
        }

        // Two fixed codes are passed to AccountManager2.active with no payload after the caches
        // are cleared.
        AccountManager2.active(18, null);
        AccountManager2.active(34, null);
    }

    public static void resetCars(Cars cars) {
    }

}
