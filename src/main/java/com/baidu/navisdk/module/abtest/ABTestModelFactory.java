/*
 * Maps a product id to its AB-test model and passes the provider through: 1 gives MapABTestModel,
 * 2 gives NaviABTestModel, and any other id gives null.
 */
package com.baidu.navisdk.module.abtest;

import com.baidu.navisdk.module.abtest.model.ABTestModel;
import com.baidu.navisdk.module.abtest.model.MapABTestModel;
import com.baidu.navisdk.module.abtest.model.NaviABTestModel;
import com.baidu.navisdk.module.statistics.abtest.AbTestProvider;

public class ABTestModelFactory {

    public static ABTestModel create(int productId, AbTestProvider provider) {
        ABTestModel model = null;
        switch (productId) {
            case 1:
                model = new MapABTestModel(provider);
                break;
            case 2:
                model = new NaviABTestModel(provider);
                break;
        }
        // Callers must handle null for unknown ids.
        return model;
    }
}
