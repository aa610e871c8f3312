// The navigation SDK's speech-business handler of guidance (missing from the first commit; written
// from AsrBusinessFactory's calls): bound to the guidance's recogniser.
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import com.baidu.navisdk.asr.AsrManager;

public class NaviAsrBusinessHandler extends AsrBusinessHandler {
    private final AsrManager recognizer;

    public NaviAsrBusinessHandler(AsrManager recognizer) {
        this.recognizer = recognizer;
    }
}
