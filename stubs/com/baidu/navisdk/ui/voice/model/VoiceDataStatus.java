// The navigation SDK's download state of a voice pack (missing from the first commit; written
// from VoiceManager's calls): downloading or ended, with its sizes.
package com.baidu.navisdk.ui.voice.model;

public class VoiceDataStatus {
    public static final int VOICE_DATA_DOWN_NONE = 0;
    public static final int VOICE_DATA_DOWN_DOWNING = 1;
    public static final int VOICE_DATA_DOWN_END = 2;

    public int status = VOICE_DATA_DOWN_NONE;
    public long unTotalSize;
    public long unDwonloadSize;
}
