// The host's share of voice packs (missing from the first commit; written from VoiceManager's calls).
package com.baidu.navisdk.framework.interfaces.voice;

import java.util.ArrayList;

public interface VoiceShareListener {
    void onShareVoices(ArrayList<VoiceShareItem> items);
}
