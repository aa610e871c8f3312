// Stand-in for the navigation SDK's A/B test model of one statistics type (served by no
// registry): the test's parameters from the config and the group the host set.
package com.baidu.navisdk.module.abtest.model;

import com.baidu.navisdk.module.statistics.StatisticsItem;

import org.json.JSONObject;

public class AbTestModel implements StatisticsItem {
    private final JSONObject params;
    private int group;

    public AbTestModel(JSONObject params) {
        this.params = params;
    }

    public String getParam(String name) {
        return params.optString(name, null);
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
