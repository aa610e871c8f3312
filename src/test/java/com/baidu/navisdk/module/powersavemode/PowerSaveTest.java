/*
 * Checks two power-save controllers. BrightnessController reads the system brightness through
 * loadSystemBrightness and writes lower values into Settings.System as updateBattery reports a
 * lower battery, restoring the saved value once charging above the low level. PowerSaveController,
 * after start, takes LevelBean messages from MessageCenter and caps the map's maximum frame rate
 * from range items it reads from the engine. The engine singleton is replaced by a stub and
 * restored in finally.
 */
package com.baidu.navisdk.module.powersavemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.framework.message.MessageCenter;
import com.baidu.navisdk.framework.message.bean.LevelBean;
import com.baidu.navisdk.jni.nativeif.JNINaviManager;
import com.calnenix.android.storesecretary.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Power save during navigation: the screen's brightness by battery, the map's frame rate by level. */
@RunWith(RobolectricTestRunner.class)
public class PowerSaveTest {

    /**
     * Reads the brightness back from system settings, or -1 if none is stored.
     */
    private static int brightness(ContentResolver resolver) {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @Test
    public void brightnessIsLoweredAsTheBatteryDrainsAndRestoredWhenCharged() {
        AppRunner.hostSdk();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Brightness mode 0 is manual, so the controller works from the fixed value 200.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        BrightnessController controller = new BrightnessController();
        controller.loadSystemBrightness();
        // In the state the controller starts in, switching power save on changes nothing and
        // returns false.
        assertFalse("full and charging", controller.setPowerSave(true));

        // The brightness follows the battery: 70% gives 153, 40% gives 128, 15% gives 102 even
        // while charging, and 60% while charging restores the saved 200.
        assertTrue(controller.updateBattery(70, false));
        assertEquals(153, brightness(resolver));
        assertTrue(controller.updateBattery(40, false));
        assertEquals(128, brightness(resolver));
        assertTrue("20% and below even while charging", controller.updateBattery(15, true));
        assertEquals(102, brightness(resolver));
        assertTrue(controller.updateBattery(60, true));
        assertEquals(200, brightness(resolver));

        // A screen the user keeps darker than the reduced level is left alone.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 120);
        controller.loadSystemBrightness();
        // A saved 120 is already darker than the 153 that 70% would set, so updateBattery returns
        // false and writes nothing.
        assertFalse(controller.updateBattery(70, false));
        assertEquals(120, brightness(resolver));
    }

    @Test
    public void theMapsFrameRateIsCappedByThePowerSaveLevel() {
        JNINaviManager engine = JNINaviManager.sInstance;
        // The stub answers every config query with switch 1 and two ranges: 0 to 30 capped at 20
        // fps, and 31 to 60 capped at 40 fps.
        JNINaviManager.sInstance = new JNINaviManager() {
            @Override
            public boolean getConfigParamFromEngine(int type, Bundle bundle) {
                bundle.putInt("switch", 1);
                bundle.putDouble("item_size", 2);
                bundle.putDouble("0_brange_min", 0);
                bundle.putDouble("0_brange_max", 30);
                bundle.putDouble("0_brange_fps", 20);
                bundle.putDouble("1_brange_min", 31);
                bundle.putDouble("1_brange_max", 60);
                bundle.putDouble("1_brange_fps", 40);
                return true;
            }
        };
        try {
            BNMapController.MapController map = BNMapController.getInstance().getMapController();
            PowerSaveController controller = new PowerSaveController();
            controller.start();
            LevelBean level = new LevelBean();
            level.level = 45;
            MessageCenter.getInstance().post(level);
            // Level 45 falls in 31 to 60 and caps at 40, level 10 falls in 0 to 30 and caps at 20,
            // and level 90 fits no range, so the cap is 0.
            assertEquals(40, map.getMaxFps());
            level.level = 10;
            MessageCenter.getInstance().post(level);
            assertEquals(20, map.getMaxFps());
            level.level = 90;
            MessageCenter.getInstance().post(level);
            assertEquals("no range: no cap", 0, map.getMaxFps());

            // After stop, a level of 45, which gave 40 before, leaves the cap at 0.
            controller.stop();
            level.level = 45;
            MessageCenter.getInstance().post(level);
            assertEquals("stopped: no cap", 0, map.getMaxFps());
        } finally {
            // Restores the real engine singleton even when an assertion fails, so later tests do
            // not see the stub.
            JNINaviManager.sInstance = engine;
        }
    }
}
