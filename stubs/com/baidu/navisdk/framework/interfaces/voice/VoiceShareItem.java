// The navigation SDK's shared voice pack (missing from the first commit; written from
// VoiceManager's calls): the pack's id and name.
package com.baidu.navisdk.framework.interfaces.voice;

public class VoiceShareItem {
    public final String taskId;
    public final String name;

    public VoiceShareItem(String taskId, String name) {
        this.taskId = taskId;
        this.name = name;
    }
}
