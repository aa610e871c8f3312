// The navigation SDK's voice-pack constants (missing from the first commit; written from their
// callers): the default voice's name, the hidden sub type, the prefix of event packs (none) and
// the cloud's default pack being applied ("INVALID": none).
package com.baidu.navisdk.ui.navivoice;

public class VoiceConstants {
    public static final String DEFAULT_VOICE_NAME = "普通话";
    public static final String HIDDEN_SUB_TYPE = "hidden";
    public static String active = "";
    public static String cloudDefaultTaskId = "INVALID";
}
