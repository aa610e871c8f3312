// The navigation SDK's voice-switch listener (missing from the first commit; written from
// VoiceManager's calls): the voice a switch begins with and the switch's outcome.
package com.baidu.navisdk.framework.interfaces.voice;

public interface VoiceStatusListener {
    void onVoiceChanged(String taskId);

    void onVoiceSwitchResult(String taskId, boolean success);
}
