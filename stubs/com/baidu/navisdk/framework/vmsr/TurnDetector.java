// The navigation SDK's turn detector, DetectorHub's secondary (missing from the first commit;
// written from DetectorHub and its base MotionDetector): while detecting, a gyroscope reading
// turning faster than TURN_RATE about the z axis is a yaw (32), about the x axis a pitch (8);
// MotionDetector.classify makes the state from it and the reading before. Without a gyroscope it
// is unsupported.
package com.baidu.navisdk.framework.vmsr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class TurnDetector extends MotionDetector implements SensorEventListener {
    /** Rotation rate in rad/s (about 30 degrees a second). */
    private static final float TURN_RATE = 0.5f;
    private boolean turned = false;
    private boolean unsupported = false;

    public TurnDetector(Context context) {
        super(context);
    }

    @Override
    public void start() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        unsupported = sensor == null;
        sensorActive = !unsupported && manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public boolean isUnsupported() {
        return unsupported;
    }

    @Override
    public boolean reset() {
        turned = false;
        return super.reset();
    }

    @Override
    public boolean hasResult() {
        return turned;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!detecting || paused) {
            return;
        }
        float pitch = Math.abs(event.values[0]);
        float yaw = Math.abs(event.values[2]);
        int type = yaw > TURN_RATE ? 32 : pitch > TURN_RATE ? 8 : 0;
        if (type == 0) {
            return;
        }
        updateCounters(type);
        int state = classify(type);
        recordSample(type, type == 32 ? yaw : pitch);
        turned = turned || state == 32 || state == 2;
        if (listener != null) {
            listener.onState(state);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
