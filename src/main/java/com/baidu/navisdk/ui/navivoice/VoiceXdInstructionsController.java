/*
 * Turns voice-assistant (ASR) commands into voice-pack download actions. showDownloadConfirm asks
 * the user a multi-round question that includes the pack's size. startDownload announces the
 * download, then registers a download-state listener and a switch listener on the VoiceManager.
 * Those nested listeners ignore callbacks for other task ids, speak failures through TTS and
 * record the outcome under statistic key "3.c.m.1". Each listener removes itself from the manager
 * under the conditions in its own callback.
 */
package com.baidu.navisdk.ui.navivoice;

import android.text.TextUtils;

import com.baidu.navisdk.asr.AsrManager;
import com.baidu.navisdk.asr.AsrMessage;
import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.framework.interfaces.FrameworkInterfaceProvider;
import com.baidu.navisdk.framework.interfaces.voice.VoiceDownloadListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceStatusListener;
import com.baidu.navisdk.ui.navivoice.abstraction.VoiceManager;
import com.baidu.navisdk.ui.routeguide.asr.AsrMessageFactory;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistic;

import java.text.DecimalFormat;

/**
 * 小度操作指令控制类
 */
public class VoiceXdInstructionsController {

    private VoiceManager voiceManager;

    public VoiceXdInstructionsController(VoiceManager voiceManager) {
        this.voiceManager = voiceManager;
    }

    /**
     * Builds a prompt such as taskName + "共1.5兆,需要下载吗?" for a 1572864-byte pack and sends it as an
     * ASR message that expects an answer and keeps the dialog multi-round.
     */
    public void showDownloadConfirm(String taskId, String taskName, int size) {
        StringBuilder message = new StringBuilder();
        message.append(taskName).append("共").append(formatSizeMb(size)).append(",").append("需要下载吗?");
        AsrMessage msg = new AsrMessage.Builder()
                .setNeedAnswer(true)
                .setMultiRound(true)
                .setText(message.toString())
                .build();
        AsrManager.getInstance().sendMessage(msg);
    }

    /**
     * 开始下载
     */
    public void startDownload(final String taskId, final String taskName) {
        LogUtil.e("voice_pageVoiceXDInstructionsController", "startDownload : taskId = " + taskId + " taskName =" + taskName);
        // Without a manager nothing is announced or registered; only the log line runs.
        if (voiceManager == null) {
            return;
        }

        // The announcement goes out before the status check, so a repeated request for a task
        // whose status is 1 is still announced but registers no new listeners.
        AsrManager.getInstance().sendMessage(AsrMessageFactory.create("正在为您下载并替换" + taskName));

        // 如果正在下载
        if (voiceManager.getTaskState(taskId).getStatus() == 1) {
            LogUtil.e("voice_pageVoiceXDInstructionsController", "startDownload : isDownloading");
            return;
        }
        // A fresh listener pair is added on every call that gets past the status check, each bound
        // to this taskId and taskName.
        voiceManager.addStateListener(new DownloadStateListener(taskId, taskName, voiceManager));
        voiceManager.addSwitchListener(new SwitchCompletionListener(taskId, taskName, voiceManager));
        voiceManager.isSelected(taskId);
        // Records outcome "0" for the request: the third value is "0" with network and "1"
        // without, and the fourth is "1" when ASR is enabled. The listeners later record "2" or
        // "1" under the same key.
        UserOpStatistic.getInstance().add("3.c.m.1", "0", isNetworkAvailable() ? "0" : "1", AsrManager.getInstance().isEnabled() ? "1" : "0");
    }

    /**
     * Converts bytes to megabytes with one decimal through pattern "0.0" and appends 兆: 1572864 /
     * 1048576 = 1.5 gives "1.5兆", and 0 gives "0.0兆". DecimalFormat takes the default locale's
     * symbols, so the decimal separator can differ by locale.
     */
    public String formatSizeMb(int size) {
        DecimalFormat df = new DecimalFormat();
        String style = "0.0";
        df.applyPattern(style);
        return df.format((double) size / 1048576) + "兆";
    }

    public static class DownloadStateListener implements VoiceDownloadListener {

        private String taskId;
        private String taskName;
        private VoiceManager voiceManager;

        public DownloadStateListener(String taskId, String taskName, VoiceManager voiceManager) {
            this.taskId = taskId;
            this.taskName = taskName;
            this.voiceManager = voiceManager;
        }

        @Override
        public void onDownloadStateChanged(String id, int state, int errorCode) {
            if (TextUtils.equals(id, taskId)) {
                // State 3, or state 2 with error code 261, counts as a network failure: outcome
                // "2" is recorded, a failure line is spoken and the listener detaches. State 4
                // records outcome "1" and detaches. Any other state leaves the listener
                // registered.
                if (state == 3 || (state == 2 && errorCode == 261)) { // 网络异常

                    UserOpStatistic.getInstance().add("3.c.m.1", "2", isNetworkAvailable() ? "0" : "1", AsrManager.getInstance().isEnabled() ? "1" : "0");
                    TTSPlayerControl.playXDTTSText("网络异常," + taskName + "设置失败", 1);
                    if (voiceManager != null) {
                        voiceManager.removeStateListener(this);
                    }
                } else if (state == 4) {

                    UserOpStatistic.getInstance().add("3.c.m.1", "1", isNetworkAvailable() ? "0" : "1", AsrManager.getInstance().isEnabled() ? "1" : "0");
                    if (voiceManager != null) {
                        voiceManager.removeStateListener(this);
                    }
                }
            }
        }
    }

    /**
     * Static so that the static nested listeners can reach the network check without an outer
     * instance.
     */
    private static boolean isNetworkAvailable() {
        return FrameworkInterfaceProvider.getInstance().getCommonInterface().isNetworkAvailable();
    }

    public static class SwitchCompletionListener implements VoiceStatusListener {
        private String taskId;
        private String taskName;
        private VoiceManager voiceManager;

        public SwitchCompletionListener(String taskId, String taskName, VoiceManager voiceManager) {
            this.taskId = taskId;
            this.taskName = taskName;
            this.voiceManager = voiceManager;
        }

        /**
         * Voice-change notices are ignored; only switch results are handled.
         */
        @Override
        public void onVoiceChanged(String s) {

        }

        @Override
        public void onVoiceSwitchResult(String id, boolean success) {

            LogUtil.e("voice_pageVoiceXDInstructionsController", "onSwitchVoiceCompleted : taskId =" + id);
            // The failure line is spoken only for this listener's task id when success is false.
            if (TextUtils.equals(id, taskId) && !success) {
                TTSPlayerControl.playXDTTSText(taskName + "设置失败，请稍后重试", 1);
            }

            // The listener detaches after the first switch result it receives, whether or not that
            // id matches its task.
            if (voiceManager != null) {
                voiceManager.removeSwitchListener(this);
            }

        }

    }

}
