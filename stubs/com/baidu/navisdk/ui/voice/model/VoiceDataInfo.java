// The navigation SDK's installed voice pack (missing from the first commit; written from
// VoiceManager's calls): its id and name.
package com.baidu.navisdk.ui.voice.model;

public class VoiceDataInfo {
    public String taskId;
    public String name;
}
