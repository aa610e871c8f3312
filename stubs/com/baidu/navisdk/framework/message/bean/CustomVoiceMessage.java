// The navigation SDK's message that the voice in use changed (missing from the first commit;
// written from VoiceManager's calls).
package com.baidu.navisdk.framework.message.bean;

public class CustomVoiceMessage extends BaseMessageBean {
    public CustomVoiceMessage(int what) {
        super(what);
    }
}
