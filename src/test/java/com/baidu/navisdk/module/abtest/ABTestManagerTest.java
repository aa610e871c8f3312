/*
 * Checks two parts of the A/B test module with the SDK hosted by AppRunner: the manager's record
 * building and cache cleanup, and the factory that picks a model by product number. The first test
 * expects buildRecord to wrap a parameter object with fixed lt and act fields and a numeric copy
 * of tm, and to give an empty string when tm is not a whole number. It then sets up three cache
 * paths and expects uploadHistoryCache to remove the expired and the empty ones while keeping the
 * fresh one.
 */
package com.baidu.navisdk.module.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.baidu.navisdk.module.abtest.model.MapABTestModel;
import com.baidu.navisdk.module.abtest.model.NaviABTestModel;
import com.baidu.navisdk.module.statistics.StatisticsItem;
import com.baidu.navisdk.module.statistics.abtest.AbTestProvider;
import com.calnenix.android.storesecretary.AppRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The A/B test records a host caches, and the model of each product it asks for. */
@RunWith(RobolectricTestRunner.class)
public class ABTestManagerTest {

    @Test
    public void cachedRecordsAreWrappedAndExpiredOrEmptyCacheFilesDropped() throws Exception {
        AppRunner.hostSdk();
        ABTestManager manager = ABTestManager.getInstance();
        assertEquals("{\"lt\":1,\"tm\":42,\"act\":60001,\"ActParam\":{\"tm\":\"42\",\"theta\":\"b\"}}",
                manager.buildRecord(new JSONObject("{\"tm\":\"42\",\"theta\":\"b\"}")));
        assertEquals("a record without a whole tm", "", manager.buildRecord(new JSONObject("{\"tm\":\"soon\"}")));

        // Taking the time once lets the backdated file and setReferenceTime share one instant;
        // 130,000,000 ms before it is about 36 hours.
        long now = System.currentTimeMillis();
        File fresh = new File(manager.getCacheFilePath("fresh"));
        manager.writeFile(fresh, "{\"tm\":\"42\"}", false);
        File expired = new File(manager.getCacheFilePath("expired"));
        manager.writeFile(expired, "{\"tm\":\"7\"}", false);
        assertTrue(expired.setLastModified(now - 130000000L));
        File empty = new File(manager.getCacheFilePath("empty"));
        manager.setReferenceTime(now);

        manager.uploadHistoryCache();
        assertFalse(expired.exists());
        assertFalse(empty.exists());
        assertTrue("kept: no statistics server took the upload", fresh.exists());
    }

    @Test
    public void theFactoryBuildsTheModelOfEachProduct() {
        // A provider that records nothing and returns an empty bundle and empty params is enough,
        // since only the type of the built model is checked.
        AbTestProvider provider = new AbTestProvider() {
            @Override
            public <K extends StatisticsItem> boolean isRecorded(K key) {
                return false;
            }

            @Override
            public void setFlag(int thetaId, boolean setFlag) {
            }

            @Override
            public Bundle getBundle(int thetaId) {
                return new Bundle();
            }

            @Override
            public String getParam(String thetaParam) {
                return "";
            }
        };
        // Product 1 yields a map model, 2 a navigation model, and 3 yields null.
        assertTrue(ABTestModelFactory.create(1, provider) instanceof MapABTestModel);
        assertTrue(ABTestModelFactory.create(2, provider) instanceof NaviABTestModel);
        assertNull(ABTestModelFactory.create(3, provider));
    }
}
