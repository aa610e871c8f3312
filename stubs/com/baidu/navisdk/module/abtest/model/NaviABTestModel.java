// The navigation SDK's A/B test model of the navigation product, product id 2 (missing from the first
// commit; written from ABTestModelFactory).
package com.baidu.navisdk.module.abtest.model;

import com.baidu.navisdk.module.statistics.abtest.AbTestProvider;

public class NaviABTestModel extends ABTestModel {
    public NaviABTestModel(AbTestProvider provider) {
        super(provider);
    }
}
