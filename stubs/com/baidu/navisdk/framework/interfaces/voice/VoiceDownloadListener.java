// The navigation SDK's voice-pack download listener of the voice assistant (missing from the first
// commit; written from VoiceXdInstructionsController, which implements it): a VoiceListener.
package com.baidu.navisdk.framework.interfaces.voice;

public interface VoiceDownloadListener extends VoiceListener {
}
