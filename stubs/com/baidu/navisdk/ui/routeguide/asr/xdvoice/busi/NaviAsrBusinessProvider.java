// The navigation SDK's speech-business provider of guidance (missing from the first commit;
// written from AsrBusinessRegistry's calls).
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i.AsrBusinessProvider;

public class NaviAsrBusinessProvider implements AsrBusinessProvider {
}
