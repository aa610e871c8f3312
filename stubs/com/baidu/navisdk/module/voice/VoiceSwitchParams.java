// The navigation SDK's voice-switch parameters (missing from the first commit; written from
// VoiceManager's calls): which pack, its data files and the switch's type.
package com.baidu.navisdk.module.voice;

public class VoiceSwitchParams {
    public String taskId;
    public String dataPath;
    public String customDataPath;
    public String textPath;
    public String speechPath;
    public int type;
}
