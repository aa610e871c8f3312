package com.baidu.navisdk.asr.listener;

import com.baidu.navisdk.asr.AsrSettings;

/**
 * 语音识别引擎调度器
 */
public interface AsrEngine {
    /**
     * 设置语音识别配置
     *
     * @param model 语音识别配置
     */
    public void setConfig(AsrSettings model);

    /**
     * 开始识别
     */
    void startRecognize(String content, String appId, AsrReadyCallback asrReadyCallback);

    /**
     * 开始识别
     */
    void startRecognizeWithCallback(String content, String appId, AsrStateContract.StateCallback asrListener);

    /**
     * 是否处于语音识别过程中
     */
    boolean isRunning();

    /**
     * 提前结束语音识别
     */
    public void pause();

    /**
     * 停止语音识别
     */
    public void stop();
}
