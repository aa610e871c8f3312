/*
 * Holds one preset voice pack's display name, file size, file path and version as a message bean.
 * Both constructors pass -1 to the BaseMessageBean constructor, and the no-argument one leaves
 * every field at its default.
 */
package com.baidu.navisdk.preset.model;

import com.baidu.navisdk.framework.message.bean.BaseMessageBean;

public class PresetVoiceItem extends BaseMessageBean {

    /** 语音包显示的名称 */
    public String voiceName;

    /** 语音包的文件大小 */
    public int voiceSize;
    /** 语音包的文件路径 */
    public String voicePath;
    /** 语音包的版本号 */
    public int voiceVersion;

    public PresetVoiceItem() {
        super(-1);
    }

    public PresetVoiceItem(
            String voiceName, int voiceSize, String voicePath, int voiceVersion
    ) {
        super(-1);
        this.voiceName = voiceName;
        this.voiceSize = voiceSize;
        this.voicePath = voicePath;
        this.voiceVersion = voiceVersion;
    }

}
