// The navigation SDK's network change event (missing from the first commit; written from
// VoiceManager's calls): the new network's type (0 mobile, 1 Wi-Fi).
package com.baidu.navisdk.framework.message.bean;

public class NetworkChangeEvent {
    public int networkType;
}
