/*
 * Keeps the shared state for motion detectors: a five-slot queue of recent speed samples (speed
 * turned from m/s into km/h on arrival), the last key-press time, per-axis deviation tracking and
 * a set of counters. Speeds enter through onSample and pushSample. isStableAt, isInRange and
 * isAboveMin read the newest entries after getSpeedSamples pads the queue with empty samples once
 * speed updates stop. Most counters start at -1 until reset zeroes them. startDetection and
 * stopDetection gate counting and state notifications, while suspend and resume flip the pause
 * flag, and suspend also clears the unstable-ratio inputs.
 */
package com.baidu.navisdk.framework.vmsr;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import com.baidu.navisdk.util.worker.loop.LoopHandler;

/**
 * 传感器检测器 - 抽象基类
 */
public abstract class MotionDetector implements DetectionSource {

    /**
     * 距上次按键事件在该时长内视为仍处于操作中
     */
    protected final static long KEY_EVENT_TIME = 10000L;

    /**
     * reset sets this to the smaller of 0.0015 and accelStep.
     */
    public float accelThreshold = 0.0015F;
    public boolean sensorActive = false;
    public boolean autoReset = true;

    public boolean speedCheckEnabled = false;
    /**
     * Per-axis bounds on maxDiffs: isWithinThreshold uses maxDeviation, and isWithinLimit uses the
     * looser maxDeviationLoose.
     */
    public float maxDeviation = 15;
    public float maxDeviationLoose = 30;

    public int windowSize = 5;
    protected int maxAngle = 180;

    /**
     * Only accelRange[1] is read, as the upper speed bound in isStableAt. speedRange is the km/h
     * band used by isInRange, and isAboveMin uses only its minimum.
     */
    protected float[] accelRange = {0, 1};
    protected float[] speedRange = {15, 40};
    public float accelStep = 0.002F;

    public String[] tags = null;
    public int lastState = -1;
    /**
     * A value of -1 means reset has not run yet; reset sets every one of these to 0.
     */
    public volatile int countA = -1;
    public volatile int countB = -1;
    public volatile int countC = -1;
    public volatile int totalCount = -1;
    public volatile int unstableCount = -1;
    public volatile int stableCount = -1;
    public volatile int countD = -1;
    public volatile int countE = -1;
    public volatile int countF = -1;
    public volatile int countG = -1;
    /**
     * These feed unstableRatio in updateCounters; both suspend and reset clear all three.
     */
    protected volatile int sampleCount = 0;
    protected volatile int unstableSamples = 0;
    protected volatile float unstableRatio = 0.0f;

    public volatile int countH = 0;
    public volatile int countI = 0;
    public volatile int countJ = 0;
    public volatile int countK = 0;
    public volatile int countL = 0;

    /**
     * All three axes at -1 means "no reading"; accumulateMax skips on that state or seeds its
     * baseline from it.
     */
    protected int[] currentAxes = {-1, -1, -1};
    protected int[] previousAxes = {-1, -1, -1};

    public int upCount = -1;
    public int downCount = -1;
    /**
     * The two most recent detection types, oldest first, stored as "S" (type 32) or "M" (any other
     * type); empty strings mean no history.
     */
    protected String[] lastTypes = {"", ""};
    protected float[] lastValues = {1, 1};
    protected long lastTime = 0L;
    protected int[] maxDiffs = {-1, -1, -1};
    protected int[] spareAxes = {-1, -1, -1};
    protected volatile boolean detecting = false;
    protected volatile boolean paused = false;
    private float lastSpeed = -1; // 最近一次车速（km/h）
    private long lastSpeedTime = 0L;

    /**
     * Index 0 holds the oldest sample and index 4 the newest. The slot objects are created once in
     * the constructor, and after that only their fields are overwritten.
     */
    private SpeedSample[] speedSamples = new SpeedSample[5];
    protected Context context; // 上下文
    protected float[] gravityBuf = new float[3], accelBuf = new float[3], magBuf = new float[3], gyroBuf = new float[3], tempBuf = new float[3], outBuf = new float[3];
    protected float sumA = 0;

    protected float sumB = 0;
    protected float sumC = 0;
    protected float sumD = 0;

    protected StateListener listener;

    protected float[][] accelSamples;
    protected float[][] secondSamples;
    protected Handler worker = new LoopHandler();

    /**
     * Key-press time on the elapsedRealtime clock; together with touched it decides
     * isRecentlyActive.
     */
    private long lastTouchTime = 0L;
    private boolean touched = false;

    public MotionDetector(Context context) {
        this.context = context;
        speedSamples[0] = new SpeedSample();
        speedSamples[1] = new SpeedSample();
        speedSamples[2] = new SpeedSample();
        speedSamples[3] = new SpeedSample();
        speedSamples[4] = new SpeedSample();
    }

    /**
     * 重置所有计数器
     */
    public boolean reset() {
        this.countA = 0;
        this.countB = 0;
        this.countC = 0;
        this.totalCount = 0;
        this.unstableCount = 0;
        this.stableCount = 0;
        this.countD = 0;
        this.countE = 0;
        this.countF = 0;
        this.countG = 0;
        this.countJ = 0;
        this.countK = 0;
        this.countH = 0;
        this.countI = 0;
        this.lastState = 0;
        this.upCount = 0;
        this.downCount = 0;
        this.countL = 0;
        sampleCount = 0;
        unstableSamples = 0;
        unstableRatio = 0.0f;
        // Example: accelStep 0.002 gives min(0.0015, 0.002) = 0.0015, while a step of 0.001 would
        // give 0.001.
        accelThreshold = Math.min(0.0015F, this.accelStep);
        return true;
    }

    /**
     * 开始检测
     */
    public void startDetection() {
        this.detecting = true;
        // Clearing the history makes the next classify call return the raw type rather than
        // pairing it with an earlier result.
        this.lastTypes[0] = "";
        this.lastTypes[1] = "";
    }

    /**
     * 停止检测
     */
    public void stopDetection() {
        this.detecting = false;
    }

    public boolean isDetecting() {
        return detecting;
    }

    public void suspend() {
        paused = true;
        // Pausing clears the unstable-ratio inputs, so the ratio starts again from zero after
        // resume.
        sampleCount = 0;
        unstableSamples = 0;
        unstableRatio = 0.0f;
    }

    public void resume() {
        paused = false;
    }

    public void onSample(float speed, float sortSum, int type) {
        // Example: 10 m/s is stored as 36 km/h. The timestamp lets getSpeed expire the value after
        // 2 seconds.
        lastSpeed = speed * 3.6f;
        lastSpeedTime = SystemClock.elapsedRealtime();
        pushSample(lastSpeed, sortSum, type);
        // While detecting, upCount counts every sample and downCount counts only the samples that
        // pass the yaw speed filter.
        if (isDetecting()) {
            upCount = upCount + 1;
            if (SpeedFilter.passesYaw(getSpeed())) {
                downCount = downCount + 1;
            }
        }
    }

    public void onKey(int code, KeyEvent event) {
        // A key press refreshes the activity time and re-sends the current state right away.
        lastTouchTime = SystemClock.elapsedRealtime();
        notifyState();
    }

    public void resetTouch() {
        touched = false;
    }

    protected void notifyState() {
        // Nothing is reported unless detecting; 4 means a result exists and 1 means there is none
        // yet.
        if (this.detecting) {
            StateListener _w = listener;
            if (hasResult()) {
                if (_w != null) {
                    _w.onState(4);
                }
            } else {
                if (_w != null) {
                    _w.onState(1);
                }
            }
        }
    }

    protected boolean isRecentlyActive() {
        // Example: a key press 9.5 s ago still counts as active, one made 10 s ago does not.
        return touched || (SystemClock.elapsedRealtime() - lastTouchTime < KEY_EVENT_TIME);
    }

    protected float getSpeed() {
        long _time = SystemClock.elapsedRealtime();
        // A speed older than 2000 ms is treated as unknown and returned as -1.
        if (_time - lastSpeedTime < 2000) {
            return lastSpeed;
        }
        return -1;
    }

    /**
     * 按距上次车速更新的时长补入空样本，使过期的车速逐步移出队列
     */
    protected SpeedSample[] getSpeedSamples() {
        long _time = SystemClock.elapsedRealtime();
        // The checks add up: with the last update 4.5 s old, three empty samples (-1, -1, -1) are
        // pushed, and past 6 s all five slots are replaced. pushSample does not advance
        // lastSpeedTime, so every call pushes again for as long as the gap lasts.
        if (_time - lastSpeedTime > 2000) {
            pushSample(-1, -1, -1);
        }
        if (_time - lastSpeedTime > 3000) {
            pushSample(-1, -1, -1);
        }
        if (_time - lastSpeedTime > 4000) {
            pushSample(-1, -1, -1);
        }
        if (_time - lastSpeedTime > 5000) {
            pushSample(-1, -1, -1);
        }
        if (_time - lastSpeedTime > 6000) {
            pushSample(-1, -1, -1);
        }
        return speedSamples;
    }

    /**
     * 将新样本推入队列尾部，最早的样本移出
     */
    protected void pushSample(float speedVal, float sortSum, int type) {
        // Fields are copied one slot toward index 0 and slot 0's old values are dropped; the slot
        // objects themselves stay in place.
        speedSamples[0].v = speedSamples[1].v;
        speedSamples[0].e = speedSamples[1].e;
        speedSamples[0].t = speedSamples[1].t;
        speedSamples[1].v = speedSamples[2].v;
        speedSamples[1].e = speedSamples[2].e;
        speedSamples[1].t = speedSamples[2].t;
        speedSamples[2].v = speedSamples[3].v;
        speedSamples[2].e = speedSamples[3].e;
        speedSamples[2].t = speedSamples[3].t;
        speedSamples[3].v = speedSamples[4].v;
        speedSamples[3].e = speedSamples[4].e;
        speedSamples[3].t = speedSamples[4].t;
        speedSamples[4].v = speedVal;
        speedSamples[4].e = sortSum;
        speedSamples[4].t = type;
    }

    /**
     * @param count : 最近count个样本的车速都在[0，accelRange[1]]内
     */
    protected boolean isStableAt(int count) {
        SpeedSample[] _ss = getSpeedSamples();
        int _sl = _ss.length;
        // Walks back from the newest slot over count slots, so count must be between 0 and 5 to
        // stay inside the array.
        for (int _i = _sl - 1; _i >= _sl - count; _i--) {
            // Example: v of -0.4 rounds to 0 and can pass. A padded empty sample, with t = -1,
            // always fails.
            boolean _s = (_ss[_i].t > 4) && (_ss[_i].e < 30) && Math.round(_ss[_i].v) >= 0 && _ss[_i].v <= accelRange[1];
            if (!_s) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param count : 车速值在设定的区间[min，max]内连续发生count次
     */
    protected boolean isInRange(int count) {
        SpeedSample[] _ss = getSpeedSamples();
        int _sl = _ss.length;
        for (int _i = _sl - 1; _i >= _sl - count; _i--) {
            // Example with speedRange {15, 40}: a 20 km/h sample with t 5 and e 10 passes, while
            // 41 km/h, an e of 15 or an empty sample fails.
            boolean _s = (_ss[_i].t > 4) && (_ss[_i].e < 15.0f) && _ss[_i].v >= speedRange[0] && _ss[_i].v <= speedRange[1];
            if (!_s) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param count : 车速值大于设定的下限值连续发生count次
     */
    protected boolean isAboveMin(int count) {
        SpeedSample[] _ss = getSpeedSamples();
        int _sl = _ss.length;
        for (int _i = _sl - 1; _i >= _sl - count; _i--) {
            boolean _s = (_ss[_i].t > 4) && (_ss[_i].e < 15) && _ss[_i].v >= speedRange[0];
            if (!_s) {
                return false;
            }
        }
        return true;
    }

    public void setListener(StateListener sensor) {
        listener = sensor;
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * 按检测类型统计稳定与不稳定的次数
     */
    protected void updateCounters(int type) {
        float _speed = getSpeed();
        // Every call raises totalCount and sampleCount, but stable or unstable counts change only
        // for types 32, 16 and 8. Other types therefore lower the ratio without adding
        // instability.
        totalCount++;
        sampleCount++;
        if (SpeedFilter.passesYaw(_speed)) {
            countL++;
        }
        switch (type) {
            case 32:
                // countJ is raised up front and taken back when only passesAny matches. countJ
                // thus counts yaw-passing and failing samples, and countK only the yaw-passing
                // ones.
                countJ++;
                if (SpeedFilter.passesYaw(_speed)) {
                    stableCount++;
                    countK++;
                } else if (SpeedFilter.passesAny(_speed)) {
                    stableCount++;
                    countJ--;
                } else {
                    unstableCount++;
                    unstableSamples++;
                }
                break;
            case 16:
                if (SpeedFilter.passesShake(_speed) || SpeedFilter.passesAny(_speed)) {
                    stableCount++;
                } else {
                    unstableCount++;
                    unstableSamples++;
                }
                break;
            case 8:
                countH++;
                if (SpeedFilter.passesPitch(_speed) || SpeedFilter.passesAny(_speed)) {
                    stableCount++;
                    countI++;
                } else {
                    unstableCount++;
                    unstableSamples++;
                }
                break;
        }
        // sampleCount was incremented above, so the divisor is at least 1. Example: 2 unstable out
        // of 8 samples gives 0.25.
        unstableRatio = (float) unstableSamples / (float) sampleCount;
    }

    /**
     * 记录最近两次的检测类型与值
     */
    protected void recordSample(int type, float value) {
        lastValues[0] = lastValues[1];
        lastValues[1] = value;

        lastTypes[0] = lastTypes[1];
        lastTypes[1] = type == 32 ? "S" : "M";
    }

    /**
     * 结合上一次的检测类型确定本次结果
     */
    protected int classify(int type) {
        // Example: type 8 after "M" gives 8 and after "S" gives 16. Type 32 after "S" gives 32, or
        // 2 when speedCheckEnabled and the turn filter passes on 3 samples. Any other type with
        // history gives 0, and with no history the type comes back as it is.
        int _result = 16;
        if (!TextUtils.isEmpty(lastTypes[1]) || !TextUtils.isEmpty(lastTypes[0])) {
            if (type == 8) {
                if (lastTypes[1].equals("M")) {
                    _result = 8;
                }
            } else if (type == 32) {
                if (lastTypes[1].equals("S")) {
                    if (speedCheckEnabled) {
                        if (SpeedFilter.passesTurn(getSpeedSamples(), 3)) {
                            return 2;
                        }
                    }
                    _result = 32;
                }
            } else {
                _result = 0;
            }
        } else {
            _result = type;
        }
        return _result;
    }

    /**
     * 记录各坐标轴相对初始值的最大变化量
     */
    protected final void accumulateMax() {
        // The first reading becomes a fixed baseline in previousAxes, and later readings widen
        // maxDiffs against it. Example: baseline (10, 20, 30) and reading (14, 18, 30) raise
        // maxDiffs from -1 to (4, 2, 0).
        if (currentAxes[0] < 0 && currentAxes[1] < 0 && currentAxes[2] < 0) {
            return;
        }
        if (previousAxes[0] < 0 && previousAxes[1] < 0 && previousAxes[2] < 0) {
            previousAxes[0] = currentAxes[0];
            previousAxes[1] = currentAxes[1];
            previousAxes[2] = currentAxes[2];
            return;
        }
        if (maxDiffs[0] < Math.abs(currentAxes[0] - previousAxes[0])) {
            maxDiffs[0] = Math.abs(currentAxes[0] - previousAxes[0]);
        }
        if (maxDiffs[1] < Math.abs(currentAxes[1] - previousAxes[1])) {
            maxDiffs[1] = Math.abs(currentAxes[1] - previousAxes[1]);
        }
        if (maxDiffs[2] < Math.abs(currentAxes[2] - previousAxes[2])) {
            maxDiffs[2] = Math.abs(currentAxes[2] - previousAxes[2]);
        }
    }

    protected final void resetStats() {
        // With everything back at -1, the next accumulateMax call seeds a fresh baseline.
        currentAxes[0] = -1;
        currentAxes[1] = -1;
        currentAxes[2] = -1;
        previousAxes[0] = -1;
        previousAxes[1] = -1;
        previousAxes[2] = -1;
        maxDiffs[0] = -1;
        maxDiffs[1] = -1;
        maxDiffs[2] = -1;
    }

    /**
     * 各轴最大变化量均不超过maxDeviation
     */
    protected boolean isWithinThreshold() {
        // Only strictly greater values fail, so with maxDeviation 15 a change of exactly 15
        // passes, and -1 (no readings) passes too.
        if (maxDiffs[0] > maxDeviation || maxDiffs[1] > maxDeviation || maxDiffs[2] > maxDeviation) {
            return false;
        }
        return true;
    }

    /**
     * 各轴最大变化量均不超过maxDeviationLoose
     */
    protected boolean isWithinLimit() {
        if (maxDiffs[0] > maxDeviationLoose || maxDiffs[1] > maxDeviationLoose || maxDiffs[2] > maxDeviationLoose) {
            return false;
        }
        return true;
    }

    protected boolean isStable() {
        // Passes when none of columns 1 to 3 of accelSamples spans more than 0.25 between its
        // highest and lowest row.
        return MatrixChecker.isWithin(accelSamples, 0.25F);
    }

    public static void logSamples(float[][] samples, String tag, int length) {
    }

    /**
     * 返回设备型号
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        // A null or empty model becomes "unknown" before trimming.
        model = (model == null || (model != null && model.length() == 0)) ? "unknown" : model;
        model = model.trim();
        return model;
    }
}
