// The navigation SDK's maker of recogniser messages (missing from the first commit; written from
// VoiceXdInstructionsController's calls): a message that only speaks its text.
package com.baidu.navisdk.ui.routeguide.asr;

import com.baidu.navisdk.asr.AsrMessage;

public class AsrMessageFactory {
    public static AsrMessage create(String text) {
        return new AsrMessage.Builder().setText(text).build();
    }
}
