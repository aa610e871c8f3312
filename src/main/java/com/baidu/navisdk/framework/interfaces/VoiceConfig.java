/*
 * Observer contract for choosing a voice by id with a listener and reading the voice type.
 */
package com.baidu.navisdk.framework.interfaces;

import com.baidu.navisdk.framework.interfaces.voice.VoiceListener;

public interface VoiceConfig extends ShareStateObserver {

    void setVoice(String sVoiceId, VoiceListener listener);

    String getVoiceType();
}
