// The navigation SDK's provider of speech businesses (missing from the first commit; written from
// AsrBusinessRegistry, which hands one out; light navigation's nearby search asks it whether an
// arrival-time question is on).
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi.i;

public interface AsrBusinessProvider {
    /** Whether the user is asking for the arrival time by speech: no recogniser runs here. */
    default boolean isEtaQueryMode() {
        return false;
    }
}
