// The navigation SDK's base of its message beans (missing from the first commit; written from
// PresetVoiceItem's call): the message's kind.
package com.baidu.navisdk.framework.message.bean;

public class BaseMessageBean {
    public final int what;

    public BaseMessageBean(int what) {
        this.what = what;
    }
}
