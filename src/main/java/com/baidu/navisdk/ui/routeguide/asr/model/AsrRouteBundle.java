/*
 * Builds the speech-recognition parameter Bundle for the navigation page. It holds a fixed domain,
 * the first-entry flag and a log description string. The route nodes in that description list the
 * start, the via points and the end as name/uid objects. createBundle calls buildRouteNodes, and
 * both methods catch and drop any exception, so a failure gives back whatever was filled in before
 * it rather than an error.
 */
package com.baidu.navisdk.ui.routeguide.asr.model;

import android.os.Bundle;

import com.baidu.navisdk.asr.model.AsrLogBuilder;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchItem;
import com.baidu.navisdk.module.nearbysearch.model.NearbySearchManager;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导航语音识别的路线参数
 */
public class AsrRouteBundle {

    public static final String TAG = "a";

    /**
     * 进入的时候
     * @return 语音参数
     */
    public static Bundle createBundle(boolean firstIn) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("current_domain", "lbs_navigate");
            bundle.putBoolean("first_in", firstIn); //第一次进入
            AsrLogBuilder eb = new AsrLogBuilder();
            // Adds an entry named "NaviPage", stamped with the current time and an empty third
            // argument, then attaches the start/via/end array.
            eb.putEntry("NaviPage", System.currentTimeMillis(), "").putRouteNodes(buildRouteNodes());
            // The builder output is written to the error log here and built again below to be
            // stored under "desc".
            LogUtil.e(TAG, eb.build());
            bundle.putString("desc", eb.build());
        } catch (Exception e) {
        }
        return bundle;
    }

    /**
     * 起点、途经点和终点
     */
    public static JSONArray buildRouteNodes() {
        // Objects go in the order start, each via point in list order, then end, so one via point
        // gives three objects. If any step throws, the array keeps only the objects put before it.
        JSONArray nodes = new JSONArray();
        try {
            RoutePlanModel routePlanModel = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
            RoutePlanNode start = routePlanModel.getStartNode();
            RoutePlanNode end = routePlanModel.getEndNode();
            JSONObject startNode = new JSONObject();
            startNode.put("name", start.getName());
            startNode.put("uid", start.getUID());
            nodes.put(startNode);
            // Via points are read from the nearby-search manager, not from the route plan model. A
            // null list is skipped, leaving only start and end.
            List<NearbySearchItem> s2s = NearbySearchManager.INSTANCE.getViaNodes();
            if (s2s != null) {
                for (NearbySearchItem item : s2s) {
                    JSONObject pass = new JSONObject();
                    pass.put("name", item.getName());
                    pass.put("uid", item.getUID());
                    nodes.put(pass);
                }
            }
            JSONObject endNode = new JSONObject();
            endNode.put("name", end.getName());
            endNode.put("uid", end.getUID());
            nodes.put(endNode);
        } catch (Exception e) {
        }
        return nodes;
    }
}
