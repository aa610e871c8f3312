// The navigation SDK's A/B test model (missing from the first commit; written from
// ABTestModelFactory): a product's experiment, answered by the host's AbTestProvider.
package com.baidu.navisdk.module.abtest.model;

import com.baidu.navisdk.module.statistics.abtest.AbTestProvider;

public class ABTestModel {
    protected final AbTestProvider provider;

    public ABTestModel(AbTestProvider provider) {
        this.provider = provider;
    }
}
