/*
 * Declares the voice-pack manager contract used by the voice pages. It covers querying the current
 * pack, the pack list, task state and install status, as well as deleting, switching and renaming
 * packs. It also holds a key-value store through putValue and removeValue. Download-state and
 * switch listeners are added and removed in matching pairs of methods.
 * VoiceXdInstructionsController relies on getTaskState returning a bean whose status it reads
 * directly.
 */
package com.baidu.navisdk.ui.navivoice.abstraction;

import com.baidu.navisdk.framework.interfaces.voice.VoiceListener;
import com.baidu.navisdk.framework.interfaces.voice.VoiceStatusListener;
import com.baidu.navisdk.ui.navivoice.model.VoiceItem;
import com.baidu.navisdk.ui.navivoice.model.DownloadBean;
import com.baidu.navisdk.ui.voice.model.VoiceDataInfo;

import java.util.List;

/**
 * 语音包管理类
 */
public interface VoiceManager {

    void release();

    /**
     * 获取当前语音包
     */
    VoiceItem getCurrentVoice();

    /**
     * 获取语音包列表
     */
    List<VoiceItem> getVoiceList();


    /**
     * 添加下载状态回调
     */
    void addStateListener(VoiceListener callback);

    /**
     * 添加切换回调
     */
    void addSwitchListener(VoiceStatusListener callback);

    /**
     * 获取任务状态
     *
     * @param taskId 任务Id
     */
    DownloadBean getTaskState(String taskId);

    boolean isDownloading(String taskId);

    boolean isInUse(String taskId);

    void deleteVoice(String taskId);

    /**
     * 切换语音包
     *
     * @param taskId 语音Id
     */
    void switchVoice(String taskId);

    /**
     * 查询语音包在本地是否安装
     *
     * @param taskId 语音Id
     * @param version taskId的版本号
     */
    boolean isVoiceInstalled(String taskId, String version);

    boolean isDownloaded(String taskId);

    boolean isSelected(String taskId);

    void updateVoiceName(String voiceId, String voiceName);

    VoiceDataInfo getVoiceInfo(String taskId);

    List<String> getInstalledIds();

    void setEnabled(boolean isEnable);

    /**
     * VoiceXdInstructionsController's listeners pass themselves here from inside their own
     * callbacks, so an implementation can receive a removal while it is still notifying listeners.
     */
    void removeStateListener(VoiceListener callback);

    void removeSwitchListener(VoiceStatusListener callback);

    void putValue(String key, String value);

    void removeValue(String key);
}
