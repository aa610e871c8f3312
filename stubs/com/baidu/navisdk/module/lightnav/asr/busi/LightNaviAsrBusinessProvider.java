// The navigation SDK's speech-business provider of light navigation (missing from the first
// commit; written from AsrBusinessRegistry's calls).
package com.baidu.navisdk.module.lightnav.asr.busi;

import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i.AsrBusinessProvider;

public class LightNaviAsrBusinessProvider implements AsrBusinessProvider {
}
