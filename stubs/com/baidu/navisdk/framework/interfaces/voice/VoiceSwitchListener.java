// The host's voice switcher of the navigation SDK (missing from the first commit; written from
// VoiceManager's calls; the host hands it in): loads a pack's voice data into its TTS engine.
package com.baidu.navisdk.framework.interfaces.voice;

import com.baidu.navisdk.module.voice.VoiceSwitchParams;

public interface VoiceSwitchListener {
    boolean isCanSwitchVoice();

    boolean isGlobalVoiceExist();

    boolean onVoiceDataSwitch(VoiceSwitchParams params);

    boolean onLoadCustom(VoiceSwitchParams params);

    boolean onFreeCustom(VoiceSwitchParams params);
}
