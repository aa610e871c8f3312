package com.baidu.navisdk.module.routepreference;

/**
 * 路线偏好回调
 */
public interface PreferCallback {
    /**
     * 总开关变化
     *
     * @param open        打开还是关闭
     */
    void onPreferOpenChanged(boolean open);

    /**
     * 偏好设置项变化
     *
     * @param change      是否变化
     * @param prefer      选择的偏好项
     */
    void onPreferItemChanged(boolean change, int prefer);

    /**
     * 弹窗dismiss
     */
    void onPreferDismiss();

    /**
     * 偏好已变更
     */
    void onPreferChanged(boolean needRefresh, int prefer);

    /**
     * 已恢复默认偏好
     */
    void onPreferReset();
}
