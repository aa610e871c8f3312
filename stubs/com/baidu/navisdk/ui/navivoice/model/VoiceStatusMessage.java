// The navigation SDK's message of a voice pack's state (missing from the first commit; written
// from its callers): the pack, its state and its progress.
package com.baidu.navisdk.ui.navivoice.model;

public class VoiceStatusMessage {
    public final String voiceId;
    public final int status;
    public final int progress;

    public VoiceStatusMessage(String voiceId, int status, int progress) {
        this.voiceId = voiceId;
        this.status = status;
        this.progress = progress;
    }
}
