// The navigation SDK's message bean (missing from the first commit; written from VoiceCommandBean's
// call): a message bean of a kind.
package com.baidu.navisdk.framework.message.bean;

public class MessageBean extends BaseMessageBean {
    public MessageBean(int what) {
        super(what);
    }
}
