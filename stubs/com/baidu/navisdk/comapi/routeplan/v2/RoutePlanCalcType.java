// Stand-in for the navigation SDK's choice of how a route plan is calculated (served by no
// registry): 3 when the nodes' positions suffice, 1 when a node has none and must be searched by
// name first, 0 with fewer than two nodes.
package com.baidu.navisdk.comapi.routeplan.v2;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

import java.util.List;

public class RoutePlanCalcType {
    public static int calcType(List<RoutePlanNode> nodes) {
        if (nodes == null || nodes.size() < 2) {
            return 0;
        }
        for (RoutePlanNode node : nodes) {
            if (!located(node)) {
                return 1;
            }
        }
        return 3;
    }

    /** A transit plan is calculated between its start and end; vias do not count. */
    public static int calcTransitType(List<RoutePlanNode> nodes) {
        if (nodes == null || nodes.size() < 2) {
            return 0;
        }
        return located(nodes.get(0)) && located(nodes.get(nodes.size() - 1)) ? 3 : 1;
    }

    private static boolean located(RoutePlanNode node) {
        return node != null && node.mGeoPoint != null && node.mGeoPoint.isValid();
    }
}
