// The navigation SDK's event that a voice-pack task finished (missing from the first commit;
// written from its callers): whether it succeeded.
package com.baidu.navisdk.ui.navivoice.model;

public class VoiceEvent {
    public final boolean success;

    public VoiceEvent(boolean success) {
        this.success = success;
    }
}
