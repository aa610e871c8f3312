// The navigation SDK's speech-business handler of light navigation (missing from the first commit;
// written from AsrBusinessFactory's calls): bound to light navigation's speech helper.
package com.baidu.navisdk.module.lightnav.asr.busi;

import com.baidu.navisdk.module.lightnav.asr.LightNaviAsrHelper;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.AsrBusinessHandler;

public class LightNaviAsrBusinessHandler extends AsrBusinessHandler {
    private final LightNaviAsrHelper helper;

    public LightNaviAsrBusinessHandler(LightNaviAsrHelper helper) {
        this.helper = helper;
    }
}
