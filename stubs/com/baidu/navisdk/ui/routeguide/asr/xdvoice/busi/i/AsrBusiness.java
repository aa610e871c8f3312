// The navigation SDK's voice-scene business (missing from the first commit; written from
// BaseAsrBusiness, which implements it): a scene runs with its content when it is ready.
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i;

public interface AsrBusiness {
    boolean isReady();

    void run();

    void setContent(String content);
}
