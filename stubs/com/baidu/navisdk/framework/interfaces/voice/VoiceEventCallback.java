// The host's callback for the voice pages' events (missing from the first commit; written from
// VoiceBaseFragment's calls).
package com.baidu.navisdk.framework.interfaces.voice;

import android.os.Bundle;

public interface VoiceEventCallback {
    void onEvent(int eventType, Bundle bundle);
}
