// Stand-in for the navigation SDK's road event the user is asked to confirm (served by no
// registry).
package com.baidu.navisdk.module.ugc.report.ui.innavi.verifyevent;

public class VerifyEvent {
    public final String source;
    public final int type;
    public final String jamFactor;
    public final int flag;
    public final String jamLevel;

    public VerifyEvent(String source, int type, String jamFactor, int flag, String jamLevel) {
        this.source = source;
        this.type = type;
        this.jamFactor = jamFactor;
        this.flag = flag;
        this.jamLevel = jamLevel;
    }
}
