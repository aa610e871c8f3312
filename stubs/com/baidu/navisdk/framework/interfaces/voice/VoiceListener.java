// The navigation SDK's voice-pack download listener (missing from the first commit; written from
// VoiceConfig's, VoiceManager's and VoiceXdInstructionsController's calls): a pack's download state.
package com.baidu.navisdk.framework.interfaces.voice;

public interface VoiceListener {
    void onDownloadStateChanged(String taskId, int state, int errorCode);
}
