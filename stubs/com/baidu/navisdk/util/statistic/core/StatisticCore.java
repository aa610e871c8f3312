// Stand-in for the navigation SDK's statistics upload (its server is not here, served by no
// registry): events are dropped.
package com.baidu.navisdk.util.statistic.core;

import com.baidu.navisdk.model.datastruct.RoutePlanNode;

public class StatisticCore {
    private static final StatisticCore INSTANCE = new StatisticCore();

    public static StatisticCore getInstance() {
        return INSTANCE;
    }

    public void onEvent(String event, String label) {
    }

    public void addRoutePlanStat(RoutePlanNode start, RoutePlanNode end, String source, String netMode, String extra) {
    }
}
