package com.baidu.navisdk.asr.listener;

import com.baidu.navisdk.asr.AsrSettings;

/**
 * 语音识别配置
 */
public interface AsrConfig {
    /**
     * AppKey
     */
    void setAppKey(String appKey);

    /**
     * AppKey
     */
    String getAppKey();

    /**
     * 设置是否离线
     */
    void setOffline(boolean offline);

    /**
     * SecretKey
     */
    String getAppSecret();

    /**
     * 引擎模式
     */
    void setModel(AsrSettings model);

    /**
     * 设置是否使用语音识别
     */
    void setEnabled(boolean enable);

    /**
     * 是否使用语音识别
     */
    boolean isEnabled();

    /**
     * 设置是否是debug模式
     */
    void setDebug(boolean isDebug);

    /**
     * 是否是debug模式
     */
    boolean isDebug();
}
