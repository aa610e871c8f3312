package com.baidu.navisdk.asr.listener;

/**
 * Asr平台就绪状态回调接口
 */
public interface AsrReadyCallback {
    /**
     * 就绪时调用
     */
    void onReady();
}
