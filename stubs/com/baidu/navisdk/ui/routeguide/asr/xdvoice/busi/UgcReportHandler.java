// Stand-in for the navigation SDK's voice side of a road-event report made by speech (the
// recogniser is a device piece, served by no registry): no speech session runs here to tell or end.
package com.baidu.navisdk.ui.routeguide.asr.xdvoice.busi;

public class UgcReportHandler {
    public void onReportSuccess(String reportTag) {
    }

    public void finishReport() {
    }
}
