/*
 * Connects the voice settings contract to a VoiceManager held by this instance, reporting the
 * current voice task id as the voice type.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import android.text.TextUtils;

import com.baidu.navisdk.framework.interfaces.VoiceConfig;
import com.baidu.navisdk.framework.interfaces.voice.VoiceListener;
import com.baidu.navisdk.ui.navivoice.VoiceManager;
import com.baidu.navisdk.ui.navivoice.VoiceXdInstructionsController;

public class VoiceConfigImpl implements VoiceConfig {

    private VoiceManager voiceManager = new VoiceManager();
    /**
     * Built after voiceManager, since field initializers run in order, and shares that same
     * manager.
     */
    private VoiceXdInstructionsController voiceController = new VoiceXdInstructionsController(voiceManager);

    @Override
    public void setVoice(String sVoiceId, VoiceListener listener) {
        voiceManager.addStateListener(listener);
        voiceManager.isSelected(sVoiceId);
    }

    @Override
    public String getVoiceType() {
        String type = voiceManager.getCurrentVoiceTaskId();
        // A null or empty task id falls back to a fixed default voice type.
        if (TextUtils.isEmpty(type)) {
            return "putonghua99";
        }
        return type;
    }

    public VoiceManager getVoiceManager() {
        return voiceManager;
    }
}
