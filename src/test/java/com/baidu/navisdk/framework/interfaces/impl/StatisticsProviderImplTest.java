/*
 * Initialises the A/B test, sets group 3, and applies a config whose keys are product ids.
 * Products 1 and 2 then yield map and navi models, the same object through the interface and
 * through getAbTestModel. Key 9, whose value is an empty object, yields none. A second initAbTest
 * clears the models again.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.navisdk.framework.interfaces.StatisticsProvider;
import com.baidu.navisdk.module.abtest.model.MapABTestModel;
import com.baidu.navisdk.module.abtest.model.NaviABTestModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's statistics interface answers with the A/B test model of each product it configured. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsProviderImplTest {

    @Test
    public void theAppliedConfigGivesEachProductItsModel() throws Exception {
        StatisticsProviderImpl impl = new StatisticsProviderImpl();
        StatisticsProvider provider = impl;
        provider.initAbTest();
        provider.setGroup(3);
        provider.applyConfig(new JSONObject("{\"1\": {\"theme\": \"a\"}, \"2\": {\"route_tip\": \"b\"}, \"9\": {}}"));

        assertTrue(provider.getStatistics(1) instanceof MapABTestModel);
        assertTrue(provider.getStatistics(2) instanceof NaviABTestModel);
        assertSame(provider.getStatistics(2), impl.getAbTestModel(2));
        assertNull(provider.getStatistics(9));

        // Re-initialising drops the models built by the earlier applyConfig, so product 2 reads
        // null.
        provider.initAbTest();
        assertNull(provider.getStatistics(2));
    }
}
