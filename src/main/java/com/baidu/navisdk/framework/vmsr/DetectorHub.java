/*
 * Combines a primary ShakeDetector and a secondary TurnDetector built from the same Context. It
 * passes each lifecycle call, speed sample and key event to both, and registers itself as their
 * listener. Callbacks from either detector come back through this hub, which forwards most of them
 * unchanged to its one external listener. State codes are remapped while the primary has no
 * result. The secondary's detection is stopped or restarted depending on the primary's result and
 * on flag type 1. Once restartSecondary sets the secondary to null, every later call here skips
 * it.
 */
package com.baidu.navisdk.framework.vmsr;

import android.content.Context;
import android.view.KeyEvent;

/**
 * 检测器中心，组合主、副检测器并转发其状态
 */
public class DetectorHub implements StateListener {
    // 主检测器，其他的都是辅助
    private ShakeDetector primary;
    /**
     * Only restartSecondary sets this to null, and every method checks it before use.
     */
    private TurnDetector secondary;
    /**
     * External receiver of forwarded callbacks; the detectors themselves get this hub as their
     * listener, not this one.
     */
    private StateListener listener;

    public DetectorHub(Context context) {
        primary = new ShakeDetector(context);
        secondary = new TurnDetector(context);
    }

    public ShakeDetector getPrimary() {
        return primary;
    }

    public TurnDetector getSecondary() {
        return secondary;
    }

    /**
     * 重置检测器，条件不满足时丢弃副检测器
     */
    public boolean restartSecondary() {
        if (primary != null) {
            primary.reset();
        }
        // The secondary is kept only if it exists, the primary's autoReset is true and the
        // secondary does not report itself unsupported. Otherwise it is discarded for good, since
        // only the constructor creates it.
        if (!(secondary != null && primary.autoReset && !secondary.isUnsupported())) {
            secondary = null;
        } else {
            secondary.reset();
        }
        return true;
    }

    public boolean startAll() {
        if (primary != null) {
            primary.start();
        }
        if (secondary != null) {
            secondary.start();
        }
        return true;
    }

    /**
     * 开始检测；主检测器尚无结果时同时启动副检测器
     */
    public void stopAll() {
        if (primary != null) {
            primary.startDetection();
        }
        // The secondary starts only while the primary has no result yet, so a primary that already
        // has a result runs alone.
        if (secondary != null && !primary.hasResult()) {
            secondary.startDetection();
        }
    }

    public void suspendAll() {
        if (primary != null) {
            primary.stopDetection();
        }
        if (secondary != null) {
            secondary.stopDetection();
        }
    }

    public void resumeAll() {
        if (primary != null) {
            primary.resetTouch();
        }
        if (secondary != null) {
            secondary.resetTouch();
        }
    }

    public void onSample(float speed, float sortSum, int type) {
        if (primary != null) {
            primary.onSample(speed, sortSum, type);
        }
        if (secondary != null) {
            secondary.onSample(speed, sortSum, type);
        }
    }

    public void onKey(int code, KeyEvent event) {
        if (primary != null) {
            primary.onKey(code, event);
        }
        if (secondary != null) {
            secondary.onKey(code, event);
        }
    }

    public void clearListener() {
        listener = null;
        if (primary != null) {
            primary.clearListener();
        }
        if (secondary != null) {
            secondary.clearListener();
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
        if (primary != null) {
            // Both detectors report to this hub, so their callbacks pass through onState and
            // onFlag here before reaching the external listener.
            primary.setListener(this);
        }
        if (secondary != null) {
            secondary.setListener(this);
        }
    }

    @Override
    public void onStatusChanged(boolean start, float speed) {
        if (listener != null) {
            listener.onStatusChanged(start, speed);
        }
    }

    @Override
    public void onState(int state) {
        // The listener is read once into a local so that the null check and the call use the same
        // reference.
        final StateListener _w = listener;
        boolean _state = false;
        if (primary.hasResult()) {
            _state = true;
        }
        // 主检测器尚无结果时，将状态码映射到副检测器的取值
        if (!_state) {
            // Example: state 4 with no primary result is delivered as 256. Codes other than 2, 4,
            // 8, 16 and 32 pass through unchanged, and once the primary has a result every code
            // passes unchanged.
            switch (state) {
                case 2:
                    state = 128;
                    break;
                case 4:
                    state = 256;
                    break;
                case 8:
                    state = 512;
                    break;
                case 16:
                    state = 1024;
                    break;
                case 32:
                    state = 2048;
                    break;
            }
        }
        if (_w != null) {
            _w.onState(state);
        }
        if (secondary != null && primary != null) {
            // After delivery, a primary result stops the secondary's detection.
            if (_state) {
                secondary.stopDetection();
            }
        }
    }

    @Override
    public void onCount(int type, int count) {
        if (listener != null) {
            listener.onCount(type, count);
        }
    }

    @Override
    public void onCode(int code) {
        if (listener != null) {
            listener.onCode(code);
        }
    }

    @Override
    public void onText(int type, String descr) {
        if (listener != null) {
            listener.onText(type, descr);
        }
    }

    @Override
    public void onDetail(int type, String onTimer, String where, String timer) {
        if (listener != null) {
            listener.onDetail(type, onTimer, where, timer);
        }
    }

    @Override
    public void onFlag(int type, boolean state) {
        // Only flag type 1 is acted on; any other type is ignored and, unlike the other callbacks,
        // is not forwarded to the external listener.
        switch (type) {
            case 1:
                // A set flag stops the secondary. A cleared flag restarts it, but only while the
                // primary is still detecting.
                if (state) {
                    if (secondary != null) {
                        secondary.stopDetection();
                    }
                } else if (primary != null && primary.isDetecting()) {
                    if (secondary != null) {
                        secondary.startDetection();
                    }
                }
                break;
        }
    }
}
