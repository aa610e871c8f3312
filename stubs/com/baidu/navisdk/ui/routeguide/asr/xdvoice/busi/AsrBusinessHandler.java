// The navigation SDK's speech-business handler (missing from the first commit; written from
// AsrBusinessFactory's calls): a handler bound to the recogniser it works with.
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

public abstract class AsrBusinessHandler {
}
