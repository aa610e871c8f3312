/*
 * Checks that MemoryManager, once started, delivers TRIM_MEMORY_RUNNING_LOW to the application's
 * registered ComponentCallbacks2 after five minutes of simulated time and again later, and that
 * stop ends the trims. The test registers a callback that records each level and advances the
 * shadow system clock. It polls with AppRunner.await because the trims arrive from the SDK's own
 * thread.
 */
package com.baidu.navisdk.module.performance.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Looper;

import com.calnenix.android.storesecretary.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK's memory trim, every five minutes while it runs, as the app's components get it. */
@RunWith(RobolectricTestRunner.class)
public class MemoryManagerTest {

    @Test
    public void memoryIsTrimmedEveryFiveMinutesUntilStopped() throws Exception {
        AppRunner.hostSdk();
        // A copy-on-write list because onTrimMemory may run on another thread while the test reads
        // the size.
        List<Integer> trims = new CopyOnWriteArrayList<>();
        RuntimeEnvironment.getApplication().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                trims.add(level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
            }
        });
        MemoryManager manager = MemoryManager.getInstance();
        manager.start();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        assertTrue(AppRunner.await(() -> trims.size() == 1));
        // The next trim is armed on the SDK's thread once this one is done.
        assertTrue(AppRunner.await(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
            return trims.size() == 2;
        }));
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, (int) trims.get(0));

        manager.stop();
        // After stop, ten simulated minutes, a short real sleep and draining the main looper give
        // any pending trim a chance to arrive; the count must still be two.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, trims.size());
    }
}
