/*
 * Serves A/B test models as statistics items through an AbTestManager owned by this instance, with
 * initialisation, config parsing and group selection delegated to it.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import com.baidu.navisdk.framework.interfaces.StatisticsProvider;
import com.baidu.navisdk.module.abtest.AbTestManager;
import com.baidu.navisdk.module.abtest.model.ABTestModel;
import com.baidu.navisdk.module.statistics.StatisticsItem;

import org.json.JSONObject;

/**
 * Implements the raw StatisticsProvider type, so getStatistics can return the ABTestModel from
 * getAbTestModel as a StatisticsItem.
 */
public class StatisticsProviderImpl implements StatisticsProvider {

    private AbTestManager abTestManager = new AbTestManager();

    @Override
    public StatisticsItem getStatistics(int type) {
        return getAbTestModel(type);
    }

    @Override
    public void initAbTest() {
        abTestManager.init();
    }

    @Override
    public void applyConfig(JSONObject object) {
        abTestManager.parseConfig(object);
    }

    public ABTestModel getAbTestModel(int type) {
        return abTestManager.getModel(type);
    }

    @Override
    public void setGroup(int abTestGroupId) {
        abTestManager.setGroup(abTestGroupId);
    }
}
