// The navigation SDK's A/B test model of the map product, product id 1 (missing from the first
// commit; written from ABTestModelFactory).
package com.baidu.navisdk.module.abtest.model;

import com.baidu.navisdk.module.statistics.abtest.AbTestProvider;

public class MapABTestModel extends ABTestModel {
    public MapABTestModel(AbTestProvider provider) {
        super(provider);
    }
}
