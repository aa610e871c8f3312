/*
 * Pairs the StateCallback hooks for start, finish and cancel, which
 * AsrEngine.startRecognizeWithCallback accepts, with the State enum listing recognition phases
 * from START to FINISH.
 */
package com.baidu.navisdk.asr.listener;

public interface AsrStateContract {
    interface StateCallback {

        void onStart();

        void onFinish();

        void onCancel();
    }

    enum State {
        /** 开始识别 */
        START,
        /** 开始录音--监听 */
        LISTEN,
        /** 重新监听 */
        RELISTEN,
        /** 语音识别 */
        RECOGNIZE,
        /** 播放声音 */
        PLAY,
        /** 停止识别 */
        STOP,
        /** 取消识别 */
        CANCEL,
        /** 完成识别 */
        FINISH
    }
}
