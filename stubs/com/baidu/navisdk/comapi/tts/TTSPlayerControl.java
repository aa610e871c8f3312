// Stand-in for the navigation SDK's TTS engine (native, served by no registry): hands the text on
// to Android's TextToSpeech of the app.
package com.baidu.navisdk.comapi.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.baidu.navisdk.framework.FrameworkContext;

public class TTSPlayerControl {
    private static TextToSpeech tts;
    private static Context ttsContext;

    private static synchronized TextToSpeech tts() {
        Context context = FrameworkContext.getInstance().getContext();
        if (tts == null || ttsContext != context) {
            tts = new TextToSpeech(context, null);
            ttsContext = context;
        }
        return tts;
    }

    public static int playTTS(String text, int mode) {
        return tts().speak(text, TextToSpeech.QUEUE_ADD, null, null);
    }

    public static int playXDTTSText(String text, int mode) {
        return playTTS(text, mode);
    }

    public static void stopVoiceTTSOutput() {
        tts().stop();
    }
}
