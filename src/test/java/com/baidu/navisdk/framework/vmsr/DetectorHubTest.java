/*
 * Sends fake gyroscope and accelerometer events through Robolectric's sensor manager shadow. It
 * records each state a DetectorHub hands its listener, a proxy that keeps the argument of every
 * onState call. startAll and stopAll both run before the first event is sent. Three gyroscope
 * readings give two 2048 states, steady accelerometer readings give none, and one strong reading
 * gives 16. After that, a further gyroscope reading adds nothing.
 */
package com.baidu.navisdk.framework.vmsr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A turn and a shake, detected from the phone's gyroscope and accelerometer. */
@RunWith(RobolectricTestRunner.class)
public class DetectorHubTest {
    private ShadowSensorManager sensors;
    private long time = 0;

    private void feed(Sensor sensor, float x, float y, float z) {
        // Sensor timestamps are in nanoseconds, so each event lands 20 ms after the previous one.
        time += 20000000L;
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[]{x, y, z}).setTimestamp(time).build(), sensor);
    }

    @Test
    public void aTurnIsReportedUntilTheShakeDetectorHasItsResult() {
        Application app = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);
        List<Integer> states = new ArrayList<>();
        DetectorHub hub = new DetectorHub(app);
        hub.setListener((StateListener) Proxy.newProxyInstance(StateListener.class.getClassLoader(),
                new Class<?>[]{StateListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onState")) {
                        states.add((Integer) args[0]);
                    }
                    return null;
                }));
        hub.startAll();
        hub.stopAll();

        feed(gyroscope, 0.1f, 0, 0.05f);
        feed(gyroscope, 0, 0, 0.9f);
        feed(gyroscope, 0, 0.2f, -0.8f);
        assertEquals("yaws, as the turn detector reports them", Arrays.asList(2048, 2048), states);

        // Five readings close to gravity alone, about 9.8 on z with tiny x and y, add no state.
        for (int i = 0; i < 5; i++) {
            feed(accelerometer, 0.1f, 0.05f * i, 9.8f);
        }
        assertEquals("a phone held still", 2, states.size());
        // A single reading well away from gravity on all three axes makes the hub report 16.
        feed(accelerometer, 3f, -2f, 12f);
        assertEquals(Arrays.asList(2048, 2048, 16), states);
        // The same z rotation that counted before now adds no state.
        feed(gyroscope, 0, 0, 0.9f);
        assertEquals("the turn detector stops with the shake", 3, states.size());
    }
}
