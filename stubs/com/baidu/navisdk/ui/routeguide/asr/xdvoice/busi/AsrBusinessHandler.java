// The navigation SDK's speech-business handler (missing from the first commit; written from
// AsrBusinessFactory's calls): a handler bound to the recogniser it works with.
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

import com.baidu.navisdk.ui.search.model.SearchPoiModel;

public abstract class AsrBusinessHandler {
    /** A place chosen for the handler's speech session: no recogniser session runs here to take it. */
    public void onPoiSelected(SearchPoiModel poi, int source) {
    }
}
