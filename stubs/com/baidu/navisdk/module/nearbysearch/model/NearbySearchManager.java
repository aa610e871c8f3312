// Stand-in for the navigation SDK's holder of the current route's via places (served by no
// registry): the nodes between start and end of the route last published.
package com.baidu.navisdk.module.nearbysearch.model;

import android.text.TextUtils;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public enum NearbySearchManager {
    INSTANCE;

    private final ArrayList<NearbySearchItem> viaNodes = new ArrayList<>();

    public synchronized void updateRouteNodes(ArrayList<RoutePlanNode> nodes) {
        viaNodes.clear();
        if (nodes == null) {
            return;
        }
        for (int i = 1; i < nodes.size() - 1; i++) {
            RoutePlanNode node = nodes.get(i);
            NearbySearchItem item = new NearbySearchItem();
            item.setName(node.getName());
            item.setUID(node.getUID());
            item.setGeoPoint(node.mGeoPoint);
            viaNodes.add(item);
        }
    }

    public synchronized List<NearbySearchItem> getViaNodes() {
        return new ArrayList<>(viaNodes);
    }

    public synchronized ArrayList<NearbySearchItem> getViaNodeList() {
        return new ArrayList<>(viaNodes);
    }

    /** The via place with this name or at this point, or null. */
    public synchronized NearbySearchItem findViaNode(String name, GeoPoint point) {
        for (NearbySearchItem item : viaNodes) {
            if (TextUtils.equals(item.getName(), name) || (point != null && point.equals(item.getGeoPoint()))) {
                return item;
            }
        }
        return null;
    }
}
