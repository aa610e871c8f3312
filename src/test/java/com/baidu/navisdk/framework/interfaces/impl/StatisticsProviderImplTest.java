package com.baidu.navisdk.framework.interfaces.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.navisdk.framework.interfaces.StatisticsProvider;
import com.baidu.navisdk.module.abtest.model.AbTestModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The host's statistics interface answers with the A/B test models of the config it applied. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsProviderImplTest {

    @Test
    public void theAppliedConfigGivesAModelByTypeInTheHostsGroup() throws Exception {
        StatisticsProviderImpl impl = new StatisticsProviderImpl();
        StatisticsProvider provider = impl;
        provider.initAbTest();
        provider.setGroup(3);
        provider.applyConfig(new JSONObject("{\"2\": {\"route_tip\": \"b\"}}"));

        AbTestModel navi = (AbTestModel) provider.getStatistics(2);
        assertSame(navi, impl.getAbTestModel(2));
        assertEquals("b", navi.getParam("route_tip"));
        assertEquals(3, navi.getGroup());
        assertNull(provider.getStatistics(1));

        provider.setGroup(7);
        assertEquals(7, navi.getGroup());
        provider.initAbTest();
        assertNull(provider.getStatistics(2));
    }
}
