// Stand-in for the navigation SDK's TTS engine (native, served by no registry): speaks nothing.
package com.baidu.navisdk.comapi.tts;

public class TTSPlayerControl {
    public static int playTTS(String text, int mode) {
        return 0;
    }

    public static int playXDTTSText(String text, int mode) {
        return 0;
    }

    public static void stopVoiceTTSOutput() {
    }
}
