/*
 * Keeps one shared route-preference bitmask together with the preferred plate and its limit flags.
 * Reads go through getPreferValue, which fills an empty value from AccountManager2 or local
 * storage, refreshes the plate fields from CarNoUtil, and then updates bit 32 to match whether a
 * plate is configured. Single-bit changes flow through updatePreferValue, which applies
 * computePreferValue to both AccountManager2's copy and the local field. reset returns the public
 * selectedPrefer and hasPendingChange fields to -1 and false.
 */
package com.baidu.navisdk.module.routepreference;

import android.text.TextUtils;

import com.baidu.navisdk.CarNoUtil;
import com.baidu.navisdk.framework.AccountManager2;
import com.baidu.navisdk.framework.FrameworkContext;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.PreferenceHelper;

/**
 * 计算偏好与车牌号管理类
 */
public class PreferValueManager {

    private static Object lock = new Object();
    private static PreferValueManager instance;
    public boolean hasPendingChange = false;
    /**
     * A value of -1 means nothing is picked, and isPreferChanged then reports no change.
     */
    public int selectedPrefer = -1;
    private int calcPreferValue = 0;
    private String calcPrefCarNo = "";
    private String carPA = "";
    private String carNum = "";
    private boolean isCarNoLimited = false;
    private boolean isPlateLimited = false;

    public static boolean showTips = true;

    private final static String TAG = "c";

    /**
     * The instance is created lazily, with a second null check inside the lock so that concurrent
     * first calls build only one.
     */
    public static PreferValueManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PreferValueManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        hasPendingChange = false;
        selectedPrefer = -1;
    }

    public void setSelectedPrefer(int selectedPrefer) {
        this.selectedPrefer = selectedPrefer;
    }

    /**
     * Example: selectedPrefer 4 against lastPrefer 6 gives true, and 6 against 6 gives false.
     */
    public boolean isPreferChanged(int lastPrefer) {
        if (selectedPrefer == -1) {
            return false;
        }

        if (selectedPrefer != lastPrefer) {
            return true;
        }

        return false;
    }

    /**
     * A value of 0 or less never overwrites the stored value.
     */
    public void setPreferValue(int preferValue) {
        if (preferValue > 0) {
            calcPreferValue = preferValue;
        }
    }

    /**
     * Each read runs fixPreferValue, which may rewrite the plate fields and call
     * updatePreferValue, so this getter can change AccountManager2's stored preference.
     */
    public int getPreferValue() {
        // 每次获取的时候校验一下
        fixPreferValue();
        return calcPreferValue;
    }

    /**
     * Fills an empty value the same way fixPreferValue does, from AccountManager2 first and then
     * the stored "calc_preference" with 1 as the fallback, but skips the plate and bit-32 sync.
     */
    public int loadPreferValue() {
        if (calcPreferValue == 0) {
            calcPreferValue = AccountManager2.getCalcPreference();
            if (calcPreferValue == 0 && FrameworkContext.getInstance().getContext() != null) {
                // 优先取AccountManager的缓存，没有再取本地存储的偏好值
                calcPreferValue = PreferenceHelper.getInstance(FrameworkContext.getInstance().getContext())
                        .getInt("calc_preference", 1);
            }
        }
        return calcPreferValue;
    }

    public String getCalcPrefCarNo() {
        return calcPrefCarNo;
    }

    public String getCarPA() {
        return carPA;
    }

    public String getCarNum() {
        return carNum;
    }

    public boolean isCarNoLimited() {
        return isCarNoLimited;
    }

    public boolean isPlateLimited() {
        return isPlateLimited;
    }

    private void fixPreferValue() {
        if (calcPreferValue == 0) {
            // 如果没有值，直接取默认偏好值
            calcPreferValue = AccountManager2.getCalcPreference();
            if (calcPreferValue == 0 && FrameworkContext.getInstance().getContext() != null) {
                // 优先取AccountManager的缓存，没有再取本地存储的偏好值
                calcPreferValue = PreferenceHelper.getInstance(FrameworkContext.getInstance().getContext())
                        .getInt("calc_preference", 1);
            }
        }

        // The value can still be 0 only when AccountManager2 gave 0 and no framework context
        // exists; the plate fields then keep their previous values.
        if (calcPreferValue == 0) {
            return;
        }

        // 获取偏好限行车牌号
        calcPrefCarNo = CarNoUtil.getPreferCarNo();
        if (!TextUtils.isEmpty(calcPrefCarNo)) {
            // A plate such as "AB123" splits into carPA "A" and carNum "B123"; the empty check
            // keeps substring from running on an empty string.
            carPA = calcPrefCarNo.substring(0, 1);
            carNum = calcPrefCarNo.substring(1, calcPrefCarNo.length());
            isPlateLimited = AccountManager2.isPlateLimited();
            isCarNoLimited = AccountManager2.isCarNoLimited();
            LogUtil.e(TAG, "fixPreferValue. mCalcPrefCarNo = " + calcPrefCarNo
                    + " || carPA = " + carPA
                    + " || carNum = " + carNum);
        } else {
            carPA = "";
            carNum = "";
            isPlateLimited = false;
            isCarNoLimited = false;
        }

        // 当限行偏好关闭且未配置偏好车牌时，不走限行
        if (!isPreferBitSet() && TextUtils.isEmpty(calcPrefCarNo)) {
            // 如果带着限行位，需要去掉
            if ((calcPreferValue & 0x20) != 0) {
                // Both branches end with bit 32 matching plate presence. This branch clears it
                // from the local value when AccountManager2 already lacks it and no plate is set;
                // the else branch sets or clears it in both copies.
                getInstance().updatePreferValue(32, false);
            }
        } else {
            // 每次都重新更新一次偏好
            getInstance().updatePreferValue(32, !TextUtils.isEmpty(calcPrefCarNo));
        }
    }

    /**
     * The same change is computed separately from AccountManager2's value and from the local
     * value, so copies that differed beforehand can still differ afterwards.
     */
    public void updatePreferValue(int changePrefer, boolean isPreferOpen) {
        // 更新到AM中
        int preferValue = AccountManager2.getCalcPreference();
        int updatedPreferValue = getInstance().computePreferValue(preferValue, changePrefer, isPreferOpen);
        AccountManager2.setCalcPreference(updatedPreferValue);

        int lastPreferValue = calcPreferValue;
        updatedPreferValue = computePreferValue(lastPreferValue, changePrefer, isPreferOpen);

        setPreferValue(updatedPreferValue);

        LogUtil.e(TAG, "updatePreferValue lastPreferValue = " + lastPreferValue
                + ", updatedPreferValue = " + updatedPreferValue
                + ", changePrefer = " + changePrefer
                + ", isPreferOpen = " + isPreferOpen);
    }

    /**
     * True when any bit of targetValue is set in AccountManager2's value.
     */
    public boolean isPreferSet(int targetValue) {
        return (targetValue & AccountManager2.getCalcPreference()) != 0;
    }

    public boolean isPreferBitSet(){
        return isPreferSet(32);
    }

    public void setPreferOpen(boolean isPreferOpen) {
        com.baidu.navisdk.module.yellowtips.YellowTipsHelper.onCarLimitChanged(isPreferOpen);

        // 更新偏好
        updatePreferValue(32, isPreferOpen);
    }

    /**
     * 获取新的偏好值
     *
     * @param lastPreferValue 上一次偏好值
     * @param changePrefer    需要处理的偏好值
     * @param isPreferOpen    设置为开启还是关闭
     * @return 处理后的偏好值
     */
    public int computePreferValue(int lastPreferValue, int changePrefer, boolean isPreferOpen) {
        // Closing a bit that is absent returns the input unchanged; for example, (4, 32, false)
        // gives 4.
        if (!isPreferOpen && ((lastPreferValue & changePrefer) == 0)) {
            return lastPreferValue;
        }
        int updatedPreferValue = lastPreferValue;
        // The exact values 1 and 33 drop bit 1 before the change, and a result of 32 or 0 gets bit
        // 1 back. For example, (1, 32, true) goes 0 | 32 = 32, then 33; (33, 32, false) goes 32 ^
        // 32 = 0, then 1; (5, 32, true) gives 37.
        if (updatedPreferValue == 1) {
            updatedPreferValue = 0;
        } else if (updatedPreferValue == 33) {
            updatedPreferValue = 32;
        }

        if (isPreferOpen) {
            updatedPreferValue = updatedPreferValue | changePrefer;
        } else {
            updatedPreferValue = updatedPreferValue ^ changePrefer;
        }

        if (updatedPreferValue == 32) {
            updatedPreferValue = 33;
        }

        if (updatedPreferValue == 0) {
            updatedPreferValue = 1;
        }
        return updatedPreferValue;
    }
}
