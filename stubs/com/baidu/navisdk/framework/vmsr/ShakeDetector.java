// The navigation SDK's shake detector, DetectorHub's primary (missing from the first commit;
// written from DetectorHub and its base MotionDetector): while detecting, it keeps the last
// windowSize accelerometer readings as rows of time, x, y, z; a full window that is not stable
// (MatrixChecker) is a shake, reported as state 16.
package com.baidu.navisdk.framework.vmsr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector extends MotionDetector implements SensorEventListener {
    private boolean shaken = false;
    private int readings = 0;

    public ShakeDetector(Context context) {
        super(context);
    }

    @Override
    public void start() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorActive = sensor != null && manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public boolean reset() {
        shaken = false;
        readings = 0;
        return super.reset();
    }

    @Override
    public boolean hasResult() {
        return shaken;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!detecting || paused) {
            return;
        }
        if (accelSamples == null) {
            accelSamples = new float[windowSize][];
        }
        System.arraycopy(accelSamples, 1, accelSamples, 0, windowSize - 1);
        accelSamples[windowSize - 1] = new float[]{event.timestamp, event.values[0], event.values[1], event.values[2]};
        if (++readings < windowSize || isStable()) {
            return;
        }
        readings = 0;
        updateCounters(16);
        shaken = true;
        if (listener != null) {
            listener.onState(16);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
