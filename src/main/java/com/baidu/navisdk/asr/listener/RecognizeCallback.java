package com.baidu.navisdk.asr.listener;

/**
 * 语音识别引擎状态回调
 * 
 * @exclude
 */
public interface RecognizeCallback {

    /**
     * 准备开始语音识别的回调
     */
    public void onStart();

    /**
     * 识别结束
     * 
     * @param isSuccess 识别是否成功
     * @param isFinal 是否是最后一次返回结果
     */
    public void onFinish(boolean isSuccess, boolean isFinal);

    /**
     * 音量变化
     */
    public void onVolume(int volume);

    /**
     * 识别出错
     */
    public void onError();
}
