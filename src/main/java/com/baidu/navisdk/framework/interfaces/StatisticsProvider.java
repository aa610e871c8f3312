/*
 * Observer contract returning typed statistics items by int type, plus A/B initialisation, JSON
 * config and group id.
 */
package com.baidu.navisdk.framework.interfaces;

import com.baidu.navisdk.module.statistics.StatisticsItem;

import org.json.JSONObject;

public interface StatisticsProvider<T extends StatisticsItem> extends ShareStateObserver {

    T getStatistics(int type);

    void initAbTest();

    void applyConfig(JSONObject config);

    void setGroup(int group);
}
