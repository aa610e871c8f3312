// The navigation SDK's A/B test model (missing from the first commit; written from
// ABTestModelFactory): a product's experiment, answered by the host's AbTestProvider; the
// statistics item the host's StatisticsProvider hands out.
package com.baidu.navisdk.module.abtest.model;

import com.baidu.navisdk.module.statistics.StatisticsItem;
import com.baidu.navisdk.module.statistics.abtest.AbTestProvider;

public class ABTestModel implements StatisticsItem {
    protected final AbTestProvider provider;

    public ABTestModel(AbTestProvider provider) {
        this.provider = provider;
    }
}
