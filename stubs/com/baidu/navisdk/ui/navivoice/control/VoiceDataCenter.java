// The navigation SDK's voice-pack data centre (missing from the first commit; written from
// VoiceManager's calls): the installed packs the voice-pack engine reports, their data files and
// share items.
package com.baidu.navisdk.ui.navivoice.control;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.framework.interfaces.voice.VoiceShareItem;
import com.baidu.navisdk.jni.nativeif.JNIVoicePersonalityControl;
import com.baidu.navisdk.ui.voice.model.VoiceDataInfo;
import com.baidu.navisdk.util.common.GlInfoUtil;

import java.io.File;
import java.util.ArrayList;

public class VoiceDataCenter {
    private static final VoiceDataCenter INSTANCE = new VoiceDataCenter();

    public static VoiceDataCenter getInstance() {
        return INSTANCE;
    }

    public ArrayList<VoiceDataInfo> getLocalVoices() {
        ArrayList<VoiceDataInfo> voices = new ArrayList<>();
        for (Bundle pack : JNIVoicePersonalityControl.sInstance.getInstalledTasks()) {
            VoiceDataInfo info = new VoiceDataInfo();
            info.taskId = pack.getString("TASKID");
            info.name = pack.getString("NAME");
            voices.add(info);
        }
        return voices;
    }

    public VoiceDataInfo getDownloadedVoice(String taskId) {
        for (VoiceDataInfo info : getLocalVoices()) {
            if (TextUtils.equals(info.taskId, taskId)) {
                return info;
            }
        }
        return null;
    }

    public VoiceDataInfo queryVoice(String taskId) {
        return getDownloadedVoice(taskId);
    }

    /** The main data file of an installed pack; packs here have no custom data. */
    public String getDataPath(String taskId, boolean main) {
        if (!main || getDownloadedVoice(taskId) == null) {
            return null;
        }
        return GlInfoUtil.getInstance().getStoragePath() + File.separator + "voice" + File.separator + taskId + ".dat";
    }

    public ArrayList<VoiceShareItem> getShareItems(VoiceDataInfo data) {
        ArrayList<VoiceShareItem> items = new ArrayList<>();
        items.add(new VoiceShareItem(data.taskId, data.name));
        return items;
    }
}
